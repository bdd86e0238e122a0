/*
 * Drives the app's update flow under Robolectric. The first test starts MainActivity so that
 * SyncService gets started, runs that service until the "update" preferences hold updateNum "1",
 * then checks the label on AboutUsActivity, clicks the check row, accepts the offer dialog and
 * runs the ApkUpdateService it starts. It then polls until the installer intent appears and checks
 * the progress dialog and the saved APK. The second test leaves the flag unset and expects the
 * up-to-date label and toast, with no offer dialog.
 */
package com.telrenex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AboutUsActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.service.SyncService;
import com.telrenex.reactive.network.download.ApkUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipFile;

/**
 * The update check on AboutUsActivity (UpdateChecker, appVersionMsg/updateMsg) and the download
 * of the offered package by ApkUpdateService (DownloadClient, progress through
 * ProgressResponseBody), handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        AppHost host = new AppHost(false);
        // MainActivity starts SyncService beside UploadService; it keeps the platform's update flag
        SettingsStore.put(host.app, "localVersion", 1);
        host.start(new Intent(host.app, MainActivity.class));
        Intent sync = null;
        // Drains every started service, not just the first, because MainActivity starts more than
        // one; the last SyncService intent wins. Draining also empties the queue, so the
        // getNextStartedService call after the offer click sees only services started from then
        // on.
        for (Intent started; (started = shadowOf(host.app).getNextStartedService()) != null; ) {
            sync = SyncService.class.getName().equals(started.getComponent().getClassName()) ? started : sync;
        }
        assertNotNull("SyncService was not started", sync);
        // The service is only created and sent a start command (flags 0, startId 1) through the
        // controller, because starting it from the activity does not run its lifecycle here.
        Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
        // The empty default keeps the condition false until something writes updateNum, which the
        // test takes as SyncService having stored the update flag.
        host.runUntil(a -> "1".equals(host.app.getSharedPreferences("update", Context.MODE_PRIVATE).getString("updateNum", "")));
        // Reports external storage as mounted from here on, before AboutUsActivity opens and the
        // download runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutUsActivity about = (AboutUsActivity) host.start(new Intent(host.app, AboutUsActivity.class));
        // With the flag stored, the version label shows the upgrade text; the second test expects
        // the up-to-date text in the same view.
        assertEquals("升级至新版本", text(about.findViewById(R.id.tv_current_version)));

        about.findViewById(R.id.rl_check_version).performClick();
        // Requiring bt_right tells the offer dialog apart from any other dialog that may be
        // showing.
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_right) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(text(offer.findViewById(R.id.tv_info)).startsWith("发现新版本 1.1.0"));
        assertEquals("立即更新", text(offer.findViewById(R.id.bt_right)));

        offer.findViewById(R.id.bt_right).performClick();
        Intent download = shadowOf(host.app).getNextStartedService();
        assertEquals(ApkUpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").endsWith("/exampleapp-1.1.0.apk"));

        ServiceController<ApkUpdateService> service = Robolectric.buildService(ApkUpdateService.class, download)
                .create().startCommand(0, 1);
        Intent install = null;
        // Allows 30 seconds of wall time. Each round advances the main looper by 100 ms of
        // simulated time, then sleeps 20 ms so the download can move on off the main thread. It
        // then looks for an activity started from AboutUsActivity.
        long end = System.currentTimeMillis() + 30000;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            install = shadowOf(about).getNextStartedActivity();
        }
        assertNotNull("the installer was not opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the progress dialog went up to 100 and is gone
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());

        File apk = new File(install.getData().getPath());
        // saved in the app's own external files folder, not on shared storage
        assertEquals(host.app.getExternalFilesDir(null).getCanonicalFile(), apk.getCanonicalFile().getParentFile());
        try (ZipFile zip = new ZipFile(apk)) {
            InputStream in = zip.getInputStream(zip.getEntry("AndroidManifest.xml"));
            ByteArrayOutputStream manifest = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the entry, which stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                manifest.write(buf, 0, n);
            }
            assertTrue(new String(manifest.toByteArray(), StandardCharsets.UTF_8).contains("versionName=\"1.1.0\""));
            // getSize gives the uncompressed size, here 64 × 1024 = 65536 bytes, or -1 when the
            // zip does not record it.
            assertEquals(64 * 1024, zip.getEntry("classes.dex").getSize());
        }
        service.destroy();
    }

    @Test
    public void withoutTheUpdateFlagTheCheckSaysUpToDate() throws Exception {
        AppHost host = new AppHost(false);
        // No SyncService run and no stored flag, so the activity starts in the up-to-date state.
        AboutUsActivity about = (AboutUsActivity) host.start(new Intent(host.app, AboutUsActivity.class));
        assertEquals("已是最新版本", text(about.findViewById(R.id.tv_current_version)));

        about.findViewById(R.id.rl_check_version).performClick();
        host.runUntil(a -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        // Ten further steps after the toast give a late offer dialog the chance to appear before
        // the check below.
        for (int i = 0; i < 10; i++) {
            host.step();
        }
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.bt_right) == null);
        assertEquals("已是最新版本", text(about.findViewById(R.id.tv_current_version)));
    }

    /**
     * Throws ClassCastException for a non-TextView, and NullPointerException when findViewById
     * found nothing.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
