/*
 * Shows a scrolling list of posts loaded from a paged endpoint, plus a navigation drawer that
 * opens a category screen for the chosen topic. onCreate attaches the RecyclerView to an adapter
 * that shares the postList field, then requests page 1. Each network callback mutates that same
 * list and notifies the adapter so the new rows appear. The refresh menu action empties the list
 * and reloads page 1. Each drawer item starts CategoryActivity with its own "slug" extra. Requests
 * are enqueued, so posts arrive after onCreate has returned and the list fills in later.
 */
package com.pellenix.pellenix;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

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

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Shared by reference with the adapter and with both load callbacks; any change to it must be
     * followed by a notify call, or the visible rows will not match the list.
     */
    List<Post> postList = new ArrayList<>();
    PostAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Page number passed to getJsonData by onCreate for the initial load.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        // A LinearLayoutManager with default settings lays the posts out as a single vertical
        // column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.hasFixedSize();

        // The adapter must be created and attached before getJsonData runs, because the response
        // callback calls adapter.notifyItemRangeInserted.
        adapter = new PostAdapter(this, postList);
        recyclerView.setAdapter(adapter);

        // Returns at once; the drawer setup below runs before any posts have arrived.
        getJsonData(page);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation icon, so tapping the icon opens and closes
        // the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sets the toolbar icon to match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Sends drawer item taps to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {

        }

        // Refresh drops every loaded post and starts again from page 1.
        if (id == R.id.action_refresh) {
            loadFirst();
        }

        // Always defers to the superclass, so the value returned for refresh is whatever the
        // superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch differs only in the slug sent under the "slug" key, and some slugs differ
        // from the item names, for example nav_national_news sends "national" and nav_other_news
        // sends "others".
        if (id == R.id.nav_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "news");
            startActivity(intent);

        } else if (id == R.id.nav_entrepreneur) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "entrepreneur");
            startActivity(intent);

        } else if (id == R.id.nav_leadership) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "leadership");
            startActivity(intent);

        } else if (id == R.id.nav_careers) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "careers");
            startActivity(intent);

        } else if (id == R.id.nav_campus) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "campus");
            startActivity(intent);

        } else if (id == R.id.nav_startup) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "startup");
            startActivity(intent);

        } else if (id == R.id.nav_investment) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "investment");
            startActivity(intent);

        } else if (id == R.id.nav_marketing) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "marketing");
            startActivity(intent);

        } else if (id == R.id.nav_management) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "management");
            startActivity(intent);

        } else if (id == R.id.nav_good_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "good-news");
            startActivity(intent);

        } else if (id == R.id.nav_national_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "national");
            startActivity(intent);

        } else if (id == R.id.nav_international_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "international");
            startActivity(intent);

        } else if (id == R.id.nav_native_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "native");
            startActivity(intent);

        } else if (id == R.id.nav_court_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "court");
            startActivity(intent);

        } else if (id == R.id.nav_world_bangla_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "world-bangla");
            startActivity(intent);

        } else if (id == R.id.nav_other_news) {
            Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtra("slug", "others");
            startActivity(intent);

        }

        // Runs for every tap, including ids that match no branch, so the drawer always closes;
        // returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Appends one page to the posts already shown instead of replacing them.
     */
    private void getJsonData(int page) {
        // Declared final so that both anonymous callbacks can use it.
        final ProgressBar progressBar = findViewById(R.id.progressBar);

        PostService apiService =
                ApiClient.getClient(MainActivity.this).create(PostService.class);

        Call<Posts> call = apiService.getPosts(page);

        call.enqueue(new Callback<Posts>() {
            @Override
            public void onResponse(Call<Posts> call, Response<Posts> response) {
                // The spinner is hidden on any response, including error status codes.
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }

                // Retrofit gives a null body for unsuccessful responses, so nothing is added in
                // that case.
                if (response != null && response.body() != null) {

                    // start marks where the new rows begin. For example, with 10 posts present and
                    // 10 received, start is 10 and the range inserted is 10 through 19, a count of
                    // 10, so only the new rows are bound.
                    int start = postList.size();
                    postList.addAll(response.body().getPosts());
                    adapter.notifyItemRangeInserted(start, postList.size() - start);
                }
            }

            @Override
            public void onFailure(Call<Posts> call, Throwable t) {
                // Cancels the failed call and hides the spinner; the list keeps whatever it
                // already held.
                call.cancel();
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    private void loadFirst() {
        // Clearing comes before the request, so the list stays empty while the spinner shows.
        // notifyDataSetChanged is needed because the adapter is not told which rows were removed.
        postList.clear();
        adapter.notifyDataSetChanged();
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        PostService apiService =
                ApiClient.getClient(MainActivity.this).create(PostService.class);

        // Always asks for page 1, whatever the page field holds.
        Call<Posts> call = apiService.getPosts(1);

        call.enqueue(new Callback<Posts>() {
            @Override
            public void onResponse(Call<Posts> call, Response<Posts> response) {
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }

                if (response != null && response.body() != null) {

                    postList.addAll(response.body().getPosts());
                    // A full refresh is used because the list was rebuilt from empty rather than
                    // appended to.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Posts> call, Throwable t) {
                call.cancel();
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
