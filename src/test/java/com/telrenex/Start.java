package com.telrenex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher against the platform stand-in and prints each screen reached,
 * up to MainActivity's home tab: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(true);
        host.launch();
        host.runUntil(a -> a.getClass().getSimpleName().equals("MainActivity")
                && ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().size() > 0);
        host.step();
        System.out.println("home: " + AppHost.describe(host.current()));
    }
}
