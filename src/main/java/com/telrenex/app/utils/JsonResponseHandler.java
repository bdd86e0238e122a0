package com.telrenex.app.utils;

import android.text.TextUtils;
import android.util.Log;

import com.app.mobile.base.net.http.JsonHelper;
import com.app.mobile.base.net.http.RequestCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telrenex.app.base.AppContext;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entity json解析器
 *
 */
public abstract class JsonResponseHandler<T> extends AsyncHttpResponseHandler {
    private static final String ERROR_LOG_URL = "http://logs.lending.example/app_trace/";

    private Class<T> clazz;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private RequestCallback callback;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected JsonResponseHandler(Class<T> tClass) {
        this.clazz = tClass;
        updateUrlHolder();
    }

    public abstract void onParsed(int statusCode, Header[] headers, T t);

    public abstract void onParseFailed(int statusCode, Header[] headers, String json, Throwable ex);

    /**
     * Success callback. It unwraps a JSON body that arrived as a quoted, escaped string, parses it
     * into clazz, and routes parse failures to error handling.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

        T t = null;

        String responseJson = null;
        String parseError = "";
        if (!(response == null || response.length <= 0)) {
            responseJson = new String(response);

            //去掉开头的 “
            if (responseJson.startsWith("\"")) {
                responseJson = responseJson.substring(1);
            }

            //去掉结尾的 “
            if (responseJson.endsWith("\"")) {
                responseJson = responseJson.substring(0, responseJson.length() - 1);
            }
            // Unescaping runs only when the body contains an escaped object opening, for example
            // {\"code\":0} becomes {"code":0}. A plain JSON body is left as is.
            if (responseJson.contains("{\\\"")) {
                responseJson = responseJson.replaceAll("\\\\\\\\", "\\\\").replaceAll("\\\\\"", "\"");
                if (responseJson.contains("\\\\n") || responseJson.contains("\\\\r")) {
                    // Strips escaped newline and carriage-return sequences left behind after
                    // unescaping.
                    responseJson = responseJson.replaceAll("\\\\n", "").replaceAll("\\\\r", "");
                }
            }

            try {
                t = JsonHelper.INSTANCE.fromJson(responseJson, clazz);
                // The URL is decoded only for the log line. A null URL makes decode throw, which
                // lands in the catch and counts as a parse failure.
                AppLog.logRequest(URLDecoder.decode(getUrl(), "utf-8"), responseJson);
            } catch (Exception ex) {
                parseError = ex.getMessage();
                updateUrlHolder();
            }
        }

        if (t != null) {
            onParsed(statusCode, headers, t);
        } else {
            StringBuilder error = new StringBuilder().append(getUrl());
            error.append("\n----------------返回数据为空或者解析异常-----------\n返回JSON:");
            error.append(responseJson);
            error.append("\n parse className----->")
                    .append(clazz.getName());
            error.append("\n").append(parseError);
            AppLog.logRequestDebug(error.toString());
            updateUrlHolder();
            // Failures from the log-upload URL go straight to onParseFailed and are not reported
            // again, which avoids a reporting loop.
            if (getUrl().contains(ERROR_LOG_URL)) {
                onParseFailed(statusCode, null, error.toString(), null);
            } else {
                // Status -1 marks an empty or unparsable body.
                reportNetworkError(-1, error.toString());
            }
        }

    }

    /**
     * holder the request url
     */
    private void updateUrlHolder() {
        UrlHolder.url = getUrl();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
        Log.i("test","onFailure");
        String errorResponse;
        if (!(error == null || error.length <= 0)) {
            errorResponse = new String(error);
        } else {
            // With an empty body, t must be non-null here and again below, or this throws
            // NullPointerException.
            errorResponse = t.getMessage();
        }

        if (statusCode == -1) {
            // A -1 status drops the body text and keeps only the throwable message.
            errorResponse = "";
        }

        if (callback != null) {
            callback.onRequestFailed();
        }
        reportNetworkError(statusCode, errorResponse + "\n" + t.getMessage());
    }

    /**
     * Logs the request URL, saves a file log unless the status is -404, the URL is ignored or the
     * host is unknown, then notifies the subclass unless the connection was reset.
     */
    private void reportNetworkError(int statusCode, String error) {

        //记录请求的url
        AppLog.logRequestDebug((TextUtils.isEmpty(UrlHolder.url) ? getUrl() : UrlHolder.url) + "\n网络错误：" + statusCode + "--" + error);

        if (statusCode != -404 && !isIgnoredUrl(getUrl())) {
            //系统未知的host错误，不记录错误日志
            if (!isUnknownHostError(error)) {
                saveErrorLog(statusCode, error);
            }
        }

        // A null error skips onParseFailed entirely.
        if (error != null && !error.contains("Connection reset by peer")) {
            onParseFailed(statusCode, null, error, null);
        }
    }

    /**
     * 是否是未知host导致的错误
     */
    protected boolean isUnknownHostError(String error) {
        return TextUtils.isEmpty(error) ? false :
                error.contains("UnknownHostException");
    }

    private boolean isIgnoredUrl(String url) {
        return !TextUtils.isEmpty(url) && (
                url.contains("appUserAccessInfo/insertAppUserAccessInfoList.mxd")
                        || url.contains("system/app/appLogInfo.mxd")
                        || url.equals(ERROR_LOG_URL) //日志上报URL，不重复上报
        );
    }

    private void saveErrorLog(int statusCode, String error) {
        dateFormat.format(new Date());

        String userId = SettingsStore.get(AppContext.getAppContext(), "_userId", "");
        String userName = SettingsStore.get(AppContext.getAppContext(), "_userName", "");

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\n------------------------------------------------------------------------");
        stringBuffer.append("\ndate:" + new Date().toLocaleString());
        stringBuffer.append("\nuserId:" + userId);
        stringBuffer.append("\nuserName:" + userName);
        stringBuffer.append("\nurl:" + getUrl());
        stringBuffer.append("\ncode:" + statusCode);
        stringBuffer.append("\nmessage:" + error);
        FileLogger.saveLog(stringBuffer);
    }


    /**
     * A single static field shared by all handlers. Concurrent requests overwrite each other's
     * URL.
     */
    public static class UrlHolder {
        public static String url;
    }
}
