/*
 * Runs the gesture unlock screen. It reads the persisted wrong-attempt count and the
 * "firstSetting" and "flag" extras, shows a masked phone number, and checks each pattern drawn on
 * the LockPatternView through the app's gesture key store. A match resets the stored count, marks
 * the gesture enabled in first-setting mode, opens the deposit registration screen when the flag
 * is set, and finishes. A miss in first-setting mode closes the screen; otherwise it raises and
 * stores the count, shows the tries left and, from five misses on, clears the stored gesture and
 * offers only a route to login. The bottom text button either skips first setup or resets the
 * gesture by logging in again, and the back key is swallowed.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.SettingsStore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinActivity;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.LockPatternView;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.reactive.activity.LoginActivity;

import java.util.List;

/**
 * 手势解锁界面
 */
public class UnlockGesturePasswordActivity extends BaseMinXinActivity {

    @ViewInject(R.id.tv_unlock_bottom)
    private TextView mForgetButton;
    @ViewInject(R.id.tv_acconut_phone_number)
    private TextView phoneText;//电话号码
    private LockPatternView patternView;//手势解锁控件
    private TextView errorText;//密码错误提示信息
    private Animation shakeAnimation;//密码错误动画
    /**
     * Loaded from the "gestureErrorCount" setting, so misses add up across openings of this
     * screen; five or more triggers the lockout.
     */
    private int errorCount = 0;//密码错误次数
    private Bundle intentExtras;//获取intent的传递的参数Bundle
    /**
     * Set from the "firstSetting" extra; it turns the bottom button into a skip button, makes a
     * single wrong pattern close the screen, and is cleared after a successful match.
     */
    private boolean firstSetting = false;
    /**
     * Set from the "flag" extra; when true, both a successful match and a confirmed skip open
     * DepositAppRegistAuthActivity.
     */
    private Boolean depositFlag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        ViewUtils.inject(this);//View注解初始化
        initViews();//初始化页面
    }

    //初始化页面
    public void initViews() {

        // With swipe-to-close disabled here and the back key swallowed in onKeyDown, the screen is
        // left only through a match, a miss in first-setting mode or one of the dialogs.
        enableSlidingFinish(false);//禁用左滑动关闭此页面功能
        intentExtras = getIntent().getExtras();
        // The stored count defaults to 0 when nothing has been saved yet.
        errorCount = SettingsStore.get(AppContext.getContext(), "gestureErrorCount", 0);//错误次数跨越重启保留
        if (intentExtras != null) {
            firstSetting = intentExtras.getBoolean("firstSetting");//获取是否第一次设置
            depositFlag = intentExtras.getBoolean("flag");
        }
        //获取用户手机号
        if (app.getPhoneNumber() != null && !app.getPhoneNumber().equalsIgnoreCase("")) {
            String account = app.getPhoneNumber();
            // Keeps the first three characters, replaces the next four with asterisks and keeps
            // the rest: "13812345678" becomes "138****5678"; values of seven characters or fewer
            // are shown unmasked.
            if (account.length() > 7) {
                String accounts = account.substring(0, 3) + "****" + account.substring(7, account.length());
                phoneText.setText(accounts);
            } else {
                phoneText.setText(account);
            }

        }
        /**手势解锁*/
        patternView = (LockPatternView) findViewById(R.id.unlock_pattern_view);//手势密码解锁控件
        patternView.setOnPatternListener(patternListener);//设置输入手势的监听
        errorText = (TextView) findViewById(R.id.tv_set_gesture_pwd);//密码错误提示信息
        patternView.setOnPatternListener(patternListener);
        //设置震动
        patternView.setTactileFeedbackEnabled(true);//设置密码是否震动
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);//设置错误时的提示动画
        mForgetButton.setText("忘记手势密码");
        // In first-setting mode the button offers skipping instead of resetting a forgotten
        // gesture.
        if (firstSetting) {

            mForgetButton.setText("跳过");
        }

        mForgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**第一次设置手势密码*/
                if (firstSetting) {
                    notePointUmeng("sm_02_01_01_01");
                    DialogUtils.showDialogWithButtons(UnlockGesturePasswordActivity.this,
                            "手势密码可以保护您的账户安全\n确定跳过？", "取消", "跳过", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View v) {
                                    // Skipping saves both flags as false, so the gesture is
                                    // treated as not set up.
                                    SettingsStore.put(AppContext.getContext(), "historyStatus", false);
                                    SettingsStore.put(AppContext.getContext(), "isGesture", false);
                                    // Outside the deposit flow, the CreateGesturePasswordActivity
                                    // instance held by ActivityStack is finished too, so skipping
                                    // leaves both gesture screens.
                                    if (depositFlag) {
                                        startActivity(DepositAppRegistAuthActivity.class);
                                    } else {
                                        /**关闭创建手势密码页面*/
                                        ActivityStack.getInstance().getActivity(CreateGesturePasswordActivity.class).finish();
                                    }

                                    finish();
                                }
                            });
                } else {

                    notePointUmeng("sm_01_01_01_01");
                    DialogUtils.showDefaultDialog(UnlockGesturePasswordActivity.this, "重置手势密码，需要重新登录",
                            new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View v) {
                                    // Login is started before the gesture data is cleared and this
                                    // screen finishes, so the user must sign in again before
                                    // setting a new gesture.
                                    startActivity(LoginActivity.class);
                                    clearGesturePassword();
                                    finish();
                                }
                            });
                }

            }
        });

    }

    //弹出超限对话框
    private void showOverLimitDialog() {
        // Offers only an OK button, which opens login and closes this screen; by the time it is
        // pressed the pattern listener has already cleared the stored gesture.
        DialogUtils.showOkDefaultDialog(UnlockGesturePasswordActivity.this, "手势密码错误超限,请您重新登录",
                new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        startActivity(LoginActivity.class);
                        finish();
                    }
                });
    }

    //清除手势密码
    public void clearGesturePassword() {
        // Clears the in-memory pattern, the global flag and the stored settings (with the error
        // count) together, so no check still sees an old gesture.
        app.clearLockPattern();//清除密码
        AppConfig.gestureEnabled = false;
        SettingsStore.put(AppContext.getContext(), "GesturePassword", "");//清空保存的手势密码
        SettingsStore.put(AppContext.getContext(), "isGesture", false);
        // Resetting the stored count gives the next gesture set-up a fresh five tries.
        SettingsStore.put(AppContext.getContext(), "gestureErrorCount", 0);
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //清理手势密码
    private Runnable clearPatternTask = new Runnable() {
        // Wipes the drawn pattern; it is posted on patternView with a delay after a miss, so the
        // wrong pattern stays visible for a moment.
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };
    /**
     * A new stroke cancels any pending clear, and a finished pattern is verified and sent to the
     * success or failure branch.
     */
    protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a queued clear so it cannot wipe the pattern the user has just started.
            patternView.removeCallbacks(clearPatternTask);
            resetState();
        }

        @Override
        public void onPatternCleared() {
            patternView.removeCallbacks(clearPatternTask);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
            // A null pattern is ignored.
            if (pattern != null) {
                boolean patternMatches = AppContext.getInstance().getGestureKeyStore().verifyPattern(pattern);
                if (patternMatches) {//验证手势密码正确
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    if (intentExtras != null) {

                    }
                    // A match resets the persisted miss count to zero.
                    SettingsStore.put(AppContext.getContext(), "gestureErrorCount", 0);
                    // In first-setting mode this match confirms a new gesture, so isGesture is
                    // saved as true.
                    if (firstSetting) {
                        SettingsStore.put(AppContext.getContext(), "isGesture", true);
                        notePointUmeng("sm_02_02_02_02");
                        showShortToast("设置成功");
                        firstSetting = false;
                    } else {
                        showShortToast("解锁成功");
                    }
                    if (depositFlag) {
                        startActivity(DepositAppRegistAuthActivity.class);

                    }
                    finish();
                } else {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Example: a stored count of 2 becomes 3 here, leaving remainCount 2 and the
                    // text "还可以再输入2次".
                    errorCount++;
                    int remainCount = 5 - errorCount;
                    // During first setting a miss closes the screen at once, without saving the
                    // count.
                    if (firstSetting) {
                        finish();
                        return;
                    }
                    // Kept in the settings, so closing and reopening the screen does not reset it.
                    SettingsStore.put(AppContext.getContext(), "gestureErrorCount", errorCount);

                    // The count can already be 5 or more when the screen opens, so remainCount may
                    // reach 0 or below; the dialog is shown for each such miss.
                    if (remainCount <= 0) {
                        showOverLimitDialog();
                    }
                    errorText.setText("密码错误，还可以再输入" + remainCount + "次");
                    // ARGB value for fully opaque red.
                    errorText.setTextColor(0xffff0000);//红色
                    errorText.startAnimation(shakeAnimation);
                    // At five misses the stored gesture is wiped, which also zeroes the saved
                    // count while errorCount keeps its value, and the pattern clears after 500 ms;
                    // otherwise it clears after 1000 ms.
                    if (errorCount >= 5) {
                        clearGesturePassword();
                        scheduleClearPattern();
                    } else {
                        patternView.postDelayed(clearPatternTask, 1000);
                    }
                }
            }
        }

        private void resetState() {
        }

        // Removing pending callbacks first keeps only one clear queued.
        private void scheduleClearPattern() {
            patternView.removeCallbacks(clearPatternTask);
            patternView.postDelayed(clearPatternTask, 500);
        }

        @Override
        public void onPatternProgress(List<LockPatternView.PatternCell> pattern) {
        }
    };

}
