/*
 * In onCreate it sets up, once per process, the event bus, the image loader, the database, event
 * tracking, push registration and top-bar tracking, and stores the instance for the static
 * getters. Session values are read from and written to SettingsStore on every call, and the
 * setters store null as "" (or as "0" for the status values). The loan and address dictionaries
 * are read back from the database. CrashReportHandler writes a crash report with session and
 * device facts before the previous handler takes over.
 */
package com.telrenex.app.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.RefWatcher;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.ChannelUtils;
import com.telrenex.app.utils.DeviceInfo;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.FileLogger;
import com.telrenex.app.utils.TopBarHelper;
import com.telrenex.app.view.GestureKeyStore;
import com.telrenex.consume.beans.response.AddressCodeInfo;
import com.telrenex.consume.beans.response.QueryCodelistResp;
import com.telrenex.consume.utils.DictionariesCodeListType;
import com.telrenex.reactive.utils.EventBusUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBusException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Application. It holds the app-wide services (image loader, database, leak watcher, gesture
 * key store) and the logged-in user's session, which is kept in SettingsStore so it survives a
 * restart.
 */
public class AppContext extends Application {

    // Settings keys of the session. JsonResponseHandler reads "_userId" and "_userName" itself.
    private static final String KEY_USER_ID = "_userId";
    private static final String KEY_USER_NAME = "_userName";
    private static final String KEY_LAST_USER_NAME = "_lastUserName";
    private static final String KEY_VIP_STATUS = "_vipStatus";
    private static final String KEY_PHONE_NUMBER = "_phoneNumber";
    private static final String KEY_REGISTER_PHONE = "_registerPhone";
    private static final String KEY_REGISTER_NAME = "_userRegisterName";
    private static final String KEY_ME_PHONE = "_mePhone";
    private static final String KEY_IS_ME_USER = "_isMeUser";
    private static final String KEY_AUTHORIZATION_STATUS = "_authorizationStatus";

    /**
     * Name of the database file that onCreate opens.
     */
    private static final String DB_NAME = "telrenex.db";

    /**
     * Set at the start of onCreate; until then the static getters return null.
     */
    private static AppContext instance;

    /**
     * Set by MainActivity once its first tab is shown, and cleared when it is destroyed.
     */
    public static boolean initialized = false;

    public static ImageLoader imageLoader;

    /**
     * Options for bank logos and list images: cached in memory and on disk.
     */
    public static DisplayImageOptions imageOptions;

    /**
     * The same object as imageOptions; both are set in initImageLoader.
     */
    public static DisplayImageOptions displayOptions;

    /**
     * The disabled watcher until WelcomeActivity installs LeakCanary in debug builds.
     */
    private static RefWatcher refWatcher = RefWatcher.DISABLED;

    /**
     * Null until onCreate opens it; the dictionary reads below depend on it.
     */
    private LiteOrm db;

    /**
     * Created on first request instead of in onCreate.
     */
    private GestureKeyStore gestureKeyStore;

    /**
     * Time the last verification code was sent, and the phone it went to; kept in memory only.
     */
    private long codeSentTime;
    private String codeSentPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup below, so code that runs during it can already use the static
        // getters.
        instance = this;

        try {
            EventBusUtil.init();
        } catch (EventBusException e) {
            // The default bus lives as long as the process. A second Application in the same
            // process (as under a test runner) finds it already installed and keeps it.
            AppLog.logException("", e);
        }

        initImageLoader();

        db = LiteOrm.newSingleInstance(this, DB_NAME);
        EventTracker.init(this);

        // The callbacks only log the device token or the failure; nothing else in this class waits
        // on them.
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                AppLog.logInfo("push deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                AppLog.logError("push register failed:" + s + " " + s1);
            }
        });

        // TopBarHelper follows the resumed activity to find its top bar.
        registerActivityLifecycleCallbacks(TopBarHelper.getInstance());
    }

    private void initImageLoader() {
        // The global loader must be initialised before it displays anything; the static field then
        // points at the same instance.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        displayOptions = imageOptions;
    }

    // ================= static access =================

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static AppContext getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    public static void setRefWatcher(RefWatcher watcher) {
        refWatcher = watcher;
    }

    // ================= services =================

    /**
     * The database of the analytics events and the cached loan dictionaries.
     */
    public LiteOrm getDb() {
        return db;
    }

    /**
     * The gesture key store, which keeps the gesture password.
     */
    public GestureKeyStore getGestureKeyStore() {
        // Built on first use, so the store is not created until a caller needs it.
        if (gestureKeyStore == null) {
            gestureKeyStore = new GestureKeyStore(this);
        }
        return gestureKeyStore;
    }

    /**
     * Removes the stored gesture password.
     */
    public void clearLockPattern() {
        getGestureKeyStore().writePattern(null);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a network that is not connected, including one still connecting,
        // both count as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Adds the logged-in user's id to a page address, encrypted with AES/CBC under the given key
     * and iv and Base64-encoded, so the page can tell who opened it. A guest's address is left as
     * it is.
     */
    public String signRequestUrl(String url, String key, String iv, boolean loggedIn) {
        if (!loggedIn) {
            return url;
        }
        try {
            // AES needs a key of 16, 24 or 32 bytes and a 16-byte iv once encoded as UTF-8; any
            // other length makes init throw, and the plain url is returned. With PKCS5 padding a
            // 5-byte id fills one 16-byte block.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            byte[] encrypted = cipher.doFinal(getUserId().getBytes("UTF-8"));
            String userId = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            // Base64 can hold '+', '/' and '=', which URL encoding escapes, so "a+b=" becomes
            // "a%2Bb%3D". The parameter is joined with "&" when the url already has a query and
            // with "?" when it does not.
            return url + (url.contains("?") ? "&" : "?") + "userId=" + URLEncoder.encode(userId, "UTF-8");
        } catch (Exception e) {
            AppLog.logException("", e);
            return url;
        }
    }

    // ================= loan dictionary caches =================

    /**
     * The stored dictionary of the given type, or null when none is stored yet.
     */
    public QueryCodelistResp.CodeInfo.CodeListInfo getCachedCodeList(DictionariesCodeListType type) {
        List<QueryCodelistResp.CodeInfo.CodeListInfo> lists =
                db.query(QueryBuilder.create(QueryCodelistResp.CodeInfo.CodeListInfo.class));
        if (lists != null) {
            // The type's code is compared as text, so code 3 matches a list whose type is "3".
            String code = String.valueOf(type.getCode());
            for (QueryCodelistResp.CodeInfo.CodeListInfo list : lists) {
                if (code.equals(list.type)) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * The stored address dictionary (provinces, cities, counties), or null when none is stored.
     */
    public AddressCodeInfo getCachedAddressCodes() {
        List<AddressCodeInfo> infos = db.query(QueryBuilder.create(AddressCodeInfo.class));
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        // Only the first stored row is used when there are several.
        return infos.get(0);
    }

    public long getCodeSentTime() {
        return codeSentTime;
    }

    public void setCodeSentTime(long codeSentTime) {
        this.codeSentTime = codeSentTime;
    }

    public String getCodeSentPhone() {
        return codeSentPhone;
    }

    public void setCodeSentPhone(String codeSentPhone) {
        this.codeSentPhone = codeSentPhone;
    }

    // ================= session =================

    public String getUserId() {
        return SettingsStore.get(this, KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        // Null is stored as an empty string, which isLoggedIn reads as logged out.
        SettingsStore.put(this, KEY_USER_ID, userId == null ? "" : userId);
    }

    /**
     * A user counts as logged in while a user id is stored.
     */
    public boolean isLoggedIn() {
        return getUserId().length() > 0;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getUserName() {
        return SettingsStore.get(this, KEY_USER_NAME, "");
    }

    /**
     * Also remembered as the last user name, which the login screen fills in and which logout
     * keeps.
     */
    public void setUserName(String userName) {
        SettingsStore.put(this, KEY_USER_NAME, userName == null ? "" : userName);
        // A null or empty name clears the current name but keeps the last one.
        if (userName != null && userName.length() > 0) {
            SettingsStore.put(this, KEY_LAST_USER_NAME, userName);
        }
    }

    public String getLastUserName() {
        return SettingsStore.get(this, KEY_LAST_USER_NAME, "");
    }

    /**
     * A phone found already registered is remembered as the name to log in with.
     */
    public void setLoginPhone(String phone) {
        // Writes the same key that setUserName fills, so whichever of the two runs last decides
        // the name offered at login.
        SettingsStore.put(this, KEY_LAST_USER_NAME, phone == null ? "" : phone);
    }

    /**
     * The phone the user last tried to register, shown again on the register screen.
     */
    public void setRegisterPhone(String phone) {
        SettingsStore.put(this, KEY_REGISTER_PHONE, phone == null ? "" : phone);
    }

    public String getSavedPhone() {
        return SettingsStore.get(this, KEY_REGISTER_PHONE, "");
    }

    public void setUserRegisterName(String name) {
        SettingsStore.put(this, KEY_REGISTER_NAME, name == null ? "" : name);
    }

    public String getPhoneNumber() {
        return SettingsStore.get(this, KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber) {
        SettingsStore.put(this, KEY_PHONE_NUMBER, phoneNumber == null ? "" : phoneNumber);
    }

    /**
     * The VIP level from login or the account info: "0" none, "1" VIP, "2" super VIP.
     */
    public String getVipStatus() {
        return SettingsStore.get(this, KEY_VIP_STATUS, "0");
    }

    public void setVipStatus(String vipStatus) {
        SettingsStore.put(this, KEY_VIP_STATUS, vipStatus == null ? "0" : vipStatus);
    }

    public void setIsVip(String isVip) {
        setVipStatus(isVip);
    }

    public boolean isVip() {
        String status = getVipStatus();
        // Any value other than "" and "0" counts, so both "1" and "2" are VIP.
        return status.length() > 0 && !"0".equals(status);
    }

    public void setMePhone(String mePhone) {
        SettingsStore.put(this, KEY_ME_PHONE, mePhone == null ? "" : mePhone);
    }

    public void setIsMeUser(String isMeUser) {
        SettingsStore.put(this, KEY_IS_ME_USER, isMeUser == null ? "" : isMeUser);
    }

    /**
     * "1" once the user has authorised the partner (Me) account, "0" otherwise.
     */
    public String getAuthorizationStatus() {
        return SettingsStore.get(this, KEY_AUTHORIZATION_STATUS, "0");
    }

    public void setAuthorizationStatus(String status) {
        SettingsStore.put(this, KEY_AUTHORIZATION_STATUS, status == null ? "0" : status);
    }

    /**
     * Logs the user out: every session value goes, except the last user name the login screen
     * offers again.
     */
    public void clearUserData() {
        SettingsStore.delete(this, KEY_USER_ID);
        SettingsStore.delete(this, KEY_USER_NAME);
        SettingsStore.delete(this, KEY_VIP_STATUS);
        SettingsStore.delete(this, KEY_PHONE_NUMBER);
        SettingsStore.delete(this, KEY_ME_PHONE);
        SettingsStore.delete(this, KEY_IS_ME_USER);
        SettingsStore.delete(this, KEY_AUTHORIZATION_STATUS);
        // Also clears the in-memory flag in AppConfig, which the stored values do not cover.
        AppConfig.isLoggedIn = false;
    }

    // ================= device and channel facts =================

    /**
     * The channel the app was published through (UMENG_CHANNEL in the manifest).
     */
    public String getChannelCode() {
        // Falls back to an empty string when no channel is found.
        return ChannelUtils.getChannel(this, "");
    }

    /**
     * The promotion code sent as "ref": the publishing channel.
     */
    public String getAppCode() {
        return getChannelCode();
    }

    public String getRefCode() {
        return getChannelCode();
    }

    public String getTid() {
        return getChannelCode();
    }

    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            AppLog.logException("", e);
            // Any lookup failure gives an empty version name.
            return "";
        }
    }

    public String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    public String getScreenResolution() {
        return DeviceInfo.getScreenSize(this);
    }

    public String getNetworkType() {
        return DeviceInfo.getNetworkType(this);
    }

    public String getPlatform() {
        return "android";
    }

    public String getDeviceFingerprint() {
        return DeviceInfo.getDeviceUniqueId(this);
    }

    /**
     * The app reads no location, so the position is sent empty.
     */
    public String getLongitude() {
        return "";
    }

    /**
     * Catches what nothing else caught: the stack trace goes to the log and to the error log
     * file that UploadService sends, then the platform's own handler ends the process.
     */
    public static class CrashReportHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Read when the handler is built, before the caller installs it, so it keeps the handler
         * that was the default until then.
         */
        private final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            AppLog.logException("uncaught in " + thread.getName(), ex);
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            StringBuffer log = new StringBuffer();
            log.append("\n------------------------------------------------------------------------");
            log.append("\ndate:" + new Date().toLocaleString());
            // Session and device lines are added only once the Application exists; a crash before
            // onCreate is logged without them.
            if (instance != null) {
                log.append("\nuserId:" + instance.getUserId());
                log.append("\nversion:" + instance.getVersionName());
                log.append("\nmodel:" + instance.getDeviceModel());
                log.append("\nos:" + instance.getOsVersion());
            }
            log.append("\nthread:" + thread.getName());
            log.append("\ncrash:" + writer.toString());
            // Saved before the crash is passed on, because that handler ends the process.
            FileLogger.saveLog(log);
            if (defaultHandler != null) {
                // With no earlier handler the crash is logged and saved, and this method ends the
                // process by no other means.
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
