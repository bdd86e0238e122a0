/*
 * Implements the "about us" screen: it shows the installed version, an update status label, and
 * rows for feedback, version details, app-store rating, update checking, copying the public
 * account name and calling customer service. The update state comes from the "updateNum" string in
 * the "update" SharedPreferences. The value "1" means a newer version is flagged, and it sets both
 * the label text and whether checkForUpdate hands off to the shared UpdateChecker. On Android 6.0
 * and later, the shown code reaches checkForUpdate only through the success callback for
 * storage-permission request code 4. The EventBus subscriber registered in initView is
 * unregistered in onDestroy with the same instance.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.IntentUtil;
import com.telrenex.app.utils.UpdateEvents;
import com.telrenex.reactive.network.download.UpdateChecker;
import com.telrenex.reactive.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class AboutUsActivity extends BaseMXActivity {

    @ViewInject(R.id.rl_evaluation)
    private RelativeLayout evaluationLayout;
    @ViewInject(R.id.tv_line6)
    private ImageView line6Image;
    @ViewInject(R.id.tv_current_version)
    private TextView currentVersionText;
    @ViewInject(R.id.tv_version)
    private TextView versionText;

    /**
     * Filled only as a side effect of getVersionCode, so it is null until that method succeeds.
     */
    private String versionName;
    private int versionCode;
    private UpdateEvents eventBusSubscriber;
    private Intent marketIntent;
    /**
     * Holds "1" when an update is flagged; anything else, including the empty default, is treated
     * as already up to date.
     */
    private String updateNum;
    long[] clickTimes = new long[2];

    @Override
    public void initView() {
        // 注册EventBus
        eventBusSubscriber = new UpdateEvents(this);
        // The same object must be passed to unregister in onDestroy, so it is kept in a field
        // rather than created inline.
        EventBus.getDefault().register(eventBusSubscriber);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("版本信息");
        // 初始化版本号码
        versionCode = getVersionCode();
        // The empty-string default keeps the later equalsIgnoreCase calls from being made on null
        // when nothing has been stored yet.
        updateNum = context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("updateNum", "");
        // -1 comes back only when the package lookup throws; in that case the status label is
        // hidden and no version text is set.
        if (getVersionCode() == -1) {
            showNoNetWorkToast();
            currentVersionText.setVisibility(View.GONE);
        } else {
            currentVersionText.setVisibility(View.VISIBLE);
            versionText.setText("当前版本 " + versionName);
            // For example, a stored "1" shows the upgrade label, while "" or "0" shows the
            // up-to-date label.
            if (updateNum.equalsIgnoreCase("1")) {
                currentVersionText.setText("升级至新版本");
            } else {
                currentVersionText.setText("已是最新版本");
            }
        }

        // 设置应用市场跳转
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        marketIntent = new Intent("android.intent.action.VIEW", uri);

        AppLog.i("app应用市场---示例金融对应地址：" + uri);
        // 仅在有应用能处理该Intent时显示评价入口
        if (marketIntent != null && IntentUtil.canResolveIntent(context, marketIntent)) {
            evaluationLayout.setVisibility(View.VISIBLE);
            line6Image.setVisibility(View.VISIBLE);
        } else {
            evaluationLayout.setVisibility(View.GONE);
            line6Image.setVisibility(View.GONE);
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.rl_minxin_detail, R.id.rl_feed_back, R.id.rl_version_detail, R.id.rl_evaluation, R.id
            .rl_check_version, R.id.rl_public_number, R.id.rl_customer_service, R.id.rl_clear_data})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_minxin_detail:
                showShortToast("亲，即将上线，敬请期待哦！");
                break;
            case R.id.rl_feed_back:
                notePointUmeng("gz_03_02_01_01");
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_version_detail:
                notePointUmeng("gz_03_01_01_01");
                startActivity(VersionDetail.class);
                break;
            case R.id.rl_evaluation:
                // The positive button only closes the dialog.
                DialogUtils.showEvaluationDialog(context, new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View confirmButton) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_check_version:
                // 打开6.0检查权限
                needPermissions();

                // Below Android 6.0, storage permission is granted at install time, so the check
                // runs at once; on newer versions it runs from requestPermissionsSuccess.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    checkForUpdate();
                }
                break;
            case R.id.rl_public_number:
                notePointUmeng("gz_03_04_01_01");
                copyWeChatPublicNumber();
                break;
            case R.id.rl_customer_service:
                notePointUmeng("gz_03_03_01_01");
                callCustomerService();
                break;
            default:
                break;
        }
    }


    private void copyWeChatPublicNumber() {
        // 复制公众号到剪贴板
        String weChatPublicNumber = "exampleaccount";
        NumberUtil.copyToClipboard(weChatPublicNumber, this);
        showShortToast("微信公众号已复制，可直接到微信公众号搜索添加");
    }

    /**
     * 拨打客服电话
     */
    private void callCustomerService() {
        String alertTitle = "客户专享热线：400 000 0000\n（工作日9:00-18:00）";
        DialogUtils.showCancelConfirmDialog(context, alertTitle, true, new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View confirmButton) {
                // 友盟关联信息
                notePointUmeng("gz_04_01_01_01");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:400-000-0000"));
                // ACTION_CALL needs the CALL_PHONE permission; without it a SecurityException is
                // thrown and the same intent is retried as ACTION_DIAL, which only opens the
                // dialer with the number filled in.
                try {
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    // 无拨号权限时改为打开拨号界面
                    intent.setAction(Intent.ACTION_DIAL);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, View cancelButton) {
                // Calls super first to keep the default cancel behaviour, then records the
                // analytics event.
                super.onNegativeClick(dialog, cancelButton);
                // 友盟关联信息
                notePointUmeng("gz_05_01_02_01");
            }
        });
    }

    /**
     * 点击了检测新版本
     */
    private void checkForUpdate() {

        // For example, "1" starts the download check, and any other value shows the up-to-date
        // toast and resets the label.
        if (updateNum.equalsIgnoreCase("1")) {
            downloader.checkUpdate();
        } else {
            showLongToast("当前为最新版本！");
            currentVersionText.setText("已是最新版本");
        }
    }

    /**
     * Returns the installed versionCode and stores versionName as it goes; any exception is logged
     * and gives -1, leaving versionName unchanged.
     */
    public int getVersionCode() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            return packageInfo.versionCode;
        } catch (Exception e) {
            AppLog.logException("", e);
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading indicator still showing so it does not outlive the screen.
        ToastUtils.dismissLoading();
        // 反注册EventBus
        EventBus.getDefault().unregister(eventBusSubscriber);
    }

    /**
     * Field initializers run when the activity is constructed, so this is set before initView or
     * any click handler runs, even though it is declared below them.
     */
    private UpdateChecker downloader = UpdateChecker.getInstance();
    private int updateFlag = 1;

    @Override
    public void requestPermissions() {
        // Set while the request is pending; requestPermissionsSuccess clears it and sets
        // authorizationSuccess.
        prepareAuthorization = true;
        // The request code 4 must match the annotated success and fail callbacks below, because
        // results are routed to them by that code.
        PermissionHelper.requestPermissions(this, 4, PermissionHelper.WRITE_STORAGE_PERMS);
    }

    @PermissionSuccess(requestCode = 4)
    public void requestPermissionsSuccess() {
        prepareAuthorization = false;
        authorizationSuccess = true;
        checkUpdateAfterPermission();
    }

    @PermissionFail(requestCode = 4)
    public void requestPermissionsFail() {
        // 拒绝6.0以上需要动态权限访问
        String[] perms = {"存储权限"};
        // When permission is refused, a dialog names the missing storage permission, and its
        // callback shows a toast saying updates need that grant.
        showCustomRequestPermissionDialog(perms, new PermissionHelper.PermissionCallback() {
            @Override
            public void run() {
                showLongToast("请授权，否则无法使用升级功能");
            }
        });
    }

    private void checkUpdateAfterPermission() {
        checkForUpdate();
    }
}
