/*
 * Sends one account-info request for the logged-in user while a loading dialog is shown, and
 * handles the answer on the main thread. On each outcome handled here, the callback gets onAttach
 * first and onDetach last, with exactly one of onExit, onEnter or onError in between. check and
 * checkAuth are plain aliases of checkAccountStatus. A refused or malformed answer and a network
 * failure both end in onError.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.callback.LifecycleCallback;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.JxPwdSettingsActivity;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Checks, before money moves, that the user's deposit (bank custody) account is open and has its
 * trade password. The three entry points run the same check:
 * <ul>
 * <li>onAttach: the check starts;</li>
 * <li>onExit: the account is open and its trade password set, so the user goes on;</li>
 * <li>onEnter: it is not, the user was asked to put it right and went to do so (the caller leaves
 * its screen);</li>
 * <li>onError: the account could not be read;</li>
 * <li>onDetach: the check is over.</li>
 * </ul>
 */
public class AuthUtil {

    public static void check(Activity activity, LifecycleCallback callback) {
        checkAccountStatus(activity, callback);
    }

    public static void checkAuth(Activity activity, LifecycleCallback callback) {
        checkAccountStatus(activity, callback);
    }

    public static void checkAccountStatus(final Activity activity, final LifecycleCallback callback) {
        // onAttach fires synchronously, before the loading dialog appears and before the request
        // goes out.
        callback.onAttach();
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = AppContext.getInstance().getUserId();
        ToastUtils.showLoading(activity);
        ReactiveApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    ToastUtils.dismissLoading();
                    handleAccountInfo(activity, resp, callback);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    callback.onError();
                    callback.onDetach();
                });
    }

    private static void handleAccountInfo(final Activity activity, DepositAccountInfoResp resp,
                                          final LifecycleCallback callback) {
        // Both the outer and the inner result must be "1". A missing data object counts as
        // failure.
        if (resp == null || !"1".equals(resp.result) || resp.data == null
                || !"1".equals(resp.data.result)) {
            callback.onError();
            callback.onDetach();
            return;
        }
        // Stored before the branches, so AppConfig.userType is updated even when the user is sent
        // off to fix the account.
        AppConfig.userType = resp.data.userType;
        // The order matters: an unopened account is handled first, and the trade password is asked
        // for only once the account is open. Each case shows a single dialog.
        if (!"1".equals(resp.data.isOpenedAccount)) {
            askToFix(activity, "请先开通存管账户", "立即开通", DepositAppRegistAuthActivity.class, callback);
        } else if (!"1".equals(resp.data.isTransPwd)) {
            askToFix(activity, "请先设置交易密码", "立即设置", JxPwdSettingsActivity.class, callback);
        } else {
            callback.onExit();
            callback.onDetach();
        }
    }

    /**
     * Asks the user to open the screen that puts the account right. Going there is onEnter;
     * declining leaves the account as it is, which is an error for the caller.
     */
    private static void askToFix(final Activity activity, String message, String button,
                                 final Class<?> target, final LifecycleCallback callback) {
        DialogUtils.showDialogWithButtonsFlag(activity, message, "取消", button, false,
                new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        // The fixing screen is started before the callbacks run. The check does
                        // not wait for the user to finish there.
                        activity.startActivity(new Intent(activity, target));
                        callback.onEnter();
                        callback.onDetach();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        callback.onError();
                        callback.onDetach();
                    }
                });
    }
}
