/*
 * Fetches page 1 of one category's posts and lists their titles. onCreate wires an empty list into
 * a PostAdapter and the RecyclerView, then sends an asynchronous Retrofit call. The callback fills
 * that same list and notifies the adapter, so the list is state shared between setup and callback.
 * The progress bar is hidden on either outcome.
 */
package com.pellenix.pellenix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellenix.pellenix.adapter.PostAdapter;
import com.pellenix.pellenix.http.ApiClient;
import com.pellenix.pellenix.model.Post;
import com.pellenix.pellenix.model.Posts;
import com.pellenix.pellenix.service.PostService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows page 1 of the category whose slug MainActivity's drawer passes as the "slug" extra.
 */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        // The adapter holds this list itself, not a copy, so anything added here shows only after
        // a notify call.
        final List<Post> postList = new ArrayList<>();
        final PostAdapter adapter = new PostAdapter(this, postList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        final View progressBar = findViewById(R.id.progressBar);

        // The page is fixed at 1, and no later page is ever requested from this screen.
        ApiClient.getClient(this).create(PostService.class)
                .getCategoryPosts(getIntent().getStringExtra("slug"), 1)
                .enqueue(new Callback<Posts>() {
                    @Override
                    public void onResponse(Call<Posts> call, Response<Posts> response) {
                        progressBar.setVisibility(View.GONE);
                        // Retrofit gives a null body for non-2xx replies, so an error status
                        // leaves the list empty with the spinner gone.
                        if (response.body() != null) {
                            postList.addAll(response.body().getPosts());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<Posts> call, Throwable t) {
                        // A network or parse failure also ends with an empty list; nothing
                        // retries.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
