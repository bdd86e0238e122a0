/*
 * Drives the personal-info screen end to end. It picks an avatar from the gallery, crops and
 * uploads it, then sets a nickname and a signature, checking each both on screen and in the stub
 * server's records. Other tests cover the about page's version and update check, the account
 * centre's balance, and sending feedback. Activity results are handed to the caller by hand with
 * Robolectric's receiveResult, using the request intent the caller started. Assertions read the
 * server state directly through the user object and ProfileRoutes, so they check what was stored
 * and not only what was shown.
 */
package com.telrenex.account;

import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AboutUsActivity;
import com.telrenex.app.activity.AccountInfoActivity;
import com.telrenex.app.activity.FeedBackActivity;
import com.telrenex.app.activity.NicknameActivity;
import com.telrenex.app.activity.PersonalizedSignatureActivity;
import com.telrenex.stub.server.PlatformState;
import com.telrenex.stub.server.ProfileRoutes;
import com.telrenex.zhy.clippic.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal-info screen and what it opens: avatar, nickname, signature; and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void avatarNicknameAndSignatureAreEditedFromPersonalInfo() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000001", "secret123");
        PlatformState.User u = user("13710000001");

        Activity info = host.start(new Intent(host.app, AccountInfoActivity.class));
        // The nickname placeholder appearing marks the profile as loaded. The phone is then shown
        // with its middle four digits replaced by asterisks.
        host.runUntil(a -> text(a, R.id.tv_nickname).startsWith("还没有昵称"));
        assertEquals("137****0001", text(info, R.id.tv_phone_auth));

        // 头像 opens the choice sheet; 从相册选择 closes it and asks for a picture
        info.findViewById(R.id.rl_portrait).performClick();
        // Tapping the portrait row shows the choice sheet as the latest dialog; choosing the
        // gallery must also close it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // AppHost.texts lists the sheet's visible texts in view order, so this pins both the
        // labels and their order.
        assertEquals("| 从相册选择 | 拍照 | 取消 |", AppHost.texts(sheet.getWindow().getDecorView()));
        sheet.findViewById(R.id.select_img_gallery).performClick();
        assertFalse(sheet.isShowing());
        // The pick request is taken from the info screen's started intents and is passed back
        // unchanged below, so the answer matches the request.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery hands back a red picture; the crop screen's 确定 returns its square, which is uploaded
        File picture = new File(host.app.getCacheDir(), "gallery.png");
        // The picture is 40 by 30, so a square crop of it is 30 by 30, the width
        // showsUploadedAvatar looks for.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick with the file's URI, which the info screen passes on to the crop
        // screen.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity crop = host.runUntil(a -> a instanceof CropImageActivity);
        crop.findViewById(R.id.tv_topbar_right).performClick();
        // The crop screen's result code and data are delivered to the info screen by hand, with
        // the crop screen's own intent as the request.
        shadowOf(info).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ImageView portrait = (ImageView) info.findViewById(R.id.civ_portrait);
        // Keeps the local preview bitmap so the later check can tell it apart from the image
        // fetched after the upload.
        Bitmap preview = ((BitmapDrawable) portrait.getDrawable()).getBitmap();
        host.runUntil(a -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // the local preview gives way to the image the platform serves at the address it answered
        host.runUntil(a -> showsUploadedAvatar(portrait, preview));

        info.findViewById(R.id.rl_nickname).performClick();
        Activity nick = host.runUntil(a -> a instanceof NicknameActivity);
        // nothing typed: refused on the screen
        nick.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("您还未输入昵称哦！", ShadowToast.getTextOfLatestToast());
        assertNull(u.nickname);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("小明理财");
        nick.findViewById(R.id.tv_topbar_right).performClick();
        // Waits for the current screen to finish, which the nickname screen does once its save has
        // gone through.
        host.runUntil(a -> a.isFinishing());
        assertEquals("小明理财", u.nickname);

        info = host.start(new Intent(host.app, AccountInfoActivity.class));
        // A fresh info screen must show both the new nickname and the uploaded avatar. Passing
        // null as the other bitmap accepts any red 30 px bitmap, so the avatar has to come back
        // from the server on reload.
        host.runUntil(a -> text(a, R.id.tv_nickname).equals("小明理财") && showsUploadedAvatar((ImageView) a.findViewById(R.id.civ_portrait), null));
        info.findViewById(R.id.rl_signature).performClick();
        Activity sign = host.runUntil(a -> a instanceof PersonalizedSignatureActivity);
        ((EditText) sign.findViewById(R.id.et_content)).setText("稳健投资");
        sign.findViewById(R.id.tv_topbar_right).performClick();
        host.runUntil(a -> a.isFinishing());
        // The signature is kept by ProfileRoutes, not on the user object, and saving it leaves the
        // nickname as it was.
        assertEquals("稳健投资", ProfileRoutes.of(AppHost.server().getState()).signatureOf(u.id));
        assertEquals("小明理财", u.nickname);

        // the signature screen opens on the saved one; its text replaced, the new one is saved
        info = host.start(new Intent(host.app, AccountInfoActivity.class));
        host.runUntil(a -> text(a, R.id.tv_signature).equals("稳健投资"));
        info.findViewById(R.id.rl_signature).performClick();
        sign = host.runUntil(a -> a instanceof PersonalizedSignatureActivity);
        ((EditText) sign.findViewById(R.id.et_content)).setText("长期持有");
        sign.findViewById(R.id.tv_topbar_right).performClick();
        host.runUntil(a -> a.isFinishing());
        // A second save replaces the stored signature rather than adding another one.
        assertEquals("长期持有", ProfileRoutes.of(AppHost.server().getState()).signatureOf(u.id));
    }

    /** Whether the avatar shows, in another bitmap than this one, the red 30 px square uploaded. */
    private static boolean showsUploadedAvatar(ImageView avatar, Bitmap other) {
        // Only a BitmapDrawable counts, so a placeholder of another drawable type gives false. The
        // centre pixel at (15, 15) must be nearly pure red, with red above 240 and green below 16,
        // which leaves room for small colour shifts.
        android.graphics.drawable.Drawable d = avatar.getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return b != null && b != other && b.getWidth() == 30 && Color.red(b.getPixel(15, 15)) > 240
                && Color.green(b.getPixel(15, 15)) < 16;
    }

    @Test
    public void aboutUsShowsTheVersionAndNeedsNoUpdateCheckWithoutAnAnnouncedOne() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000003", "secret123");
        Activity about = host.start(new Intent(host.app, AboutUsActivity.class));
        // The expected version comes from the package manager, so the assertion follows whatever
        // versionName the build sets.
        String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
        assertEquals("当前版本 " + version, text(about, R.id.tv_version));
        // With no newer version announced, the page says it is current and the check button
        // answers only with a toast, opening no download or dialog the test waits for.
        assertEquals("已是最新版本", text(about, R.id.tv_current_version));
        about.findViewById(R.id.rl_check_version).performClick();
        host.runUntil(a -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountCentreShowsTheBalancesTheServerKeeps() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000004", "secret123");
        PlatformState.User u = user("13710000004");
        com.google.gson.JsonObject recharge = new com.google.gson.JsonObject();
        recharge.addProperty("amount", 5000);
        // The single 5000 recharge is the balance the account centre should show.
        synchronized (AppHost.server().getState()) {
            u.recharges.add(recharge);
        }
        // localVersion is set to 1 before the main screen starts, as HomeMenuTest also does before
        // opening MainActivity.
        com.app.mobile.base.util.SettingsStore.put(host.app, "localVersion", 1);
        Activity main = host.start(new Intent(host.app, com.telrenex.app.activity.MainActivity.class));
        main.findViewById(R.id.iv_nav_account_center).performClick();
        // (the gesture setup may come to the front; the tab is read behind it)
        host.runUntil(a -> main.findViewById(R.id.tv_mxd_used_capital) != null
                && text(main, R.id.tv_mxd_used_capital).equals("5,000.00"));
        // The deposit balance shows -- for this user, whose record has no deposit fields set.
        assertEquals("--", text(main, R.id.tv_deposit_used_capital));
    }

    @Test
    public void feedbackIsSentAndBlankFeedbackIsNot() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000002", "secret123");
        PlatformState.User u = user("13710000002");
        // Held for the whole test; feedbackOf returns the list of feedback texts stored for a user
        // id.
        ProfileRoutes profile = ProfileRoutes.of(AppHost.server().getState());

        Activity about = host.start(new Intent(host.app, AboutUsActivity.class));
        about.findViewById(R.id.rl_feed_back).performClick();
        Activity fb = host.runUntil(a -> a instanceof FeedBackActivity);
        ((EditText) fb.findViewById(R.id.et_feed_back)).setText("   ");
        fb.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("请您留下宝贵意见", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.feedbackOf(u.id).isEmpty());

        ((EditText) fb.findViewById(R.id.et_feed_back)).setText("希望增加夜间模式");
        fb.findViewById(R.id.tv_topbar_right).performClick();
        // A successful send finishes the feedback screen, and the thanks toast follows.
        host.runUntil(a -> a.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Exactly one entry, holding the text as typed, shows that the blank attempt stored
        // nothing and the second send stored once.
        assertEquals(1, profile.feedbackOf(u.id).size());
        assertEquals("希望增加夜间模式", profile.feedbackOf(u.id).get(0));
    }
}
