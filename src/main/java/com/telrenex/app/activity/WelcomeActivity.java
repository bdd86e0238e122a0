/*
 * Splash screen that plays a coin-fall animation, updates launch counters per app version and gets
 * the phone-state permission before moving on. Two flags gate navigation: animationFinished is set
 * by the animation listener and permissionsGranted by the permission path. navigateNext proceeds
 * only when both are true, and whichever event completes second starts MainActivity or
 * IntroductionActivity. Below API 23 the permission counts as granted in onCreate. In non-debug
 * builds an emulator check may close the app first.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.mobile.base.AppConfig;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinActivity;
import com.telrenex.app.utils.EmulatorDetector;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.view.coindown.CoinFallDownView;
import com.telrenex.reactive.permission.PermissionHelper;

import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseMinXinActivity {
    private CoinFallDownView coinFallDownView;

    private boolean splashPending = true;
    /**
     * Runtime permission requests apply only from API 23 (M) upward.
     */
    private boolean needsPermissionCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Both flags must be true for navigateNext to leave the splash; each is set just before a
     * navigateNext call, except the pre-M permission flag, whose navigation waits for the
     * animation.
     */
    boolean animationFinished = false;
    boolean permissionsGranted = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        coinFallDownView = (CoinFallDownView) findViewById(R.id.cfv_animation);

        updateVersionRecord();
        setupAnimation();

        if (!needsPermissionCheck) {
            permissionsGranted = true;
            if (!AppConfig.isDebug) {
                checkEmulator();
            }
        } else {
            // 获取电话状态，没有需要重新申请权限
            needPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeRequestPermissions();
    }

    private void setupAnimation() {
        coinFallDownView.setAnimLisener(new CoinFallDownView.AnimListener() {
            @Override
            public void onAnimationFinished(View view) {
                animationFinished = true;
                navigateNext();
            }
        });
    }

    /**
     * Logs the emulator checks and closes the app when an emulator is detected,
     * unless the device is whitelisted.
     */
    private void checkEmulator() {
        LogUtils.d("Checking for QEmu env...");
        LogUtils.d("hasKnownDeviceId : " + EmulatorDetector.hasKnownDeviceId(getApplicationContext()));
        LogUtils.d("hasKnownPhoneNumber : " + EmulatorDetector.hasKnownPhoneNumber(getApplicationContext()));
        LogUtils.d("isOperatorNameAndroid : " + EmulatorDetector.isOperatorNameAndroid(getApplicationContext()));
        LogUtils.d("hasKnownImsi : " + EmulatorDetector.hasKnownImsi(getApplicationContext()));
        LogUtils.d("hasEmulatorBuild : " + EmulatorDetector.hasEmulatorBuild(getApplicationContext()));
        LogUtils.d("hasPipes : " + EmulatorDetector.hasPipes());
        LogUtils.d("hasQEmuDriver : " + EmulatorDetector.hasQEmuDriver());
        LogUtils.d("hasQEmuFiles : " + EmulatorDetector.hasQEmuFiles());
        LogUtils.d("hasGenyFiles : " + EmulatorDetector.hasGenyFiles());

        // Only these seven checks decide; hasKnownDeviceId and isOperatorNameAndroid are logged
        // and reported but do not trigger the exit.
        if (EmulatorDetector.hasKnownImsi(getApplicationContext())
                || EmulatorDetector.hasEmulatorBuild(getApplicationContext())
                || EmulatorDetector.hasKnownPhoneNumber(getApplicationContext())
                || EmulatorDetector.hasPipes()
                || EmulatorDetector.hasQEmuDriver()
                || EmulatorDetector.hasQEmuFiles()
                || EmulatorDetector.hasGenyFiles()) {

            LogUtils.d("QEmu environment detected.");

            if (!isWhitelistedDevice()) {
                showShortToast("不支持模拟器运行");
                HashMap<String, String> hashMap = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                sb.append("hasKnownDeviceId : ")
                        .append(EmulatorDetector.hasKnownDeviceId(getApplicationContext()))
                        .append(EmulatorDetector.deviceIdInfo)
                        .append("||   ")
                        .append("hasKnownPhoneNumber : ")
                        .append(EmulatorDetector.hasKnownPhoneNumber(getApplicationContext()))
                        .append(EmulatorDetector.phoneNumberInfo)
                        .append("||   ")
                        .append("isOperatorNameAndroid : ")
                        .append(EmulatorDetector.isOperatorNameAndroid(getApplicationContext()))
                        .append("||   ")
                        .append("hasKnownImsi : ")
                        .append(EmulatorDetector.hasKnownImsi(getApplicationContext()))
                        .append("||   ")
                        .append("hasEmulatorBuild : ")
                        .append(EmulatorDetector.hasEmulatorBuild(getApplicationContext()))
                        .append(EmulatorDetector.buildInfo)
                        .append("||   ")
                        .append("hasPipes : ")
                        .append(EmulatorDetector.hasPipes())
                        .append(EmulatorDetector.pipesInfo)
                        .append("||   ")
                        .append("hasQEmuDriver : ")
                        .append(EmulatorDetector.hasQEmuDriver())
                        .append(EmulatorDetector.qemuDriverInfo)
                        .append("||   ")
                        .append("hasQEmuFiles : ")
                        .append(EmulatorDetector.hasQEmuFiles())
                        .append(EmulatorDetector.qemuFilesInfo)
                        .append("||   ")
                        .append("hasGenyFiles : ")
                        .append(EmulatorDetector.hasGenyFiles())
                        .append(EmulatorDetector.genyFilesInfo)
                        .append("||   ");
                hashMap.put("otherInfo", sb.toString());
                // The built detail string is sent with this event id so the detected conditions
                // are recorded before the app closes.
                EventTracker.trackButton("EX_00_00_00_01", hashMap);
                // Clearing the flag keeps navigateNext from opening the next screen if the
                // animation ends before finish takes effect.
                permissionsGranted = false;
                finish();
            }

        } else {
            LogUtils.d("QEmu environment not detected.");

        }
    }

    /**
     * Exact match of the device model against two fixed model strings.
     */
    private boolean isWhitelistedDevice() {
        return ("Huawei_H60-L01".equals(app.getDeviceModel())
                || ("samsung_GT-N7108".equals(app.getDeviceModel())));
    }

    /**
     * On first launch oldVersion is 0, so the current code is stored and re-read, and the equal
     * branch then sets openAppCount to 1. Later launches of version 12 count up (1, 2, 3, …).
     * After an upgrade to 13 the counter restarts at 1, and the dialog and account-center counters
     * and the red-point flags are reset.
     */
    private void updateVersionRecord() {
        int versionCode = getVersionCode();
        int oldVersion = SettingsStore.get(this, "oldVersion", 0);
        if (oldVersion == 0) {
            SettingsStore.put(this, "oldVersion", versionCode);
            oldVersion = SettingsStore.get(this, "oldVersion", 0);
            SettingsStore.put(this, "isShowNoRealNameRedPoint", true);
            SettingsStore.put(this, "isShowNoBankCardRedPoint", true);
        }

        if (oldVersion == versionCode) {
            int i = SettingsStore.get(this, "openAppCount", 0);
            SettingsStore.put(this, "openAppCount", i + 1);
        } else {
            SettingsStore.put(this, "oldVersion", versionCode);
            SettingsStore.put(this, "openAppCount", 1);
            SettingsStore.put(this, "isCloseDialog", false);
            SettingsStore.put(this, "openAccountCenterCount", 0);
            SettingsStore.put(this, "isShowNoRealNameRedPoint", true);
            SettingsStore.put(this, "isShowNoBankCardRedPoint", true);
        }
    }

    /**
     * 获取当前本地apk的版本
     */
    public int getVersionCode() {
        // Returned as -1 when the package lookup throws.
        int versionCode = -1;
        try {
            versionCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            AppLog.logException("", ex);
        }
        return versionCode;
    }

    protected void navigateNext() {
        if (animationFinished && permissionsGranted) {
            // A stored "localVersion" equal to the running version code goes straight to
            // MainActivity; the default 0 or any other value shows IntroductionActivity. The
            // splash finishes in both cases.
            if (SettingsStore.get(this, "localVersion", 0) == getVersionCode()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, IntroductionActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return false without reaching super.onKeyDown; all other keys are handled
        // normally.
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }
    @Override
    public void requestPermissions() {
        // The base-class flags set here are reset by requestPermissionsSuccess.
        prepareAuthorization = true;
        PermissionHelper.requestPermissions(this, 
                0,
                PermissionHelper.READ_PHONE_STATE_PERMS);
        
    }

    /**
     * Request code 0 matches the request made in requestPermissions.
     */
    @PermissionSuccess(requestCode = 0)
    public void requestPermissionsSuccess() {
        permissionsGranted = true;
        prepareAuthorization = false;
        authorizationSuccess = true;
        initSdks();
        
    }

    @PermissionFail(requestCode = 0)
    public void requestPermissionsFail() {
        // On denial a dialog names the phone permission, and its callback closes the splash
        // screen.
        showCustomRequestPermissionDialog(new String[]{"电话权限"},
                new PermissionHelper.Callback() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
    }
    
    private void initSdks() {

        // Installs the crash handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new AppContext.CrashReportHandler());
     
        AppContext.setRefWatcher(createLeakWatcher());
        
        // emulator check
        if (!AppConfig.isDebug) {
            checkEmulator();
        }
        
        // Runs after the emulator check, so a check that cleared permissionsGranted stops
        // navigation here.
        navigateNext();
        
    }

    /**
     * Debug builds install LeakCanary; other builds use a disabled watcher.
     */
    private RefWatcher createLeakWatcher(){
        return AppConfig.isDebug ?
                LeakCanary.install(AppContext.getApplication())
                : RefWatcher.DISABLED;
    }
}
