/*
 * Provides a debug drawer panel for switching the app's user: a field prefilled with the current
 * user name, and a button that looks up the entered name on the server. When the response carries
 * data, its non-empty user id and phone number replace the stored id and name, a toast confirms
 * the change, and EndpointChangedEvent is posted so the hosting debug screen closes. Blank input
 * sends no request, and request errors are dropped without any message.
 */
package com.telrenex.app.debug;

import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetPhoneNumReq;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class UserInfoDebugModule implements io.palaima.debugdrawer.base.DebugModule {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View debugView = inflater.inflate(R.layout.layout_debug_userinfo, null);
        final TextInputLayout inputLayout =
                (TextInputLayout) debugView.findViewById(R.id.edittext_wrapper);
        inputLayout.setHint("请输入用户账号");
        final TextInputEditText editText = (TextInputEditText) debugView.findViewById(R.id.edittext);
        String userName = AppContext.getInstance().getUserName();
        editText.setText(userName);
        // Puts the caret at the end of the text; the stored user name must be non-null or length()
        // throws.
        editText.setSelection(userName.length());
        debugView.findViewById(R.id.button).setOnClickListener(v -> submitUserName(editText));
        return debugView;
    }

    private void submitUserName(TextInputEditText editText) {
        String input = editText.getText().toString().trim();
        // Input that is empty after trimming sends no request.
        if (!TextUtils.isEmpty(input)) {
            requestUserInfo(input);
        }
    }

    private void requestUserInfo(String name) {
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = name;
        // The response is handled on the main thread because it updates app state and shows
        // toasts; the empty error handler keeps a failed request from raising RxJava's
        // error-not-implemented exception, so a failure simply does nothing.
        ReactiveApiClient.getService()
                .findUserByEmailandPhone(RequestBuilder.build(req, "user/findUserByEmailandPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPhoneNumResp -> handleUserInfoResponse(getPhoneNumResp), throwable -> {
                });
    }

    private void handleUserInfoResponse(GetPhoneNumResp getPhoneNumResp) {
        // A non-null data block alone counts as success, so a response with data but both fields
        // empty still reports success and closes the screen.
        if (getPhoneNumResp.data != null) {
            if (!TextUtils.isEmpty(getPhoneNumResp.data.userId)) {
                AppContext.getInstance().setUserId(getPhoneNumResp.data.userId);
            }
            if (!TextUtils.isEmpty(getPhoneNumResp.data.mobilePhone)) {
                AppContext.getInstance().setUserName(getPhoneNumResp.data.mobilePhone);
            }
            ToastUtils.showShortToast(this, "用户信息设置成功");
            // Reuses the endpoint event to close DebugViewActivity without changing the endpoint.
            EventBus.getDefault().post(new EndpointDebugModule.EndpointChangedEvent());
        } else {
            ToastUtils.showShortToast(this, "用户信息设置失败- 接口返回错误");
        }
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
