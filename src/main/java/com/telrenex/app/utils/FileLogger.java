/*
 * Every report is appended to one fixed file under getFilesDir, encoded as UTF-8, with nothing
 * added between reports, so the caller must supply any separators. saveLog is static synchronized
 * and so locks FileLogger.class. UploadService.removeSentPart takes the same lock while trimming
 * the file, so writes and trims never interleave.
 */
package com.telrenex.app.utils;

import android.content.Context;

import com.app.mobile.base.util.AppLog;
import com.telrenex.app.base.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends error reports (failed requests, crashes) to the error log file in the app's files
 * folder; UploadService sends the file and empties it.
 */
public class FileLogger {

    public static final String LOG_FILE_NAME = "error_log.txt";

    public static File getLogFile(Context context) {
        return new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    public static synchronized void saveLog(StringBuffer log) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getLogFile(AppContext.getContext()), true);
            out.write(log.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            AppLog.logException("", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppLog.logException("", e);
                }
            }
        }
    }
}
