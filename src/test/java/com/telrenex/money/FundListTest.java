package com.telrenex.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.FundDetailActivity;
import com.telrenex.app.activity.FundSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Fund search: a fund is found by its code or name and opens its detail; no hit leaves the list shut. */
@RunWith(RobolectricTestRunner.class)
public class FundListTest {

    /** The fund detail pulses an image for ever: frames come only as AppHost.step moves the clock. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    @After
    public void framesAsUsual() {
        ShadowChoreographer.reset();
        com.telrenex.app.base.ToastUtils.dismissLoading();
    }

    /** Opens the search and waits past its start, when it clears the field once. */
    static Activity openSearch(AppHost host) throws Exception {
        Activity search = host.start(new Intent(host.app, FundSearchActivity.class));
        for (int i = 0; i < 5; i++) {
            host.step();
        }
        return search;
    }

    @Test
    public void aFundFoundByNameOpensItsDetail() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13860000011", "secret123");
        Activity search = openSearch(host);
        ((EditText) search.findViewById(R.id.et_search_list)).setText("货币");
        ListView list = (ListView) search.findViewById(R.id.lv_search_list);
        // the search waits a second after the last keystroke
        for (int i = 0; i < 5; i++) {
            host.step();
        }
        assertEquals(0, list.getLayoutParams().height);
        host.runUntil(a -> list.getAdapter() != null && list.getAdapter().getCount() > 1
                && AppHost.describe(a).contains("示例货币A"));
        assertTrue(AppHost.describe(search).contains("000198"));

        list.performItemClick(null, 1, 1);
        Activity detail = host.runUntil(a -> a instanceof FundDetailActivity);
        assertEquals("F1001", detail.getIntent().getExtras().getString("fnFundId"));
    }

    @Test
    public void aKeywordWithoutHitsSaysSoAndKeepsTheListShut() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13860000012", "secret123");
        Activity search = openSearch(host);
        ((EditText) search.findViewById(R.id.et_search_list)).setText("999999");
        host.runUntil(a -> "未找到相关基金".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) search.findViewById(R.id.lv_search_list);
        assertEquals(0, list.getLayoutParams().height);
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() <= 2);
    }
}
