package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.m;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 extends b {
    private int l;
    private String k;
    private int m_2 = 100;

    public a_2(Context context, int id, int errorType, Throwable throwable) {
        super(context, id);
        if (throwable != null) {
            // The cause is wrapped, so the printed trace starts with this constructor's frames,
            // followed by "Caused by" and the original trace.
            Throwable wrapped = new Throwable(throwable);
            try {
                StackTraceElement[] stackTrace = wrapped.getStackTrace();
                // Keeps at most m_2 (100) frames; a trace of 250 frames keeps the first 100, the
                // ones nearest the throw.
                if ((stackTrace != null) && (stackTrace.length > this.m_2)) {
                    StackTraceElement[] trimmed = new StackTraceElement[this.m_2];
                    for (int i = 0; i < this.m_2; i++) {
                        trimmed[i] = stackTrace[i];
                    }
                    wrapped.setStackTrace(trimmed);
                }
            } catch (Throwable t) {
                com.google.a.a.a.a.a.a_2.a(t);
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            com.google.a.a.a.a.a.a_2.a(wrapped, printWriter);
            this.k = stringWriter.toString();
            // errorType is stored only when a throwable is given; with null, k stays null and l
            // stays 0.
            this.l = errorType;
            printWriter.close();
        }
    }

    public a_2(Context context, int id, String errorInfo, int errorType, int maxLength) {
        super(context, id);
        if (errorInfo != null) {
            int i = maxLength;
            // A zero or negative maxLength falls back to the limit from com.tencent.stat.c.t().
            if (i <= 0) {
                i = com.tencent.stat.c.t();
            }
            if (errorInfo.length() <= i) {
                this.k = errorInfo;
            } else {
                // Cuts to the first i chars; with i = 10, a 25-char message keeps chars 0 to 9.
                this.k = errorInfo.substring(0, i);
            }
        }
        this.l = errorType;
    }

    @Override
    public f a() {
        return f.ERROR;
    }

    public void a(long timestamp) {
        this.b = timestamp;
    }

    @Override
    public boolean a(JSONObject json)
            throws JSONException {
        // k goes through m.a rather than json.put, so a null k is handled there.
        m.a(json, "er", this.k);
        json.put("ea", this.l);
        return true;
    }
}
