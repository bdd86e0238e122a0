// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holder of the loopj AsyncHttpClient the app's api clients send through. While a request is
 * built, paramMap keeps every parameter in name order (for signing) and commonParamNames the
 * names of the parameters every request carries.
 */
public class BaseHttpClient {

    protected final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The parameters of the request being built, sorted by name.
     */
    protected TreeMap<String, String> paramMap = new TreeMap<>();

    /**
     * Names of the common parameters added to every request.
     */
    protected Set<String> commonParamNames = new HashSet<>();

    /**
     * Adds one parameter to the request.
     */
    public void putParam(RequestParams params, String k, String v) {
        params.put(k, v);
    }

    /**
     * True for a bean field that is not a request parameter: static fields (constants,
     * serialVersionUID) and fields the compiler added (this$0).
     */
    protected boolean checkField(Field field) {
        return Modifier.isStatic(field.getModifiers()) || field.isSynthetic();
    }

    /**
     * A plain GET of the url as given.
     */
    public void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    /**
     * Sends the request: as a GET with the params in the query when isGet, else as a POST form.
     */
    public void sendRequest(Context context, String url, boolean isGet, RequestParams params,
                            ResponseHandlerInterface handler) {
        send(client, context, url, isGet, params, handler);
    }

    /**
     * As sendRequest, with its own timeout in milliseconds for this request.
     */
    public void sendRequest(Context context, String url, boolean isGet, RequestParams params,
                            int timeout, ResponseHandlerInterface handler) {
        AsyncHttpClient timed = new AsyncHttpClient();
        timed.setTimeout(timeout);
        send(timed, context, url, isGet, params, handler);
    }

    private void send(AsyncHttpClient c, Context context, String url, boolean isGet,
                      RequestParams params, ResponseHandlerInterface handler) {
        if (isGet) {
            c.get(context, url, params, handler);
        } else {
            c.post(context, url, params, handler);
        }
    }
}
