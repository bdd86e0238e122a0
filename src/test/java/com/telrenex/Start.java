/*
 * Runs the app from cold start to the home tab with AppHost, handling the introduction pager only
 * when the app shows it on this run.
 */
package com.telrenex;

import android.support.v4.view.ViewPager;

import com.telrenex.app.activity.IntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher against the platform stand-in and prints each screen reached,
 * up to MainActivity's home tab (on a first run through the introduction, paged to its end and
 * tapped as a user would): mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(true);
        host.launch();
        // MainActivity is matched by simple name. Either screen may come first, depending on
        // whether the introduction is due.
        host.runUntil(a -> a instanceof IntroductionActivity || a.getClass().getSimpleName().equals("MainActivity"));
        if (host.current() instanceof IntroductionActivity) {
            ViewPager pager = (ViewPager) host.current().findViewById(R.id.ii_viewpager);
            // Pages to the last page, as a user swiping to the end would.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            // One turn lets the paging settle before the click.
            host.step();
            // Clicks the pager's first attached child view.
            pager.getChildAt(0).performClick();
        }
        // Waits until MainActivity has fragments attached, so the home tab exists before it is
        // read.
        host.runUntil(a -> a.getClass().getSimpleName().equals("MainActivity")
                && ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().size() > 0);
        // Another turn lets the tab's first answers reach its views before printing.
        host.step();
        System.out.println("home: " + AppHost.describe(host.current()));
    }
}
