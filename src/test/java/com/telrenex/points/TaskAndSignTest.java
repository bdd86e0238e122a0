/*
 * Exercises three things: the task centre's sign-in, the marking of new tasks as read, and the
 * points shown after an investment. Points are read from the platform record returned by
 * PointsMallTest.user(). The sign-in test moves through a chain of dialogs. The signed-in dialog
 * comes first, closing it brings the reward dialog, and confirming that takes the task prize. Each
 * step is awaited with showing() on the latest dialog, and the points are then checked in both the
 * record and the points log.
 */
package com.telrenex.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.IntegralDetailActivity;
import com.telrenex.app.activity.ShareAfterInvestActivity;
import com.telrenex.app.activity.SignActivity;
import com.telrenex.app.activity.TaskAndSignActivity;
import com.telrenex.stub.server.PlatformState;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Sign-in with the task centre, and the points shown after an investment. */
@RunWith(RobolectricTestRunner.class)
public class TaskAndSignTest {

    /**
     * A dialog counts only while it is showing and contains the given view. This tells one
     * dialog's layout from another, since ShadowDialog reports only the latest. A null dialog,
     * meaning none shown yet, returns false.
     */
    private static boolean showing(Dialog d, int id) {
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    @Test
    public void signingInGivesPointsAndTheTaskPrizeIsTaken() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000021", "secret123");
        PlatformState.User u = PointsMallTest.user();

        // the account centre opens it with the day's sign state, 0 before signing in
        Intent intent = new Intent(host.app, TaskAndSignActivity.class);
        // With 0, the screen signs the user in by itself: no click comes before the signed-in
        // dialog awaited next.
        intent.putExtra("todayIsSign", 0);
        host.start(intent);
        host.runUntil(a -> showing(ShadowDialog.getLatestDialog(), R.id.tv_dialog2));
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("+5", ((TextView) signed.findViewById(R.id.tv_dialog2)).getText().toString());
        // The day is formatted in the JVM's default zone as yyyy-MM-dd, which is the form the
        // record's signDays holds.
        assertTrue(u.signDays.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // The 5 here is the sign-in's +5 alone, counted on a user who has just logged in.
        assertEquals(5, u.points);

        signed.findViewById(R.id.iv_close).performClick();
        // Closing the signed-in dialog brings the reward dialog with lv_jiang_li. Confirming it
        // takes the daily task's 10 points, so 5 + 10 = 15.
        host.runUntil(a -> showing(ShadowDialog.getLatestDialog(), R.id.lv_jiang_li));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        host.runUntil(a -> u.points == 15);

        // the score panel opens the sign-in rules with the day's answer
        host.current().findViewById(R.id.rl_score).performClick();
        Activity rules = host.runUntil(a -> a instanceof SignActivity);
        assertEquals("每日签到送5积分", ((TextView) rules.findViewById(R.id.tv_sign_score_today_hint)).getText().toString());

        // the points log shows both as gains
        host.start(new Intent(host.app, IntegralDetailActivity.class));
        String log = AppHost.describe(host.runUntil(a -> AppHost.describe(a).contains("任务奖励")));
        assertTrue(log, log.contains(" 签到 | +5 |") && log.contains("任务奖励:每日签到 | +10 |"));
    }

    @Test
    public void openingANewTaskMarksItRead() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000022", "secret123");
        Intent intent = new Intent(host.app, TaskAndSignActivity.class);
        // With 1, the test goes straight to waiting for the task rows.
        intent.putExtra("todayIsSign", 1);
        Activity tasks = host.start(intent);
        host.runUntil(a -> ((ViewGroup) a.findViewById(R.id.container_task)).getChildCount() > 0);
        View task = ((ViewGroup) tasks.findViewById(R.id.container_task)).getChildAt(0);
        assertEquals("每日签到", ((TextView) task.findViewById(R.id.tv_task_name)).getText().toString());
        // An unopened task shows the new-task marker.
        assertEquals(View.VISIBLE, task.findViewById(R.id.iv_new_task).getVisibility());

        task.performClick();
        // The marker hides on the same row view once the click's request has come back.
        host.runUntil(a -> task.findViewById(R.id.iv_new_task).getVisibility() == View.GONE);
        // Reopening with the same intent builds fresh rows. A hidden marker there shows that the
        // read state outlives the old view.
        host.start(intent);
        host.runUntil(a -> ((ViewGroup) a.findViewById(R.id.container_task)).getChildCount() > 0);
        View again = ((ViewGroup) host.current().findViewById(R.id.container_task)).getChildAt(0);
        assertEquals(View.GONE, again.findViewById(R.id.iv_new_task).getVisibility());
    }

    @Test
    public void pointsEarnedByAnInvestmentShow() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000023", "secret123");
        // the platform's record of the investment InvestPwdActivity made
        JsonObject investment = new JsonObject();
        investment.addProperty("investId", "77001");
        investment.addProperty("amount", 5000);
        // The investment is written straight into the record under the investId the screen is
        // started with, so the screen can look it up.
        PointsMallTest.user().investments.add(investment);

        Intent intent = new Intent(host.app, ShareAfterInvestActivity.class);
        intent.putExtra("investId", "77001");
        intent.putExtra("borrowType", "1");
        host.start(intent);
        // For a 5000 investment the screen shows 50 points. The text has a trailing space, and the
        // comparison needs it exactly.
        host.runUntil(a -> "50 ".equals(((TextView) a.findViewById(R.id.tv_invest_jf)).getText().toString()));
    }
}
