/*
 * Registers a user directly through ReactiveApiClient, blocking on the first response, then logs
 * in on LoginActivity twice. A wrong password shows a dialog and leaves the app logged out, and
 * the right password logs in. AppContext holds the login state the test reads. clearUserData runs
 * after registering, so the login starts without a user, and again at the end, so no login is left
 * behind.
 */
package com.telrenex.reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.app.mobile.base.util.CryptoUtil;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.beans.request.AppRegistReq;
import com.telrenex.reactive.beans.response.AppRegistResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Registering, then logging in on LoginActivity against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        AppRegistReq req = new AppRegistReq();
        req.mobile = "13800138123";
        // Registration sends the password encrypted with CryptoUtil's default, while the login
        // form takes the plain text.
        req.passWord = CryptoUtil.encryptDefault("secret123");
        req.isEncode = "2";
        req.source = "1";
        AppRegistResp registered = ReactiveApiClient.getService()
                .saveUser(RequestBuilder.build(req, "user/saveUser.mxd")).toBlocking().first();
        // A result of "1" is the successful registration.
        assertEquals("1", registered.result);
        AppContext.getInstance().clearUserData();

        LoginActivity login = (LoginActivity) host.start(new Intent(host.app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.user_login_et)).setText("13800138123");
        ((EditText) login.findViewById(R.id.user_pwd_et)).setText("wrong123");
        login.findViewById(R.id.login_btn).performClick();
        // The refusal shows as a dialog. Login state is checked only after the dialog appears,
        // meaning the request has come back.
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null);
        assertFalse(AppContext.getInstance().isLoggedIn());

        // The refusal dialog is dismissed so it doesn't sit over the form during the second try.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) login.findViewById(R.id.user_pwd_et)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        // A correct password is confirmed only through AppContext's state and the user id it then
        // holds.
        host.runUntil(a -> AppContext.getInstance().isLoggedIn());
        assertNotNull(AppContext.getInstance().getUserId());

        AppContext.getInstance().clearUserData();
        assertFalse(AppContext.getInstance().isLoggedIn());
    }
}
