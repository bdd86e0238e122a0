/*
 * Exercises the debug drawer's user switch and endpoint choice under Robolectric. Switching users
 * needs two real logins so that the second account's id differs from the first. Setting an
 * endpoint starts a restart thread, which opens WelcomeActivity as a new task and calls for the
 * JVM to exit. ExitGuard, installed as the security manager for the endpoint test, turns each exit
 * into an exception and counts it, so the test survives and awaitRestart can wait for both the
 * activity and the exit count.
 */
package com.telrenex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.WelcomeActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.debug.DebugViewActivity;
import com.telrenex.app.debug.EndpointManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The debug drawer (DebugViewActivity): the general facts it shows, switching the current user by account name, and typing
 * or choosing the API endpoint, which is kept under "EndPoint" and restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugDrawerTest {

    @Test
    public void anotherAccountBecomesTheCurrentUser() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13770000021", "secret123");
        // The first account's id is kept for later, and the second login then becomes the current
        // user.
        String otherId = AppContext.getInstance().getUserId();
        host.logIn("13770000022", "secret123");
        assertFalse(otherId.equals(AppContext.getInstance().getUserId()));

        Activity drawer = host.start(new Intent(host.app, DebugViewActivity.class));
        String general = AppHost.describe(drawer);
        assertTrue(general, general.contains("接口地址: " + AppHost.server().baseUrl()));
        assertTrue(general, general.contains("用户名: 13770000022"));
        EditText account = (EditText) drawer.findViewById(R.id.edittext);
        assertEquals("13770000022", account.getText().toString());
        // The account field starts with the current user's name. Replacing it and pressing the
        // button switches the current user to that account.
        account.setText("13770000021");
        drawer.findViewById(R.id.button).performClick();
        host.runUntil(a -> otherId.equals(AppContext.getInstance().getUserId()));

        assertEquals("13770000021", AppContext.getInstance().getUserName());
        // After the switch, the drawer finishes.
        host.runUntil(Activity::isFinishing);
    }

    @Test
    public void aTypedEndpointIsKeptAndChoosingAnotherLogsOutAndRestarts() throws Exception {
        AppHost host = new AppHost(false);
        String platform = AppHost.server().baseUrl();
        // At start, the endpoint manager's url is the platform's base url.
        assertEquals(platform, EndpointManager.getInstance().getUrl());
        host.logIn("13770000023", "secret123");
        Activity drawer = host.start(new Intent(host.app, DebugViewActivity.class));

        ExitGuard guard = new ExitGuard();
        // Without the guard, the restart thread's exit would end the JVM running the tests. The
        // finally block removes the guard again so later tests don't run under it.
        System.setSecurityManager(guard);
        try {
            // typed: kept, and the app restarts on it
            String typed = "http://localhost:" + AppHost.server().getPort() + "/";
            ((EditText) drawer.findViewById(R.id.et_url)).setText(typed);
            // A typed url is stored both in EndpointManager and under "EndPoint" before the
            // restart begins.
            drawer.findViewById(R.id.btn_ok).performClick();
            assertEquals(typed, EndpointManager.getInstance().getUrl());
            assertEquals(typed, SettingsStore.get(host.app, "EndPoint", ""));
            // The exit count is cumulative for the whole test, since exits is never cleared: 1
            // after typing, 2 after choosing.
            awaitRestart(host, guard, 1);
            // After a typed endpoint, the user stays logged in.
            assertTrue(AppContext.getInstance().isLoggedIn());

            // chosen from the list: a different endpoint drops the user's data
            ListView list = (ListView) drawer.findViewById(R.id.listView);
            // Scans every row for the one whose text equals the platform url. If several match,
            // the last one wins.
            int row = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView v = (TextView) list.getAdapter().getView(i, null, list);
                if (platform.equals(v.getText().toString())) {
                    row = i;
                }
            }
            assertTrue(row >= 0);
            // The row view, the position and the id (also the row number) are passed to the item
            // click.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            assertEquals(platform, EndpointManager.getInstance().getUrl());
            assertEquals(platform, SettingsStore.get(host.app, "EndPoint", ""));
            // Choosing from the list drops the user's login, unlike the typed url above.
            assertFalse(AppContext.getInstance().isLoggedIn());
            awaitRestart(host, guard, 2);
            host.runUntil(Activity::isFinishing);
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Waits until the restart thread has opened WelcomeActivity as a new task and tried to end the process. */
    private static void awaitRestart(AppHost host, ExitGuard guard, int exits) throws Exception {
        // Reads started activities one by one and keeps the first WelcomeActivity intent. It stops
        // once that intent is found and enough exits are recorded, or after 20 seconds.
        Intent welcome = null;
        long end = System.currentTimeMillis() + 20000;
        while ((welcome == null || guard.exits.size() < exits) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(host.app).getNextStartedActivity();
            if (next != null && WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                welcome = next;
            }
        }
        assertTrue("WelcomeActivity was not started", welcome != null);
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Requires exactly this many exits, so any extra exit also fails the check.
        assertEquals(exits, guard.exits.size());
    }

    /** Lets everything but ending the JVM, which the restart thread asks for; records the tries. */
    private static class ExitGuard extends SecurityManager {
        /**
         * Exit statuses in the order they were requested. checkExit runs on the restart thread, so
         * additions are synchronized on the list.
         */
        final List<Integer> exits = new ArrayList<>();

        /**
         * The empty overrides allow every permission. SecurityManager's own versions would check
         * each one against the access controller.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        /**
         * System.exit asks the security manager first, so the exception thrown here stops the exit
         * and goes back to the restart thread instead.
         */
        @Override
        public void checkExit(int status) {
            synchronized (exits) {
                exits.add(status);
            }
            throw new SecurityException("the test keeps the JVM running");
        }
    }
}
