/*
 * Drives the app inside Robolectric for the start and account tests. The constructor starts one
 * shared PlatformServer and points the app's EndPoint preference at it. start() builds an activity
 * and keeps only the front one's controller, and step() is the single turn of work that runUntil
 * and settle repeat. Each turn advances the paused main looper, answers any new permission request
 * as granted, and follows an activity the front one started, so tests click views and then wait on
 * a condition instead of calling lifecycle methods. The static helpers read screens: they fetch
 * texts, find a view by its text, and flatten visible texts into the " text |" strings that
 * failures and printed screens show.
 */
package com.telrenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrenex.reactive.network.client.HttpClientFactory;
import com.telrenex.stub.server.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the Android host's part for the start and the job tests: points the app at the platform
 * stand-in, launches the manifest's launcher activity, grants what the app asks for, and follows
 * each activity the app starts, idling the main looper so animations and answers arrive.
 */
public class AppHost {
    /**
     * Shared by every AppHost in the JVM and started only by the first constructor, so users and
     * records the tests add stay for later tests; the tests keep to distinct phones.
     */
    private static PlatformServer server;

    /**
     * Condition that runUntil checks against the front activity before each turn.
     */
    public interface Until {
        boolean reached(Activity current);
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Description of each activity start() has brought up, in order; with print set, each is also
     * echoed as it comes.
     */
    public final List<String> screens = new ArrayList<>();
    /**
     * Controller of the front activity only. The one before is paused and stopped, not destroyed,
     * and step() no longer reads the intents it started.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Last permission request already answered, compared by identity because
     * getLastRequestedPermission keeps returning the same request on later turns.
     */
    private ShadowActivity.PermissionsRequest handledRequest;
    private boolean print;

    public AppHost(boolean print) throws Exception {
        this.print = print;
        if (server == null) {
            server = new PlatformServer();
            // Port 0 lets the server take any free port, which baseUrl then reports.
            server.start(0, new File("stubs/server/platform-data.json"));
        }
        // Written on every construction with commit, which writes at once, so any activity started
        // afterwards reads this server's URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("EndPoint", server.baseUrl()).commit();
    }

    public static PlatformServer server() {
        return server;
    }

    /**
     * Registers the phone with the password on the platform (once; as AppRegistSetPwdActivity
     * sends it), then logs in on LoginActivity as a user would, and runs until the app holds the
     * session and, for a user without a gesture, has opened the gesture setup it opens after a
     * login, so that screen does not come up later over the test's own.
     */
    public Activity logIn(String phone, String password) throws Exception {
        com.telrenex.reactive.beans.request.AppRegistReq req = new com.telrenex.reactive.beans.request.AppRegistReq();
        req.mobile = phone;
        req.passWord = com.app.mobile.base.util.CryptoUtil.encryptDefault(password);
        req.isEncode = "2";
        req.source = "1";
        // Goes through the app's own client and blocks until the first answer, so the user exists
        // before the login screen opens; a failing call throws here.
        com.telrenex.reactive.network.api.ReactiveApiClient.getService()
                .saveUser(com.telrenex.reactive.network.api.RequestBuilder.build(req, "user/saveUser.mxd"))
                .toBlocking().first();
        // Drops any session left by an earlier logIn on this host, so LoginActivity starts logged
        // out and the wait below depends on this login.
        com.telrenex.app.base.AppContext.getInstance().clearUserData();
        Activity login = start(new Intent(app, com.telrenex.reactive.activity.LoginActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.user_login_et)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.user_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Only the session counts here, whatever screen is in front.
        runUntil(a -> com.telrenex.app.base.AppContext.getInstance().isLoggedIn());
        // Without a stored gesture the app opens gesture setup after login; waiting for it here
        // keeps it from coming up later over a test's screen.
        if (!(boolean) com.app.mobile.base.util.SettingsStore.get(app, "isGesture", false)) {
            runUntil(a -> a instanceof com.telrenex.app.activity.CreateGesturePasswordActivity);
        }
        // Either the screen the login led to or the gesture setup.
        return current();
    }

    /** Launches the activity that the manifest names as launcher, as Android would. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Null when the manifest declares no launcher in this package, which makes the next line
        // throw.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // start() reads the class from the component, so the resolved name is set on the intent.
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    /** Opens the loan module's host (LoanMainActivity) on its account tab, as a logged-in user does. */
    public Activity openLoanAccount() throws Exception {
        Activity loans = start(new Intent(app, com.telrenex.consume.activity.LoanMainActivity.class));
        // The tab click alone does not finish the work; the wait below runs turns until the
        // account row shows.
        loans.findViewById(R.id.tv_loan_nav_account).performClick();
        // isShown needs the row and every parent visible, so a tab still hidden does not count; a
        // == loans fails if another activity came to the front.
        return runUntil(a -> a == loans && loans.findViewById(R.id.rl_invest_manager) != null
                && loans.findViewById(R.id.rl_invest_manager).isShown());
    }

    /** Builds the activity an intent names and brings it to the front. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        // Only explicit intents work, because getComponent() must be set; step() checks this
        // before calling here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (controller != null) {
            // The previous activity goes to the background, as Android would move it, before the
            // new one resumes.
            controller.pause().stop();
        }
        // setup() runs create, start, post-create and resume, and makes the window visible.
        controller = Robolectric.buildActivity(cls, intent).setup();
        show();
        return controller.get();
    }

    public Activity current() {
        return controller.get();
    }

    /** Runs the app until the condition holds, following the activities it starts; fails after 60 s. */
    public Activity runUntil(Until until) throws Exception {
        // Wall-clock limit, so a condition that never holds fails with the last screen's texts.
        long end = System.currentTimeMillis() + 60000;
        // Checked before the first turn, so a condition that already holds returns without running
        // the looper.
        while (!until.reached(current())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; last screen " + describe(current()));
            }
            step();
        }
        return current();
    }

    /** Runs until the platform has answered everything, and the app's Retrofit client has no call running, for three turns in a row, so the screen's answers have come. */
    public void settle() throws Exception {
        // Count of consecutive turns in which nothing was pending; one busy turn resets it to 0.
        int quiet = 0;
        long end = System.currentTimeMillis() + 60000;
        while (quiet < 3) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the platform stays busy; last screen " + describe(current()));
            }
            step();
            // Both the server's busy count and the running calls on the app's OkHttp dispatcher
            // must be 0 for the turn to count as quiet.
            quiet = server.busy() == 0 && HttpClientFactory.getClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** One turn: runs the due main-looper work, grants asked permissions, follows a started activity. */
    public void step() throws Exception {
        // Advances the paused main looper's clock by 100 ms and runs what falls due, so animations
        // and delayed posts move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Gives network and other background threads real time to post their answers to the
        // looper.
        Thread.sleep(10);
        Activity activity = current();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Only a request not yet answered is handled; without the identity check the same request
        // would get a second result every turn.
        if (request != null && request != handledRequest) {
            handledRequest = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array holds zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // permission is reported as granted.
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Takes the next intent the front activity started off its queue. Only one is taken per
        // turn, and the rest wait for later turns.
        Intent next = shadow.getNextStartedActivity();
        // Intents without a component, such as one built from an action alone, are dropped rather
        // than followed.
        if (next != null && next.getComponent() != null) {
            start(next);
        }
    }

    private void show() {
        String text = describe(current());
        screens.add(text);
        if (print) {
            System.out.println("screen: " + text);
        }
    }

    /** The user registered on the platform stand-in with this phone. */
    public static com.telrenex.stub.server.PlatformState.User user(String phone) {
        // Locks the state object, as the tests do when they change a user, so the list is not read
        // while it changes.
        synchronized (server.getState()) {
            for (com.telrenex.stub.server.PlatformState.User u : server.getState().users) {
                // The first user with this mobile wins; if there is none, an AssertionError is
                // thrown.
                if (phone.equals(u.mobile)) {
                    return u;
                }
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity activity, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        // Searches depth-first, parent before children. contentEquals compares characters whatever
        // CharSequence getText returns, and unlike collect, hidden views count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity's class and the texts that show on it. */
    public static String describe(Activity activity) {
        // For example, a screen showing A and B reads "<class name> | A | B |".
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append(" |");
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The texts that show in a view, each followed by " |". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder("|");
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so blank labels do not break up the string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
