/*
 * Checks the upload path from phone to platform in one run: a tracked click is saved to the local
 * database, a crash on a background thread is written to the log file, and the UploadService
 * intent that MainActivity started is run under Robolectric until the service stops itself. The
 * platform stub's PlatformState is then read to confirm that both the event and the log arrived
 * with the logged-in user's id, and that the phone's copies are gone. The order matters: logging
 * in comes first so a user id exists, and the app is launched before the crash so the crash has a
 * handler to write the log.
 */
package com.telrenex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.mobile.base.util.SettingsStore;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.telrenex.AppHost;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.bean.AnalysisEventListBean;
import com.telrenex.app.service.UploadService;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.FileLogger;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UploadService, started by MainActivity: the analytics events EventTracker stored in the LiteOrm
 * database and the error log a crash wrote reach the platform (through the loopj ApiClient, whose
 * signature the platform checks), and what was sent is removed on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    @Test
    public void storedEventsAndTheCrashLogAreUploadedAndRemoved() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        host.logIn("13770000001", "secret123");
        // Read after login; both uploads are later matched against this id.
        String userId = AppContext.getInstance().getUserId();

        // a screen records a click; the tracker's timer stores the buffered events
        Map<String, String> fields = new HashMap<>();
        fields.put("borrow_id", "3001");
        EventTracker.trackButton("svc_upload_click", fields);
        EventTracker.saveAndUpload();
        // Proves the event is in the database before the service runs, so the later empty check
        // shows the service removed it rather than that it was never stored.
        assertFalse(storedEvents("svc_upload_click").isEmpty());

        // the app starts (the launcher installs the crash handler) and a background thread crashes
        host.launch();
        host.runUntil(a -> a instanceof MainActivity);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("svc crash for upload");
        }, "svc-worker");
        crashing.start();
        // An uncaught exception's handler runs on the crashing thread before it ends, so join
        // guarantees the log is written before its length is read.
        crashing.join();
        File log = FileLogger.getLogFile(host.app);
        assertTrue(log.length() > 0);

        // MainActivity started the upload service
        Intent upload = null;
        // Drains every started-service intent MainActivity queued; getNextStartedService consumes
        // each one, and the last UploadService intent found is kept.
        for (Intent i = shadowOf(host.app).getNextStartedService(); i != null; i = shadowOf(host.app).getNextStartedService()) {
            if (UploadService.class.getName().equals(i.getComponent().getClassName())) {
                upload = i;
            }
        }
        assertNotNull(upload);
        // Built from the captured intent so the service gets whatever extras MainActivity put on
        // it; startCommand passes flags 0 and start id 1.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, upload).create()
                .startCommand(0, 1);
        // The predicate ignores the activity argument and waits only for the service's own
        // stopSelf, which the test takes as the end of its uploads.
        host.runUntil(a -> shadowOf(service.get()).isStoppedBySelf());

        PlatformState state = AppHost.server().getState();
        // Locks the state object while its lists are iterated.
        synchronized (state) {
            boolean eventSent = false;
            for (String events : state.analyticsEvents) {
                // With |=, one matching batch is enough; the user id is matched as the literal
                // JSON fragment "user_id":"<id>".
                eventSent |= events.contains("svc_upload_click") && events.contains("\"user_id\":\"" + userId + "\"");
            }
            // The list is the failure message, so a failed run shows what did arrive.
            assertTrue(state.analyticsEvents.toString(), eventSent);
            boolean logSent = false;
            for (String l : state.errorLogs) {
                // The uploaded log must begin with a userId line for this user and contain the
                // crash message from the worker thread.
                logSent |= l.startsWith("userId=" + userId + "\n") && l.contains("svc crash for upload");
            }
            assertTrue(state.errorLogs.toString(), logSent);
        }
        assertTrue(storedEvents("svc_upload_click").isEmpty());
        // File.length gives 0 for a missing file too, so this passes whether the log was emptied
        // or deleted.
        assertEquals(0, log.length());
        service.destroy();
    }

    /**
     * Loads every stored event, then filters in memory by button code; removeIf needs the query
     * result to be a mutable list.
     */
    private static List<AnalysisEventListBean> storedEvents(String buttonCode) {
        List<AnalysisEventListBean> all = AppContext.getInstance().getDb()
                .query(QueryBuilder.create(AnalysisEventListBean.class));
        all.removeIf(e -> !buttonCode.equals(e.button_code));
        return all;
    }
}
