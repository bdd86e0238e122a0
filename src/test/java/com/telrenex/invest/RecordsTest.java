package com.telrenex.invest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.deposit.activity.DynamicCapitalManagementActivity;
import com.telrenex.deposit.fragment.JxDynamicCapitalFragment;
import com.telrenex.deposit.fragment.MxdDynamicCapitalFragment;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The capital flow (资金动态) of the old and of the deposit account. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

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
        String old = AppHost.texts(page(flow, MxdDynamicCapitalFragment.class));
        assertTrue(old, old.contains("| ￥4000.00 |"));
        assertTrue(old, old.contains("| 充值 |"));
        assertFalse(old, old.contains("￥300.00"));

        // second page: the deposit account holds only its own recharge
        flow.findViewById(R.id.rb_retrieveing).performClick();
        host.runUntil(a -> AppHost.texts(page(flow, JxDynamicCapitalFragment.class)).contains("| ￥300.00 |"));
        String deposit = AppHost.texts(page(flow, JxDynamicCapitalFragment.class));
        assertFalse(deposit, deposit.contains("| 投资 |"));
    }

    private static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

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
