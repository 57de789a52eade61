/*
 * Launches MainActivity under Robolectric on a 411 by 891 dp screen, waits with
 * MainActivityTest.settle, then prints the toolbar title and each row title shown.
 */
package com.pellenix.pellenix;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test: starts the app under Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RunApp {

    @Test
    public void run() throws Exception {
        // No mock server runs here, so the launch request goes to whatever the base URL resource
        // names.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(activity);
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Only rows laid out on the configured screen are printed, so its height limits the list.
        for (String title : MainActivityTest.titles(activity)) {
            System.out.println(title);
        }
    }
}
