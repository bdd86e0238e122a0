package com.telrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.IntroductionActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.fragment.MxdFinanceHomeFragment;
import com.telrenex.app.fragment.MxdHomeAPageFragment;
import com.telrenex.app.fragment.ScoreShoppingHomeFragment;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch from the launcher and MainActivity's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunShowsTheIntroductionThenMain() throws Exception {
        AppHost host = new AppHost(false);
        host.launch();
        Activity intro = host.runUntil(a -> a instanceof IntroductionActivity);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.ii_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.step();
        pager.getChildAt(0).performClick();
        host.runUntil(a -> a instanceof MainActivity);
        assertEquals(1, SettingsStore.get(host.app, "localVersion", 0));
    }

    @Test
    public void laterRunGoesStraightToMainAndItsTabsShow() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        host.launch();
        MainActivity main = (MainActivity) host.runUntil(a -> a instanceof MainActivity);
        for (String screen : host.screens) {
            assertFalse(screen, screen.startsWith(IntroductionActivity.class.getName()));
        }
        assertTrue(shown(main, MxdHomeAPageFragment.class));

        main.findViewById(R.id.iv_nav_finance).performClick();
        host.step();
        assertTrue(shown(main, MxdFinanceHomeFragment.class));

        main.findViewById(R.id.iv_nav_shopping).performClick();
        host.step();
        assertTrue(shown(main, ScoreShoppingHomeFragment.class));

        main.findViewById(R.id.iv_nav_home).performClick();
        host.step();
        assertTrue(shown(main, MxdHomeAPageFragment.class));

        // nobody is logged in: the account tab opens the login screen
        main.findViewById(R.id.iv_nav_account_center).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
