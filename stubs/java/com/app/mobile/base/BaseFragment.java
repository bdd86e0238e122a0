// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.consume.beans.response.QueryCodelistResp;
import com.telrenex.consume.utils.DictionariesCodeListType;

import java.util.HashMap;

/**
 * Root of every fragment: a support Fragment that is its own click listener, holds its root and
 * content views, opens screens by class and reads the logged-in user through UserSession. Network
 * watching, toasts and permissions are in com.telrenex.app.base.BaseMinXinFragment on top of it.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The view the fragment returned from onCreateView; subclasses set it there.
     */
    protected View rootView;

    /**
     * The page layout inside a shared shell layout (see BaseMXFragment).
     */
    protected View contentView;

    /**
     * The activity the fragment was made for or attached to.
     */
    protected Activity hostActivity;

    /**
     * The logged-in user, as AppContext holds it.
     */
    protected UserSession userSession = new UserSession();

    public BaseFragment() {
    }

    public BaseFragment(Activity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that build their view without setting rootView still get it here.
        if (rootView == null) {
            rootView = view;
        }
    }

    /**
     * Finds a view in the fragment's root view.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    // ======== Template hooks; subclasses override the ones they use and call them themselves ====

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initList() {
    }

    public void initListeners() {
    }

    public void setupViews() {
    }

    public void setupAdapter() {
    }

    /**
     * Adapters and dialogs report changed values here; fragments that listen override it.
     */
    public void onValueChanged(int key, Object value) {
    }

    // ======== Opening screens ========

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Opens the screen of the given class with the bundle as its extras; a null bundle adds none.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityWithBundle(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle);
    }

    // ======== Feedback ========

    /**
     * A request could not reach the server: tells the user so.
     */
    public void onRequestFailed() {
        showTip("网络不给力，请稍后重试");
    }

    /**
     * Shows a short tip to the user.
     */
    public void showTip(CharSequence tip) {
        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the loading dialog opened through ToastUtils.showLoading.
     */
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /**
     * Reports an analytics event; only the first map is sent.
     */
    @SafeVarargs
    public final void trackEvent(String eventId, HashMap<String, String>... attributes) {
        AnalyticsTracker.onEvent(getActivity(), eventId, attributes);
    }

    /**
     * True while the fragment is added, not hidden and meant to be seen by the user.
     */
    public boolean isFragmentVisible() {
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    /**
     * The logged-in user's facts, read from AppContext each time they are asked for.
     */
    public static class UserSession {

        public static String getUserId() {
            return AppContext.getInstance().getUserId();
        }

        public static String getUserName() {
            return AppContext.getInstance().getUserName();
        }

        public static boolean isLoggedIn() {
            return AppContext.getInstance().isLoggedIn();
        }

        public static boolean isLogin() {
            return AppContext.getInstance().isLogin();
        }

        public static boolean isVip() {
            return AppContext.getInstance().isVip();
        }

        public static boolean isVipUser() {
            return AppContext.getInstance().isVip();
        }

        /**
         * The login answer gives the VIP level 0, 1 or 2; 2 is the super VIP.
         */
        public static boolean isSuperVip() {
            return "2".equals(AppContext.getInstance().getVipStatus());
        }

        /**
         * The switch to the partner (Me) account is offered once the user has authorised it,
         * which login records as authorisation status "1".
         */
        public static boolean canSwitchAccount() {
            return isLoggedIn() && "1".equals(AppContext.getInstance().getAuthorizationStatus());
        }

        /**
         * The cached loan dictionary of the given type, or null if it is not loaded yet.
         */
        public static QueryCodelistResp.CodeInfo.CodeListInfo getCodeListInfo(DictionariesCodeListType type) {
            return AppContext.getInstance().getCachedCodeList(type);
        }
    }
}
