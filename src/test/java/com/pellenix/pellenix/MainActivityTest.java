/*
 * Drives MainActivity and CategoryActivity under Robolectric against a MockWebServer standing on
 * the API's port. Each test takes the request an activity sent, answers it with canned JSON or an
 * error, then settles the looper and layout before it reads the shown row titles. The helpers
 * settle, titles and posts are shared with RunApp.
 */
package com.pellenix.pellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MockWebServer server = new MockWebServer();
    MainActivity activity;
    DrawerLayout drawer;

    @Before
    public void launch() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        // The base URL resource must name a local port. The server binds it before the activity is
        // built, because the launch request goes out at setup.
        server.start(Uri.parse(baseUrl).getPort());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Runs the looper and draws, on while the progress bar shows. */
    static void settle(Activity activity) throws InterruptedException {
        View progressBar = activity.findViewById(R.id.progressBar);
        // The loop runs at least 40 rounds and at most 200, going past 40 only while the spinner
        // is visible. That means at least 800 ms of looper time and about 4 s of real waiting at
        // most.
        for (int i = 0; i < 200 && (i < 40 || progressBar.getVisibility() == View.VISIBLE); i++) {
            // The real sleep lets OkHttp's own thread receive the reply, which fake looper time
            // cannot hurry.
            Thread.sleep(progressBar.getVisibility() == View.VISIBLE ? 20 : 0);
            // Advancing the looper runs the Retrofit callbacks that the Handler posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Drawing forces layout, so the RecyclerView gains the child rows that titles() reads.
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    RecordedRequest reply(Activity activity, MockResponse response) throws InterruptedException {
        // The request is taken first and the reply queued after, so each reply answers exactly the
        // request just checked. After five seconds takeRequest gives null.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        server.enqueue(response);
        settle(activity);
        return request;
    }

    /**
     * For example, posts("First", "Second") gives
     * {"posts":[{"title":"First"},{"title":"Second"}]}.
     */
    static MockResponse posts(String... titles) {
        return new MockResponse().setBody(
                "{\"posts\":[{\"title\":\"" + String.join("\"},{\"title\":\"", titles) + "\"}]}");
    }

    static List<String> titles(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so rows that fit on screen count and rows scrolled off
        // do not.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void launchShowsFirstPage() throws Exception {
        List<Integer> inserted = new ArrayList<>();
        // The observer records each inserted range as start then count.
        activity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(Arrays.asList(start, count));
            }
        });
        RecordedRequest request = reply(activity, posts("First", "Second"));

        assertEquals("/api/get_posts/?page=1", request.getPath());
        assertEquals("max-age=640000", request.getHeader("Cache-Control"));
        assertEquals("NewsClient", request.getHeader("User-Agent"));
        assertEquals(Arrays.asList("First", "Second"), titles(activity));
        // [0, 2] means the first page arrives as one range insertion of two rows at position 0,
        // not as a whole-set change.
        assertEquals(Arrays.asList(0, 2), inserted);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void failedReplyLeavesListEmptyAndHidesProgress() throws Exception {
        // A 500 reply must still hide the spinner and show no rows.
        reply(activity, new MockResponse().setResponseCode(500));

        assertTrue(titles(activity).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void refreshReplacesPostsWithFirstPage() throws Exception {
        reply(activity, posts("Old"));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Refresh must send a new page-1 request, which the next reply answers.
        menu.performIdentifierAction(R.id.action_refresh, 0);

        assertEquals("/api/get_posts/?page=1", reply(activity, posts("New", "Newer")).getPath());
        // The new page replaces "Old" rather than being appended after it.
        assertEquals(Arrays.asList("New", "Newer"), titles(activity));

        menu.performIdentifierAction(R.id.action_refresh, 0);
        reply(activity, new MockResponse().setResponseCode(500));
        // A failed refresh leaves no rows, so the old rows are cleared before the reload is
        // answered.
        assertTrue(titles(activity).isEmpty());
    }

    @Test
    public void backClosesOpenDrawerBeforeLeaving() throws Exception {
        reply(activity, posts());
        // With animation off, the drawer is open at once, with no settle needed.
        drawer.openDrawer(GravityCompat.START, false);

        // The first back press only closes the drawer and keeps the activity alive; the second one
        // finishes it.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerEntryOpensCategoryShowingItsPosts() throws Exception {
        reply(activity, posts());
        // Choosing the entry must close the drawer and start CategoryActivity.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_good_news, 0);
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Robolectric only records the started intent. The test builds the category screen from it
        // so that its request reaches the same server.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("good-news", intent.getStringExtra("slug"));
        Activity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        RecordedRequest request = reply(category, posts("Kind Deed", "Good Harvest"));

        // The slug from the drawer entry goes into the query, together with page 1.
        assertEquals("/api/get_category_posts/?slug=good-news&page=1", request.getPath());
        assertEquals(Arrays.asList("Kind Deed", "Good Harvest"), titles(category));
    }
}
