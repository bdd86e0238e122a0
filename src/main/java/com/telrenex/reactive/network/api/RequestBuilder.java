/*
 * Collects a bean's fields by reflection into a name-sorted map and adds the app's common fields
 * over them. It then signs: the sorted fields are written as a query after the full URL, the
 * endpoint prefix is cut off, the salt is appended, and the MD5 hex becomes "mxd". The returned
 * LinkedHashMap keeps the sorted order and puts mxd last. subscribe is a separate helper that runs
 * a service call with its callbacks on the main thread.
 */
package com.telrenex.reactive.network.api;

import com.app.mobile.base.util.AppLog;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.debug.EndpointManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Turns a request bean into the form fields a ReactiveApiService method posts, the same fields the
 * loopj client (com.telrenex.app.api.ApiClient) sends for a bean: every non-null field of the bean
 * and its superclasses, the common fields every request carries, and the "mxd" signature over the
 * path and all of those fields in name order.
 */
public class RequestBuilder {

    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * @param req  the request bean; its field names are the form field names
     * @param path the endpoint path the request goes to ("xxx/yyy.mxd"), which the signature covers
     * @return the form fields, in name order, with "mxd" last
     */
    public static Map<String, String> build(Object req, String path) {
        // A TreeMap keeps the fields in name order, the order buildQuery writes them in for the
        // signature.
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (req != null) {
            addFieldParams(req.getClass(), req, params);
        }
        addCommonParams(params);

        String url = resolveUrl(path);
        // The signature is computed from params, not fields, so mxd itself never enters the string
        // it signs.
        Map<String, String> fields = new LinkedHashMap<String, String>(params);
        fields.put("mxd", signMd5(buildQuery(url, params)));

        AppLog.logRequestVerbose("retrofit->post " + url + "?" + fields);
        return fields;
    }

    /**
     * Subscribes to a service call for a caller that keeps no subscription list: the result and
     * the error are handled on the main thread.
     */
    public static <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext,
                                             Action1<Throwable> onError) {
        // Only observeOn is set, so the call itself runs on whatever scheduler the observable
        // already has.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

    /**
     * Adds the bean's fields, then those of its superclasses. Static and compiler-made fields
     * are left out, and so are null values (Retrofit cannot send a null field).
     */
    private static void addFieldParams(Class<?> fieldClass, Object bean, TreeMap<String, String> params) {
        if (fieldClass == null || fieldClass == Object.class) {
            return;
        }
        for (Field field : fieldClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || field.getName().contains("shadow$")) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(bean);
                if (value != null) {
                    // toString gives the form text: an int 0 is sent as "0", which is why int
                    // fields are always present.
                    params.put(field.getName(), value.toString());
                }
            } catch (Exception ex) {
                // A field that cannot be read is logged and left out; the rest of the bean is
                // still sent.
                AppLog.logException("", ex);
            }
        }
        // The subclass runs first, so a superclass field with the same name overwrites the
        // subclass's value in the map.
        addFieldParams(fieldClass.getSuperclass(), bean, params);
    }

    /**
     * The fields every request carries; a bean field of the same name is replaced by them.
     */
    private static void addCommonParams(TreeMap<String, String> params) {
        AppContext app = AppContext.getInstance();
        putCommon(params, "version", app.getVersionName());
        putCommon(params, "network", app.getNetworkType());
        putCommon(params, "os_version", app.getOsVersion());
        putCommon(params, "phone_model", app.getDeviceModel());
        putCommon(params, "client", app.getPlatform());
        putCommon(params, "resolution", app.getScreenResolution());
        putCommon(params, "phone_id", app.getDeviceFingerprint());
        putCommon(params, "ref", app.getAppCode());
    }

    private static void putCommon(TreeMap<String, String> params, String k, String v) {
        // A null device value leaves the bean's field of that name, if any, in place.
        if (v != null) {
            params.put(k, v);
        }
    }

    /**
     * The full URL of the path under the endpoint, written the way ApiClient writes it.
     */
    private static String resolveUrl(String path) {
        String url = path;
        // A path already starting with http is used as it is; anything else is joined to the
        // current endpoint.
        if (!url.startsWith("http")) {
            url = EndpointManager.getInstance().getUrl() + "/" + url;
        }
        return url.replaceAll("//", "/").replaceAll(":/", "://");
    }

    /**
     * The URL followed by the fields as a query, in name order.
     */
    private static String buildQuery(String url, TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> one : params.entrySet()) {
            // Values go in raw, not URL-encoded: {amount=10, userId=7} appends
            // "?amount=10&userId=7".
            sb.append(sb.length() == 0 ? "?" : "&").append(one.getKey()).append("=").append(one.getValue());
        }
        return url + sb.toString();
    }

    /**
     * MD5 (hex) of the query URL without the endpoint prefix, followed by the salt.
     */
    private static String signMd5(String u) {
        // Cuts the endpoint prefix so only "/path?query" plus the salt is hashed; this requires
        // the URL to start with the current endpoint's exact text.
        return DigestUtils.md5Hex(u.substring(EndpointManager.getInstance().getUrl().length()) + SIGN_SALT);
    }
}
