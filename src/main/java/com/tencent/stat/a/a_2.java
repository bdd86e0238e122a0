/*
 * Builds an error event that holds an error type and an error text. The text is either written out
 * for a wrapped Throwable into a StringWriter, or taken from a given string cut to a maximum
 * length. a() reports the kind as f.ERROR, and a(JSONObject) writes the text under "er" and the
 * type under "ea".
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.m;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 extends b {
    private int errorType;
    private String errorInfo;
    /**
     * Frame limit used only by the Throwable constructor.
     */
    private int maxStackFrames = 100;

    public a_2(Context context, int id, int errorType, Throwable throwable) {
        super(context, id);
        if (throwable != null) {
            // The stack trace trimmed below is the wrapper's own, filled in at this line; the
            // given throwable becomes its cause.
            Throwable wrapped = new Throwable(throwable);
            try {
                StackTraceElement[] stackTrace = wrapped.getStackTrace();
                // Keeps at most maxStackFrames (100) frames; a trace of 250 frames keeps the first
                // 100, the ones nearest the throw.
                if ((stackTrace != null) && (stackTrace.length > this.maxStackFrames)) {
                    StackTraceElement[] trimmed = new StackTraceElement[this.maxStackFrames];
                    for (int i = 0; i < this.maxStackFrames; i++) {
                        trimmed[i] = stackTrace[i];
                    }
                    wrapped.setStackTrace(trimmed);
                }
            } catch (Throwable t) {
                com.google.a.a.a.a.a.a_2.a(t);
            }
            // The text written for the wrapper is collected in memory and becomes errorInfo.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            com.google.a.a.a.a.a.a_2.a(wrapped, printWriter);
            this.errorInfo = stringWriter.toString();
            // errorType is stored only when a throwable is given; with null, errorInfo stays null
            // and errorType stays 0.
            this.errorType = errorType;
            printWriter.close();
        }
    }

    public a_2(Context context, int id, String errorInfo, int errorType, int maxLength) {
        super(context, id);
        if (errorInfo != null) {
            // A non-positive maxLength falls back to the value from c.t(). With maxLength 10, a
            // 25-character errorInfo keeps characters 0 to 9, and one of 10 or fewer characters is
            // kept whole.
            int i = maxLength;
            if (i <= 0) {
                i = com.tencent.stat.c.t();
            }
            if (errorInfo.length() <= i) {
                this.errorInfo = errorInfo;
            } else {
                this.errorInfo = errorInfo.substring(0, i);
            }
        }
        // Unlike the Throwable constructor, this one stores errorType even when errorInfo is null.
        this.errorType = errorType;
    }

    @Override
    public f a() {
        return f.ERROR;
    }

    /**
     * Assigns the given timestamp to the inherited field b, without checks.
     */
    public void a(long timestamp) {
        this.b = timestamp;
    }

    @Override
    public boolean a(JSONObject json)
            throws JSONException {
        // errorInfo goes through m.a rather than json.put, so a null errorInfo is handled there.
        m.a(json, "er", this.errorInfo);
        // Returns true once both keys are written; a JSONException from put propagates instead.
        json.put("ea", this.errorType);
        return true;
    }
}
