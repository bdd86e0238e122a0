/*
 * When started, the service reads up to one batch of stored events and the whole error log, and
 * posts each as its own request. It counts the requests still waiting for an answer in
 * pendingUploads. Each answer, accepted or not, lowers the count through onUploadFinished, and the
 * service stops when the count reaches zero. Data is removed only when the server answers with
 * result "1": the sent events from the database, or the sent bytes from the front of the log file.
 */
package com.telrenex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.response.BaseResp;
import com.app.mobile.base.util.AppLog;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.URLs;
import com.telrenex.app.beans.bean.AnalysisBean;
import com.telrenex.app.beans.request.AnalysisReq;
import com.telrenex.app.beans.request.BaseReq;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.FileLogger;
import com.telrenex.app.utils.JsonResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import cz.msebera.android.httpclient.Header;

/**
 * Sends what the app has collected: the stored analytics events (UPLOAD_EVENT_LOGS) and the error
 * log file (UPLOAD_ERROR_LOGS). What the server took is removed; what failed stays for the next
 * start. The service stops itself once both answers are in.
 */
public class UploadService extends Service {

    /**
     * Events sent in one request.
     */
    private static final int EVENT_BATCH_SIZE = 100;

    /**
     * Counts requests that were posted and have not been answered yet; 0 means nothing is in
     * flight. The service stops each time the count comes back to 0.
     */
    private int pendingUploads = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, so it hands out no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while an upload is running leaves it alone; the next start sends what came since.
        if (pendingUploads == 0) {
            uploadEvents();
            uploadErrorLog();
            // Both sources were empty or unreadable, so no response callback will ever come to
            // stop the service; it has to stop here.
            if (pendingUploads == 0) {
                stopSelf();
            }
        }
        // If the process is killed, the system does not restart the service by itself. Unsent data
        // stays on disk until the next explicit start.
        return START_NOT_STICKY;
    }

    private void uploadEvents() {
        final AnalysisBean bean = EventTracker.loadRecent(EVENT_BATCH_SIZE);
        // Nothing is stored, so no request is sent and the counter is left untouched, which lets
        // onStartCommand stop at once.
        if (bean.event_list == null || bean.event_list.isEmpty()) {
            return;
        }
        AnalysisReq req = new AnalysisReq();
        req.appUserAccessInfo = JSON.toJSONString(bean);
        // The count goes up before the post, so the matching onUploadFinished can never take it
        // below zero.
        pendingUploads++;
        AppApi.getInstance().post(req, URLs.UPLOAD_EVENT_LOGS, new JsonResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, BaseResp resp) {
                if (resp != null && "1".equals(resp.result)) {
                    // Deletes exactly the batch that was sent, as held in the captured bean,
                    // rather than running a fresh query.
                    AppContext.getInstance().getDb().delete(bean.event_list);
                }
                onUploadFinished();
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String json, Throwable ex) {
                // A failed or unreadable answer leaves the events stored, so a later start sends
                // them again.
                onUploadFinished();
            }
        });
    }

    private void uploadErrorLog() {
        final File file = FileLogger.getLogFile(this);
        if (!file.exists() || file.length() == 0) {
            return;
        }
        final String log = readFile(file);
        if (log == null) {
            return;
        }
        // This length is what removeSentPart drops on success. Anything FileLogger appends while
        // the request runs lies beyond it and is kept.
        final long sentLength = file.length();
        ErrorLogReq req = new ErrorLogReq();
        req.userId = AppContext.getInstance().getUserId();
        req.logInfo = log;
        pendingUploads++;
        AppApi.getInstance().post(req, URLs.UPLOAD_ERROR_LOGS, new JsonResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, BaseResp resp) {
                if (resp != null && "1".equals(resp.result)) {
                    // Only an accepted answer trims the log; otherwise the whole file is sent
                    // again the next time.
                    removeSentPart(file, sentLength);
                }
                onUploadFinished();
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String json, Throwable ex) {
                onUploadFinished();
            }
        });
    }

    /**
     * Called exactly once per posted request, from whichever callback fires, so every increment is
     * matched by one decrement.
     */
    private void onUploadFinished() {
        pendingUploads--;
        if (pendingUploads == 0) {
            stopSelf();
        }
    }

    private static String readFile(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length at open time. The loop fills it because a
            // single read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // The file ended before the buffer was full. The String below uses only the bytes
                // that were actually read.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // UTF-8 matches the encoding FileLogger.saveLog writes with.
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            AppLog.logException("", e);
            // A null result makes uploadErrorLog skip the upload and leave the file as it is.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLog.logException("", e);
                }
            }
        }
    }

    /**
     * Drops the first sentLength bytes of the log, keeping what was written while it was sent.
     */
    private static void removeSentPart(File file, long sentLength) {
        // A static synchronized method locks its class, so this block shares saveLog's lock. No
        // append can land between reading the tail and rewriting the file.
        synchronized (FileLogger.class) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                // Example: a 500-byte file with sentLength 300 keeps bytes 300 to 499 (200 bytes).
                // If the file is now shorter than sentLength, rest is clamped to 0, the seek to
                // the end, and the file ends up empty.
                long rest = raf.length() - sentLength;
                byte[] tail = new byte[(int) Math.max(rest, 0)];
                raf.seek(Math.min(sentLength, raf.length()));
                raf.readFully(tail);
                raf.close();
                // The file is opened without append, so it is truncated and then holds only the
                // kept tail.
                FileOutputStream out = new FileOutputStream(file, false);
                out.write(tail);
                out.close();
            } catch (IOException e) {
                AppLog.logException("", e);
            }
        }
    }

    /**
     * The error log request: who was logged in, and the log text.
     */
    public static class ErrorLogReq extends BaseReq {
        public String userId;
        public String logInfo;
    }
}
