/*
 * Turns a caller-owned list of Post objects into RecyclerView rows, one inflated item_post view
 * per post showing its title. Count and binding read the list live, so they follow the caller's
 * changes once the caller notifies.
 */
package com.pellenix.pellenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellenix.pellenix.R;
import com.pellenix.pellenix.model.Post;

import java.util.List;

/**
 * Shows each post's title from the caller's list, which the caller changes and notifies.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Post> postList;

    public PostAdapter(Context context, List<Post> postList) {
        this.context = context;
        this.postList = postList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because ViewHolder is abstract; it adds no fields, and
        // binding uses itemView directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_post, parent, false)) {
        };
    }

    /**
     * The cast requires item_post's root view to be a TextView, or binding throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(postList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // This is read at call time, so an add made without a notify leaves the shown rows out of
        // step.
        return postList.size();
    }
}
