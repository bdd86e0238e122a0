/*
 * Robolectric tests that create a gesture password and unlock with it through AppHost. Each test
 * logs a user in, starts a gesture screen, draws patterns on its LockPatternView with Ui.draw and
 * steps the host so the screen handles them. It then checks the status text, toasts, dialogs and
 * the values SettingsStore keeps under "isGesture" and "GesturePassword". Cells are given as
 * numbers 0 to 8 and turned into row and column by cell().
 */
package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.CreateGesturePasswordActivity;
import com.telrenex.app.activity.UnlockGesturePasswordActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.view.GestureKeyStore;
import com.telrenex.app.view.LockPatternView;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Creating the gesture password (drawn twice) and unlocking with it. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * GestureKeyStore keeps its key file in a static field, made once per process from the files
     * directory; each Robolectric test has a new files directory, so the test points it anew.
     */
    @Before
    public void keyFileInThisTestsFilesDir() throws Exception {
        // The field is read by reflection and cleared with a null receiver because it is static,
        // so the next use builds it again from this test's files directory.
        Field keyFile = GestureKeyStore.class.getDeclaredField("keyFile");
        keyFile.setAccessible(true);
        keyFile.set(null, null);
    }

    @Test
    public void patternDrawnTwiceBecomesTheGesturePassword() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13700000101", "abc12345");
        Activity create = host.start(new Intent(host.app, CreateGesturePasswordActivity.class));
        host.step();

        // fewer than 4 dots are refused
        Ui.draw((LockPatternView) create.findViewById(R.id.lock_pattern_view), 0, 1, 2);
        host.step();
        assertEquals("手势密码至少连续绘制4个点", AppHost.text(create, R.id.tv_set_gesture_pwd));
        // No started activity means the short pattern did not move on to the confirm screen.
        assertNull(shadowOf(create).peekNextStartedActivity());

        // Through cell() this pattern is (0,0),(0,1),(0,2),(1,2),(2,2): the top row, then down the
        // right column.
        Ui.draw((LockPatternView) create.findViewById(R.id.lock_pattern_view), 0, 1, 2, 5, 8);
        Activity confirm = host.runUntil(a -> a instanceof UnlockGesturePasswordActivity);
        host.step();
        // The same pattern is drawn again on the confirm screen the creation opened.
        Ui.draw((LockPatternView) confirm.findViewById(R.id.unlock_pattern_view), 0, 1, 2, 5, 8);
        host.step();

        assertTrue(confirm.isFinishing());
        assertTrue(Ui.toastSays("设置成功"));
        assertTrue(SettingsStore.get(host.app, "isGesture", false));
        // The saved password must equal the encoding of exactly the five drawn cells, in drawing
        // order.
        assertEquals(GestureKeyStore.encodePattern(Arrays.asList(cell(0), cell(1), cell(2), cell(5), cell(8))),
                SettingsStore.get(host.app, "GesturePassword", ""));
    }

    @Test
    public void rightGestureUnlocksAndFiveWrongOnesForceANewLogin() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13700000102", "abc12345");
        // The key store, the encoded password and the isGesture flag are set up directly, standing
        // in for a finished creation with the pattern (2,0),(1,1),(0,2),(1,2).
        AppContext.getInstance().getGestureKeyStore().writePattern(Arrays.asList(cell(6), cell(4), cell(2), cell(5)));
        SettingsStore.put(host.app, "GesturePassword",
                GestureKeyStore.encodePattern(Arrays.asList(cell(6), cell(4), cell(2), cell(5))));
        SettingsStore.put(host.app, "isGesture", true);

        Activity unlock = host.start(new Intent(host.app, UnlockGesturePasswordActivity.class));
        host.step();
        Ui.draw((LockPatternView) unlock.findViewById(R.id.unlock_pattern_view), 6, 4, 2, 5);
        host.step();
        assertTrue(unlock.isFinishing());
        assertTrue(Ui.toastSays("解锁成功"));

        Activity again = null;
        // Each turn draws the wrong pattern 0,1,2,5, so after the i-th miss 5 - i tries remain: 4
        // after the first, 0 after the fifth.
        for (int i = 1; i <= 5; i++) {
            // the count survives closing and reopening the lock screen
            if (i == 1 || i == 5) {
                again = host.start(new Intent(host.app, UnlockGesturePasswordActivity.class));
                host.step();
            }
            Ui.draw((LockPatternView) again.findViewById(R.id.unlock_pattern_view), 0, 1, 2, 5);
            host.step();
            assertEquals("密码错误，还可以再输入" + (5 - i) + "次", AppHost.text(again, R.id.tv_set_gesture_pwd));
        }
        // After the fifth miss the screen stays open, shows the limit dialog and has already
        // turned gestures off.
        assertFalse(again.isFinishing());
        assertTrue(Ui.dialogSays("手势密码错误超限"));
        assertFalse(SettingsStore.get(host.app, "isGesture", true));
        Ui.tapInDialog(R.id.btn_me);
        host.runUntil(a -> a instanceof LoginActivity);
    }

    private static LockPatternView.PatternCell cell(int n) {
        // Numbers run row by row, so n / 3 is the row and n % 3 the column; for example 5 gives
        // row 1, column 2.
        return LockPatternView.PatternCell.of(n / 3, n % 3);
    }
}
