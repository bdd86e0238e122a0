/*
 * Runs the main screen's bottom navigation, where four tab icons each pick one of four fragments
 * placed in R.id.content. selectTab sets the icon state and then calls switchTab. switchTab hides
 * every fragment created so far, records a tab event, then creates the chosen fragment on first
 * use or shows the existing one, all in one transaction. The home fragment is registered with
 * HomeFragmentEvents only while its tab is shown. onCreate enables push, opens tab 0, sets
 * AppContext.initialized and starts the upload and sync services; onDestroy clears the flag and
 * stops both services.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.fragment.MxdAccountCenterFragment;
import com.telrenex.app.fragment.MxdFinanceHomeFragment;
import com.telrenex.app.fragment.MxdHomeAPageFragment;
import com.telrenex.app.fragment.ScoreShoppingHomeFragment;
import com.telrenex.app.service.SyncService;
import com.telrenex.app.service.UploadService;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.event.HomeFragmentEvents;

public class MainActivity extends BaseMinXinActivity {
    /**
     * Guide overlay, hidden when the bottom close button is clicked.
     */
    @ViewInject(R.id.rl_guide)
    RelativeLayout guideLayout;
    @ViewInject(R.id.iv_nav_home)
    ImageView navHomeIcon;//首页导航图标
    @ViewInject(R.id.iv_nav_finance)
    ImageView navFinanceIcon; //金融理财
    @ViewInject(R.id.iv_nav_shopping)
    ImageView navShoppingIcon; //积分商城
    @ViewInject(R.id.iv_nav_account_center)
    ImageView navAccountCenterIcon; //个人中心

    /**
     * Assigned in onCreate before the first selectTab call, since switchTab begins its transaction
     * from it.
     */
    public FragmentManager fragmentManager;

    /**
     * Each fragment field stays null until its tab is first shown, and hideFragment skips the null
     * ones.
     */
    private MxdHomeAPageFragment homeFragment;
    private MxdFinanceHomeFragment financeFragment;
    private ScoreShoppingHomeFragment shoppingFragment;
    private MxdAccountCenterFragment accountCenterFragment;
    /**
     * switchTab sets this to true for every tab and sets it back to false only in the finance case
     * (tab 1).
     */
    public boolean isTabSwitching = false;

    //退出时间
    long lastBackPressTime = 0;
    /**
     * Last index passed to switchTab; onClick and onResume branch on it.
     */
    int currentTab;
    //切换Tab事件id
    String[] notePointIds = new String[]{"sy_02_02_01_01", "sy_02_02_02_01", "sy_02_02_03_01", "sy_02_02_04_01", ""};
    /**
     * 友盟推送核心类
     */
    public PushAgent pushAgent;
    /**
     * 标注为0，首页，标注为1，金融理财，2，积分商城，3个人中心
     */
    private int requestedTab = -1;
    int normalIconSize = 72;
    /**
     * 72 * 1 gives 72, so the selected and normal sizes are equal.
     */
    int selectedIconSize = normalIconSize * 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run after setContentView so the @ViewInject fields find their views; selectTab(0)
        // below uses the icons.
        ViewUtils.inject(this);

        enableSlidingFinish(false);
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are only logged.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppLog.logCategoryInfo("屏幕信息：" + dm);
        // Umeng推送
        pushAgent = PushAgent.getInstance(MainActivity.this);
        //开启推送
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                AppLog.logInfo("onSuccess() called");
            }

            @Override
            public void onFailure(String s, String s2) {

            }
        });

        fragmentManager = getSupportFragmentManager();
        // Colours the home icon and adds the home fragment, so homeFragment is non-null once
        // onCreate finishes.
        selectTab(0);

        AppContext.initialized = true;//App初始化完毕

        //启动上传日志服务
        startUploadService();
    }

    /**
     * Starts both UploadService and SyncService; onDestroy stops the same two.
     */
    private void startUploadService() {
        AppLog.logErrorUploadInfo("开启服务，上传日志");
        startService(new Intent(MainActivity.this, UploadService.class));
        startService(new Intent(MainActivity.this, SyncService.class));
    }

    public void setRequestedTab(int tab) {
        this.requestedTab = tab;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with lastBackPressTime at 10000, a press at 11500 gives 1500, so the app
            // exits. A press at 13000 gives 3000, so the toast shows again and 13000 is stored.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showShortToast(R.string.exit_app);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Tracked events are saved and uploaded before the activity stack is exited.
                EventTracker.saveAndUpload();
                ActivityStack.getInstance().exitApp();
            }
            // Returns true for back, so the normal finish on back never runs.
            return true;
        }
        // All other keys go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_nav_home, R.id.iv_nav_finance, R.id.iv_nav_shopping, R.id.iv_nav_account_center, R.id.iv_bottom_close, R.id.btn_bottom_more})
    @Override
    public void onClick(View v) {
        // btn_bottom_more has no case below, so only the base onClick handles it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_nav_home:
                selectTab(0);
                break;
            case R.id.iv_nav_finance:
                selectTab(1);
                break;
            case R.id.iv_nav_shopping:
                selectTab(2);
                break;
            case R.id.iv_nav_account_center:
                selectTab(3);
                break;
            case R.id.iv_bottom_close:
                guideLayout.setVisibility(View.GONE);
                // This works on any tab because onCreate already created homeFragment through
                // selectTab(0).
                homeFragment.dismissGuide();
                // The app version code and a flag are stored only when the guide is closed on tab
                // 0 or tab 3; other tabs store nothing.
                if (currentTab == 0) {
                    // getAppVersionCode returns -1 on failure, so -1 can be stored here.
                    SettingsStore.put(this, "guide_home_version", getAppVersionCode());
                    SettingsStore.put(this, "is_show_guide_home", true);
                } else if (currentTab == 3) {
                    SettingsStore.put(this, "guide_my_version", getAppVersionCode());
                    SettingsStore.put(this, "is_show_guide_my", true);
                }
                break;
        }
    }

    private void selectTabIcon(int index) {
        // All icons are first turned gray and back to the normal size; an index outside 0..3
        // leaves them all that way.
        resetTabIcons();
        switch (index) {
            case 0:
                navHomeIcon.setImageResource(R.drawable.nav_home);
                setIconSize(navHomeIcon, selectedIconSize);
                break;
            case 1:
                navFinanceIcon.setImageResource(R.drawable.nav_finance);
                setIconSize(navFinanceIcon, selectedIconSize);
                break;
            case 2:
                navShoppingIcon.setImageResource(R.drawable.nav_shopping);
                setIconSize(navShoppingIcon, selectedIconSize);
                break;
            case 3:
                navAccountCenterIcon.setImageResource(R.drawable.nav_account_center);
                setIconSize(navAccountCenterIcon, selectedIconSize);
                break;
            default:
                break;
        }
    }

    /**
     * 所有导航图标恢复为未选中状态
     */
    private void resetTabIcons() {
        setIconSize(navHomeIcon, normalIconSize);
        setIconSize(navFinanceIcon, normalIconSize);
        setIconSize(navShoppingIcon, normalIconSize);
        setIconSize(navAccountCenterIcon, normalIconSize);
        navHomeIcon.setImageResource(R.drawable.nav_home_gray);
        navFinanceIcon.setImageResource(R.drawable.nav_finance_gray);
        navShoppingIcon.setImageResource(R.drawable.nav_shopping_gray);
        navAccountCenterIcon.setImageResource(R.drawable.nav_account_center_gray);
    }

    private void setIconSize(ImageView view, int size) {
    }

    /**
     * 真正的切换方法
     *
     * @param tab  0首页，1金融理财，2积分商城，3个人中心
     * @param args 当前未使用
     */
    public void switchTab(int tab, Bundle... args) {
        AppLog.logDebug("mainactivity-is::" + this);
        currentTab = tab;
        clearPendingState();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the fragment added or shown below
        // visible once the transaction commits.
        hideAllFragments(fragmentTransaction);
        //切换Tab事件记录
        notePointUmeng(notePointIds[tab]);
        isTabSwitching = true;
        switch (tab) {
            case 0:
                // The fragment is created and added once; later switches only show it again.
                if (homeFragment == null) {
                    homeFragment = new MxdHomeAPageFragment();
                    fragmentTransaction.add(R.id.content, homeFragment);
                } else
                    fragmentTransaction.show(homeFragment);
                // Home stays registered for HomeFragmentEvents only while visible; the other cases
                // unregister it.
                notifyHomeVisible();
                break;
            case 1:
                isTabSwitching = false;
                if (financeFragment == null) {
                    financeFragment = new MxdFinanceHomeFragment();
                    fragmentTransaction.add(R.id.content, financeFragment);
                } else
                    fragmentTransaction.show(financeFragment);
                notifyHomeHidden();
                AppLog.logDebug("跳转投资");
                break;
            case 2:
                if (shoppingFragment == null) {
                    // Unlike the other fragments, this one takes the activity in its constructor.
                    shoppingFragment = new ScoreShoppingHomeFragment(this);
                    fragmentTransaction.add(R.id.content, shoppingFragment);
                } else
                    fragmentTransaction.show(shoppingFragment);
                notifyHomeHidden();
                AppLog.logDebug("跳转积分首页");
                break;
            case 3:
                // The translucent status flag is cleared even when login is required.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // When not logged in, LoginActivity starts and no fragment is added, so the commit
                // leaves every fragment hidden while currentTab is already 3.
                if (!app.isLoggedIn()) {
                    startActivity(LoginActivity.class);
                } else {
                    if (accountCenterFragment == null) {
                        accountCenterFragment = new MxdAccountCenterFragment();
                        fragmentTransaction.add(R.id.content, accountCenterFragment);
                    } else
                        fragmentTransaction.show(accountCenterFragment);
                    AppLog.logDebug("个人中心首页");
                }
                notifyHomeHidden();
                break;
            default:
                break;
        }
        // commit schedules the transaction, which the main thread then applies asynchronously.
        fragmentTransaction.commit();
    }

    /**
     * 首页可见时注册homeFragment
     */
    private void notifyHomeVisible() {
        if (homeFragment != null) {
            HomeFragmentEvents.register(homeFragment);
        }
    }

    /**
     * 首页隐藏时注销homeFragment
     */
    private void notifyHomeHidden() {
        if (homeFragment != null) {
            HomeFragmentEvents.unregister(homeFragment);
        }
    }

    private void hideAllFragments(FragmentTransaction fragmentTransaction) {

        hideFragment(homeFragment, fragmentTransaction);
        hideFragment(financeFragment, fragmentTransaction);
        hideFragment(shoppingFragment, fragmentTransaction);
        hideFragment(accountCenterFragment, fragmentTransaction);
    }

    /**
     * Tabs never opened still hold null, and these are skipped.
     */
    private void hideFragment(BaseMinXinFragment fragment, FragmentTransaction fragmentTransaction) {
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }
    }

    /**
     * Icon state is updated before the fragment switch; calling switchTab directly leaves the
     * icons unchanged.
     */
    public void selectTab(int tabIndex) {
        selectTabIcon(tabIndex);
        switchTab(tabIndex);
    }


    private void clearPendingState() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both SyncService and UploadService when this activity is destroyed. Both are
        // started in onCreate.
        AppContext.initialized = false;//App销毁
        Intent intent = new Intent(this, SyncService.class);
        stopService(intent);
        //停止上传服务
        stopService(new Intent(this, UploadService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The activity is pushed only when the stack holds no MainActivity, so repeated resumes
        // add no duplicates.
        if (ActivityStack.getInstance().getActivity(MainActivity.class) == null) {
            ActivityStack.getInstance().push(this);
        }

        if (pushAgent != null) {
            // isPush defaults to true when unset, so push is re-enabled on each resume unless it
            // has been turned off.
            Boolean isPush = SettingsStore.get(this, "isPush", true);
            if (isPush) {
                pushAgent.enable(new IUmengCallback() {

                    @Override
                    public void onSuccess() {
                        AppLog.logInfo("IUmengCallback.onSuccess() called");
                    }

                    @Override
                    public void onFailure(String s, String s2) {

                    }
                });
            } else {
                //停用Umeng推送
                pushAgent.disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        AppLog.logInfo("IUmengCallback.onSuccess() called");
                    }

                    @Override
                    public void onFailure(String s, String s2) {

                    }
                });
            }
        }

        // On return to the account tab, for example after LoginActivity, TabSwitchUtils.setTab
        // gets 0 if the user is still logged out and 3 otherwise.
        if (this.currentTab == 3) {
            if (!app.isLoggedIn()) {
                TabSwitchUtils.setTab(0);
            } else {
                TabSwitchUtils.setTab(3);
            }
        }
    }

    /**
     * Reads this package's versionCode through PackageManager; any exception is logged and -1 is
     * returned instead.
     */
    public int getAppVersionCode() {

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            AppLog.logException("", e);
            return -1;
        }
    }
}
