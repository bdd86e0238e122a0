/*
 * Shows the user's bank-card page, whose change-card button opens the hotline dialog. Below API
 * level M the dialog opens right after needPermissions; otherwise it opens from
 * requestPermissionsSuccess. The request code 6 passed in requestPermissions must match the codes
 * on the success and failure handlers, or their callbacks are not routed to them.
 */
package com.telrenex.app.activity;

import android.os.Build;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.permission.PermissionHelper;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Description: 我的银行卡页面
 */

public class MyBankcardActivity extends BaseMXActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.my_bankcard_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的银行卡");
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.bt_change_card})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_change_card:
                needPermissions();
                //6.0以下系统
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    dialPhone();
                }
                break;
        }
    }


    private void dialPhone(){
        DialogUtils.showHotlineDialog(context, false);
    }

    //判断权限集合
    @Override
    public void requestPermissions() {
        // These flags are shared with the base activity: prepareAuthorization marks a request in
        // progress, and on success it is cleared and authorizationSuccess is set.
        prepareAuthorization = true;
        PermissionHelper.requestPermissions(this, 6,PermissionHelper.CALL_PHONE_PERMS);
    }

    @PermissionSuccess(requestCode =6)
    public void requestPermissionsSuccess(){
        prepareAuthorization = false;
        authorizationSuccess = true;
        handlePermissionGranted();
    }

    @PermissionFail(requestCode =6)
    public void requestPermissionsFail(){
        // On denial no call is made; the dialog names the phone permission, and its callback only
        // shows a reminder toast.
        showCustomRequestPermissionDialog(new String[]{"电话权限"}, new PermissionHelper.Callback() {
            @Override
            public void run() {
                showLongToast("请授权，否则无法拨打电话");
            }
        });
    }

    private void handlePermissionGranted() {
        dialPhone();
    }
}
