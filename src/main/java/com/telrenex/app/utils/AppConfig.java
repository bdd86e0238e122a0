/*
 * Every value is a mutable public static field with no accessors and no locking, so any class
 * assigns and reads it directly. AuthUtil, for one, stores the server's userType here during its
 * account check. Nothing here writes the values anywhere or reads them back.
 */
package com.telrenex.app.utils;

/**
 * The app's run-time flags and values, shared by the screens that set and read them. They live in
 * memory only and start from these values on every process start.
 */
public class AppConfig {

    // ================= invite pages (H5) =================
    // The first commit does not hold these page addresses; they follow the example host of
    // EndpointManager's default endpoint and must be set to the real pages.

    /**
     * 邀请好友页面
     */
    public static String INVITE_URL = "https://app.lending.example/invite/invite.html";

    /**
     * 邀请好友收益页面
     */
    public static String INVITE_FRIEND_URL = "https://app.lending.example/invite/inviteIncome.html";

    /**
     * The invite page address the server last handed out; the fixed page until then.
     */
    public static String inviteUrl = INVITE_URL;

    // ================= app state =================

    /**
     * False once the app has gone to the background; the next resume asks for the gesture.
     */
    public static boolean inForeground = false;

    /**
     * Every page that closes sets this back to true, so a return from the background checks the
     * gesture password.
     */
    public static boolean gestureCheckRequired = true;

    /**
     * Starts false on every process start, like isLoggedIn below, and stays false until some code
     * sets it.
     */
    public static boolean gestureEnabled = false;

    public static boolean isLoggedIn = false;

    /**
     * Set when a login through the partner page changed who is logged in.
     */
    public static boolean loginStateChanged = false;

    /**
     * True while the avatar picker is open, so returning from it is not a return from the
     * background.
     */
    public static boolean isAvatarPicking = false;

    /**
     * Set once the mobile-data warning has been shown in this run.
     */
    public static boolean mobileWarningShown = false;

    /**
     * Cleared once the user has followed the trade password guide.
     */
    public static boolean payPwdGuideFlag;

    /**
     * Cleared when a loan form screen has restored its saved state.
     */
    public static boolean resumeFlag;

    /**
     * Has no initializer, so it starts false, as do payPwdGuideFlag and resumeFlag above.
     */
    public static boolean fundDetailFlag;

    // ================= user and account facts from the server =================

    /**
     * Deposit (bank custody) user type; 0 is a user whose deposit account is open.
     */
    public static int userType;

    /**
     * The account centre's deposit status: 0 old account only, 1 deposit account only, 2 both.
     */
    public static int depositUserType;

    /**
     * These string facts are kept exactly as received. Each is null until first assigned, because
     * none has an initializer.
     */
    public static String accountOpenStatus;
    public static String realNameStatus;
    public static String bankCardState;
    public static String bankCardSwitch;
    public static String rank;
    public static String vip;
    public static String fund;
    public static String plan;
    public static String capitalOldAccount;
    public static String myOldAccount;
    public static String riskShow;
    public static String maskedPhone;
    public static String userEmail;

    /**
     * Both unread counts start at 0 on each run.
     */
    public static int unreadMessageCount;
    public static int unreadServiceCount;

    // ================= sharing =================

    /**
     * True once the last share has been answered (MXShareUtils.dispatchShareResult); every share
     * entry point sets it back to false. Nothing reads it.
     */
    public static boolean shareAnswered = false;

    /**
     * A separate flag from shareAnswered; it starts false.
     */
    public static boolean shareFlag = false;

    /**
     * The answer of the last WeChat/QQ share: 0 success, -1 cancelled, anything else failed.
     */
    public static int shareResult = -1;

    /**
     * The answer of the last Weibo share: 1 success, 2 failed, 3 cancelled.
     */
    public static int sinaResult = -1;

    /**
     * The answer of the last WeChat request: 0 approved, -1 cancelled, 1 denied or failed.
     */
    public static int wxResult = -1;

    // ================= list animations =================

    /**
     * Rows of the finance lists slide in, one after another, up to this position (the first
     * screenful of rows).
     */
    public static int maxAnimatedPosition = 5;
    /**
     * Starts equal to maxAnimatedPosition. Both are plain fields, so changing one does not change
     * the other.
     */
    public static int animatedItemCount = 5;
    /**
     * Both direction flags start true.
     */
    public static boolean animateFromRight = true;
    public static boolean slideFromRight = true;
}
