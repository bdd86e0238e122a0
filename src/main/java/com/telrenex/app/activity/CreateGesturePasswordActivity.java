/*
 * Lets the user draw a new gesture pattern of at least four cells, stores it, and then opens
 * UnlockGesturePasswordActivity so the pattern can be drawn a second time. initViews first sets
 * the stored GesturePassword to empty and isGesture to false, so each setup starts with no saved
 * pattern. A valid drawing is written through GestureKeyStore and also saved in SettingsStore as
 * an encoded string, and awaitingConfirm is set. onResume then reads isGesture back and either
 * shows a mismatch message and clears the grid, or finishes. Back is swallowed, so the screen
 * closes only through that check or the skip dialog.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinActivity;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.GestureKeyStore;
import com.telrenex.app.view.LockPatternView;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGesturePasswordActivity extends BaseMinXinActivity {

    @ViewInject(R.id.tv_create_bottom)                  //跳过按钮
    private TextView skipText;

    @ViewInject(R.id.tv_acconut_phone_number)           //手机号
    private TextView phoneText;

    private LockPatternView patternView;                //手势密码图案
    private TextView tipText;                           //提示文本
    /**
     * Copy of the last accepted drawing, null until a pattern of four or more cells is detected.
     * It is a new list, so it does not share the list object the view passed in.
     */
    protected List<LockPatternView.PatternCell> selectedPattern = null;
    private Animation shakeAnimation;                   //动画对象
    /**
     * Shared store taken from the application instance in initViews; each accepted pattern is
     * written to it.
     */
    private GestureKeyStore patternManager;
    /**
     * Set to true once a pattern has gone to the confirm screen and never set back to false in
     * this class, so every later onResume runs the isGesture check.
     */
    private boolean awaitingConfirm = false;            //再次确认状态
    /**
     * Read from the flag extra, defaulting to false. It is passed on to the confirm screen and
     * decides whether skipping opens DepositAppRegistAuthActivity.
     */
    private boolean fromDeposit=false;//来自存管

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);
        // Injection must come after setContentView and before initViews. The annotated skipText
        // and phoneText fields are filled from the inflated layout; without this step they would
        // still be null when initViews sets their text and listener.
        ViewUtils.inject(this);
        setIsUmengEnabled(false);
        initViews();
        enableSlidingFinish(false);
    }

    public void initViews() {
        fromDeposit=getIntent().getBooleanExtra("flag",false);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // Resets both keys before anything is drawn. onResume later reads isGesture back, so it
        // has to start out false here.
        SettingsStore.put(AppContext.getContext(), "GesturePassword", "");  //设置为空
        SettingsStore.put(AppContext.getContext(), "isGesture", false);
        // Masks the user name when it is longer than seven characters: the first three characters,
        // four asterisks, then everything from index 7. For example, 12345678901 becomes
        // 123****8901. Names of seven characters or fewer are shown unchanged, and a null or empty
        // name leaves the field as laid out.
        if (app.getUserName() != null && !app.getUserName().equalsIgnoreCase("")) {
            String mobile = app.getUserName();
            if (mobile.length() > 7) {
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                phoneText.setText(mobile);
            } else {
                phoneText.setText(mobile);
            }
        }
        patternView = (LockPatternView) this.findViewById(R.id.lock_pattern_view);
        patternView.setOnPatternListener(patternListener);
        tipText = (TextView) this.findViewById(R.id.tv_set_gesture_pwd);
        patternView.setTactileFeedbackEnabled(true);
        patternManager = AppContext.getInstance().getGestureKeyStore();
        // Schedules a clear of the grid when no pattern string is stored.
        if (TextHelper.isBlank(SettingsStore.get(AppContext.getContext(), "GesturePassword", ""))) { //一开始是没有值 应该走这个逻辑
            resetPattern();
        }
        skipText.setText("跳过");
        // Skipping has to be confirmed in a dialog, and only onPositiveClick is handled.
        skipText.setOnClickListener((v) -> {
            notePointUmeng("sm_02_01_01_01");
            DialogUtils.showDialogWithButtons(this, "手势密码可以保护您的账户安全\n确定跳过？", "取消", "跳过", new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {

                    // Sets historyStatus and isGesture to false. For the deposit flow only, it
                    // then opens DepositAppRegistAuthActivity before closing, so that screen comes
                    // next.
                    SettingsStore.put(AppContext.getContext(), "historyStatus", false);
                    SettingsStore.put(AppContext.getContext(), "isGesture", false);
                    if(fromDeposit){
                        startActivity(DepositAppRegistAuthActivity.class);
                    }
                    finish();
                }
            });
        });

    }

    /**
     * 手势锁定的类
     */
    protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {

            // Drawings of fewer than four cells are rejected. A three-cell drawing, for example,
            // turns the tip opaque red (ARGB 0xFFFF0000), shakes it and clears the grid, and
            // nothing is stored.
            if (pattern.size() < 4) {
                tipText.setText("手势密码至少连续绘制4个点");
                tipText.setTextColor(0xFFFF0000);
                tipText.startAnimation(shakeAnimation);
                resetPattern();
            } else {

                // With four or more cells, the copy is saved through GestureKeyStore and also
                // encoded into the GesturePassword setting before the confirm screen starts, with
                // firstSetting true and the deposit origin as extras.
                selectedPattern = new ArrayList<LockPatternView.PatternCell>(pattern);
                patternManager.writePattern(selectedPattern);
                String gesturePassword = GestureKeyStore.encodePattern(selectedPattern);
                SettingsStore.put(AppContext.getContext(), "GesturePassword", gesturePassword);
                Intent intent = new Intent(CreateGesturePasswordActivity.this, UnlockGesturePasswordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("firstSetting", true);
                bundle.putBoolean("flag", fromDeposit);
                intent.putExtras(bundle);
                // Set before startActivity, so that when this screen comes back to the front,
                // onResume evaluates the outcome.
                awaitingConfirm = true;
                startActivity(intent);
            }
        }

        @Override
        public void onPatternStart() {

            // Cancels any pending delayed clear so it cannot wipe the stroke the user has just
            // begun.
            patternView.removeCallbacks(clearPatternTask);
            tipText.setText(R.string.lockpattern_recording_inprogress);
        }

        @Override
        public void onPatternCleared() {

            // The grid is already empty, so a queued clear is no longer needed.
            patternView.removeCallbacks(clearPatternTask);
        }
    };

    /**
     * Clears the grid on a later pass of the UI message queue, not inside the current listener
     * callback. Removing first keeps at most one clear pending.
     */
    private void resetPattern() {
        patternView.removeCallbacks(clearPatternTask);
        patternView.postDelayed(clearPatternTask, 1);
    }

    private Runnable clearPatternTask = new Runnable() {
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and ignored, so this screen cannot be left with the Back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a pattern has been sent for confirmation. If isGesture is still false,
        // the two drawings are treated as not matching: the tip turns red and a deferred clear is
        // queued the same way resetPattern does it, leaving the screen open for another try. If it
        // is true, this screen closes.
        if (awaitingConfirm) {

            if (!SettingsStore.get(AppContext.getContext(), "isGesture", false)) {
                tipText.setText("两次密码不一致，请重新绘制");
                tipText.setTextColor(0xFFFF0000);
                patternView.removeCallbacks(clearPatternTask);
                patternView.postDelayed(clearPatternTask, 1);
            } else {
                finish();
            }
        }
    }
}
