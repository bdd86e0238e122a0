/*
 * Robolectric tests of the investment records screens, run against the in-process stub platform.
 * Each test logs a user in through AppHost and writes recharges and investments straight into the
 * shared PlatformState while holding its lock. It then starts an activity and drives it with
 * clicks. Every assertion follows a host.runUntil wait, because the screens load their data
 * asynchronously. The capital-flow pages are read through the fragments that own them, and entry
 * builds the JSON records the stub stores.
 */
package com.telrenex.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.deposit.activity.DynamicCapitalManagementActivity;
import com.telrenex.deposit.fragment.JxDynamicCapitalFragment;
import com.telrenex.deposit.fragment.MxdDynamicCapitalFragment;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The investment records hub (投资管理) and the capital flow (资金动态) of the old and of the deposit account. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Clears any loading indicator through ToastUtils after each test, so an indicator left open
     * by a screen cannot carry into the next test.
     */
    @After
    public void dismissLoading() {
        com.telrenex.app.base.ToastUtils.dismissLoading();
    }

    @Test
    public void theCapitalFlowShowsEachAccountsOwnEntries() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13840000011", "secret123");
        PlatformState state = AppHost.server().getState();
        long now = System.currentTimeMillis();
        // The stub server reads these same lists, so the records are added under its lock. Entries
        // with deposit false belong to the old account and those with deposit true belong to the
        // deposit account; the two pages split on that flag.
        synchronized (state) {
            for (PlatformState.User u : state.users) {
                if ("13840000011".equals(u.mobile)) {
                    u.recharges.add(entry("amount", 5000, "time", now - 60000, "deposit", false));
                    u.investments.add(entry("investId", 82001, "borrowId", "3002", "amount", 1000, "interest", 20.5,
                            "time", now - 30000, "deposit", false));
                    u.recharges.add(entry("amount", 300, "time", now - 10000, "deposit", true));
                }
            }
        }
        // the investment records hub opens it from its title bar's 资金动态
        Activity flow = host.start(new Intent(host.app, DynamicCapitalManagementActivity.class));
        // first page: the old (platform) account, the investment after the recharge, with the balance left
        host.runUntil(a -> AppHost.texts(page(flow, MxdDynamicCapitalFragment.class)).contains("| 投资 |"));
        // The text is read again after the wait, so the assertions see the page once its entries
        // have arrived.
        String old = AppHost.texts(page(flow, MxdDynamicCapitalFragment.class));
        // 5000 recharged minus 1000 invested leaves the ￥4000.00 balance. The 300 recharge is
        // flagged deposit, so it must not appear on this page.
        assertTrue(old, old.contains("| ￥4000.00 |"));
        assertTrue(old, old.contains("| 充值 |"));
        assertFalse(old, old.contains("￥300.00"));

        // second page: the deposit account holds only its own recharge
        flow.findViewById(R.id.rb_retrieveing).performClick();
        // The deposit page only gets a view once the click above has switched to it, so page
        // returns null until then and the wait keeps stepping.
        host.runUntil(a -> AppHost.texts(page(flow, JxDynamicCapitalFragment.class)).contains("| ￥300.00 |"));
        String deposit = AppHost.texts(page(flow, JxDynamicCapitalFragment.class));
        assertFalse(deposit, deposit.contains("| 投资 |"));
    }

    @Test
    public void theRecordsHubFollowsTheUserTypeTheAccountCentreLearnt() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13840000012", "secret123");
        // AppHost.user returns the stub's own record, so the fields set below change what the
        // server reports for this user.
        PlatformState.User u = AppHost.user("13840000012");
        synchronized (AppHost.server().getState()) {
            u.userType = 0;
            u.rank = "2";
            u.vip = "1";
            u.investments.add(entry("investId", 82002, "borrowId", "3002", "amount", 1000,
                    "time", System.currentTimeMillis(), "deposit", false));
        }
        // the account centre asks oldAccount/getUserType: plan "1" (the user has invested), vip "1"
        AppConfig.plan = null;
        SettingsStore.put(host.app, "localVersion", 1);
        Activity main = host.start(new Intent(host.app, MainActivity.class));
        main.findViewById(R.id.iv_nav_account_center).performClick();
        host.runUntil(a -> "1".equals(AppConfig.plan));
        main.findViewById(R.id.rl_invest_manager).performClick();
        // runUntil returns the activity that met the condition, which here is the records hub
        // started by the click.
        Activity hub = host.runUntil(a -> a instanceof TransactionManagementActivity);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_wyjh).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_vip).getVisibility());

        // userType 0 of rank 2: 资金动态 shows both accounts' flow
        hub.findViewById(R.id.tv_topbar_right).performClick();
        // The test ends once the capital-flow screen has opened from the hub; its content is not
        // checked here.
        host.runUntil(a -> a instanceof DynamicCapitalManagementActivity);
    }

    /**
     * Returns the view of the first fragment of the given class that already has a view, or null
     * while none does. The runUntil conditions call this repeatedly until the page is built.
     */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Builds a JsonObject from alternating key and value arguments. Numbers and booleans keep
     * their JSON type and anything else is stored as its toString, so "3002" stays a string while
     * 82001 is a number. For example, entry("amount", 5000, "deposit", false) gives
     * {"amount":5000,"deposit":false}. An odd argument count throws on the last key, and a null
     * value throws NullPointerException.
     */
    static JsonObject entry(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }
}
