/*
 * Turns an endpoint-relative or absolute address plus request data into a signed POST through the
 * inherited sendRequest. get takes its parameters from the URL's query string, while the post
 * variants take them from a bean's fields by reflection, walking up its superclasses. Every path
 * first clears the shared paramMap. It then fills paramMap through putParam alongside the outgoing
 * RequestParams and appends eight device and app parameters, and only then signs, so the signature
 * covers exactly the keys sent. The MD5 of the sorted query, minus the endpoint prefix and plus a
 * salt, travels as the extra parameter mxd.
 */
package com.telrenex.app.api;

import android.annotation.SuppressLint;
import android.net.UrlQuerySanitizer;
import android.support.annotation.NonNull;

import com.app.mobile.base.http.BaseHttpClient;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.CryptoUtil;
import com.loopj.android.http.RequestParams;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.debug.EndpointManager;
import com.telrenex.app.utils.JsonResponseHandler;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * api客户端
 */
public class ApiClient extends BaseHttpClient {


    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");


    /**
     * 将带查询参数的get形式地址转为post请求
     *
     * @param url     请求地址
     * @param handler 结果处理
     */
    public void get(String url, final JsonResponseHandler handler) {
        // Relative paths are prefixed with the current endpoint and a slash, so the address may
        // come back with a doubled slash.
        String u = resolveUrl(url);
        u = u.replaceAll("//", "/").replaceAll(":/", "://");

        final RequestParams params = new RequestParams();
        // paramMap is instance state left over from the previous request, and clearing it first
        // keeps old keys out of this signature.
        paramMap.clear();

        // Each query pair goes into both RequestParams and paramMap, so the GET-style query is
        // re-sent as POST parameters.
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(u);
        Set<String> names = sanitizer.getParameterSet();
        for (String name : names) {
            String value = sanitizer.getValue(name);

            putParam(params, name, value);
        }

        // The query is cut off only after its pairs were copied, so the address that is signed and
        // sent has no query of its own.
        if (u.contains("?")) {
            u = u.substring(0, u.indexOf("?"));
        }

        // mxd is added with params.put rather than putParam, so it stays out of paramMap and is
        // not part of the text it signs.
        params.put("mxd", addCommonParamsAndSign(u, params));

        AppLog.logRequestVerbose("get->post " + u + "?" + params.toString());
        // The handler receives the address joined with the final parameters, mxd included.
        handler.setUrl(u + "?" + params.toString());
        sendRequest(AppContext.getContext(), u, false, params, handler);
    }

    @NonNull private String resolveUrl(String url) {
        // Anything starting with "http" counts as absolute and is returned unchanged.
        if (!url.startsWith("http")) {
            url = EndpointManager.getInstance().getUrl() + "/" + url;
        }
        return url;
    }


    /**
     * post请求
     */
    public void post(Object bean, String url, final JsonResponseHandler handler) {
        // Same as postDefault, with no option and no key signature.
        postDefault(bean, url, handler);
    }

    /**
     * 缺省post请求
     */
    public void postDefault(Object bean, String url, final JsonResponseHandler handler) {
        // An option of 0 selects the sendRequest overload without an option.
        postWithOption(bean, url, handler, 0);
    }

    /**
     * 带有选项的post请求
     *
     * @param url     请求地址
     * @param handler 结果处理
     * @param option  选项, 大于0时随请求一起传入
     */
    public void postWithOption(Object bean, String url, final JsonResponseHandler handler,
                               int option) {
        String u = resolveUrl(url);
        // The same slash clean-up as get, needed because resolveUrl joins with a slash that may
        // double up.
        u = u.replaceAll("//", "/").replaceAll(":/", "://");
        postInternal(bean, u, handler, option, false);
    }

    /**
     * 可选带签名参数key的post请求
     *
     * @param url     请求地址
     * @param handler 结果处理
     */
    public void postSigned(Object bean, String url, final JsonResponseHandler handler, boolean withSign) {
        String u = resolveUrl(url);
        u = u.replaceAll("//", "/").replaceAll(":/", "://");
        // withSign true adds the key parameter from signParams before the common parameters are
        // added.
        postInternal(bean, u, handler, 0, withSign);
    }

    /**
     * 对参数表签名，并把签名作为key加入参数
     */
    private void signParams(final RequestParams params, TreeMap<String, String> map) {
        // The hashed text is the salt, then each key and value in the map's key order with no
        // separators, then the salt again, and the MD5 is upper-cased hex. With {a=1, b=2} it
        // hashes the salt, "a1b2", the salt.
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_SIGN_SALT");
        for (Map.Entry<String, String> i : map.entrySet()) {
            String k = i.getKey();
            String v = i.getValue();
            sb.append(k).append(v);
        }
        sb.append("YOUR_SIGN_SALT");
        String key = DigestUtils.md5Hex(sb.toString()).toUpperCase();
        AppLog.logVerbose("----key:" + key);
        // Writing key into both maps makes it part of the mxd signature that is computed
        // afterwards.
        map.put("key", key);
        params.put("key", key);
    }

    private void postInternal(Object bean, String url, final JsonResponseHandler handler, int option,
                              boolean sign) {
        // The order of steps is bean fields, then the optional key over only those fields, then
        // the common parameters, then mxd over everything in paramMap.
        final RequestParams params = new RequestParams();
        paramMap.clear();
        addBeanParams(bean, params, false);
        if (sign) {
            signParams(params, paramMap);
        }

        params.put("mxd", addCommonParamsAndSign(url, params));

        AppLog.logRequestVerbose("post->post " + url + "?" + params.toString());
        handler.setUrl(url + "?" + params.toString());
        // Only a positive option uses the overload that takes it, and zero or negative is sent as
        // none.
        if (option>0) {
            sendRequest(AppContext.getContext(), url, false, params, option, handler);
        } else {
            sendRequest(AppContext.getContext(), url, false, params, handler);
        }
    }

    @NonNull private String addCommonParamsAndSign(String url, RequestParams params) {
        // Common parameters must be added before buildQuery, because the signature reads paramMap
        // as it stands at that moment.
        addCommonParams(params, false);
        return signMd5(buildQuery(url, paramMap, false));
    }

    private void checkSerializable(Object bean) {
        // A bean that is not Serializable only triggers a short toast, and its fields are still
        // sent.
        if (!(bean instanceof Serializable)) {
            ToastUtils.showShortToast(AppContext.getContext(),
                    "同学！有个类忘记序列化" + bean.getClass().getName());
        }
    }

    /**
     * 把参数按参数名的字典顺序组成query格式
     */
    public String buildQuery(String url, TreeMap<String, String> params, boolean encrypt) {
        // Entries come out in TreeMap key order, the first after "?" and the rest after "&", with
        // values not URL-encoded. Url "u" with {b=2, a=1} gives "u?a=1&b=2", and an empty map
        // returns url unchanged.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> one : params.entrySet()) {
            String v = encrypt ? CryptoUtil.encryptDefault(one.getValue()) : one.getValue();
            sb.append(sb.length() == 0 ? "?" : "&").append(one.getKey()).append("=").append(v);
        }
        return url + sb.toString();
    }


    /**
     * 将bean的所有字段属性加入到参数列表中(请不要将太复杂的类组装到参数上)
     */
    public void addFieldParams(Class fieldclass, RequestParams fields, Object bean,
                               boolean encrypt) {

        // A null class ends the superclass recursion.
        if (fieldclass == null || fields == null) {
            return;
        }

        Field[] declaredFields = fieldclass.getDeclaredFields();
        for (int i = 0; i < declaredFields.length; i++) {
            // Access is opened before the filter so that private fields can be read.
            declaredFields[i].setAccessible(true);
            // Fields that checkField rejects and fields whose name contains "shadow$" are not
            // sent.
            if (checkField(declaredFields[i]) || declaredFields[i].getName().contains("shadow$")) {
                continue;
            }
            try {

                Object value = declaredFields[i].get(bean);
                // Null values are left out entirely, and others are sent as their toString text
                // under the field's name.
                if (value != null) {
                    putParam(fields, declaredFields[i].getName(),
                            encrypt ? CryptoUtil.encryptDefault(value.toString())
                                    : value.toString());
                }

            } catch (Exception ex) {
                // A field that fails to read is logged and skipped, and the remaining fields still
                // go out.
                AppLog.logException("", ex);
            }

        }

        // Superclass fields are read after the subclass's, so a same-named superclass field
        // replaces the subclass value in paramMap. The walk stops at Object, whose superclass is
        // null.
        Class superclass = fieldclass.getSuperclass();
        if (null != superclass) {
            addFieldParams(superclass, fields, bean, encrypt);
        }

    }

    /**
     * 将bean的所有字段属性加入到参数列表中(请不要将太复杂的类组装到参数上)
     */
    private void addBeanParams(Object bean, RequestParams params, boolean encrypt) {

        // A null bean sends only the common parameters and mxd.
        if (bean == null) {
            return;
        }

        checkSerializable(bean);

        Class beanclass = bean.getClass();
        if (beanclass == null) {
            return;
        }

        addFieldParams(beanclass, params, bean, encrypt);

    }

    /**
     * 调用签名
     */
    private String signMd5(String u) {
        return DigestUtils.md5Hex(
                u.substring(EndpointManager.getInstance().getUrl().length())+ "YOUR_SIGN_SALT");
    }


    /**
     * 加入通用参数
     */
    private void addCommonParams(RequestParams params, boolean encrypt) {

        // With encrypt true each value would pass through CryptoUtil.encryptDefault, but every
        // caller here passes false, so the raw AppContext values are sent.
        String version = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getVersionName())
                :AppContext.getInstance().getVersionName();
        String network = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getNetworkType())
                :AppContext.getInstance().getNetworkType();

        String os_version = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getOsVersion())
                :AppContext.getInstance().getOsVersion();

        String phone_model = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getDeviceModel())
                :AppContext.getInstance().getDeviceModel();

        String client = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getPlatform())
                :AppContext.getInstance().getPlatform();

        String resolution = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getScreenResolution())
                :AppContext.getInstance().getScreenResolution();

        String phone_id = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getDeviceFingerprint())
                :AppContext.getInstance().getDeviceFingerprint();

        String ref = encrypt ? CryptoUtil.encryptDefault(AppContext.getInstance().getAppCode())
                :AppContext.getInstance().getAppCode();

        // These eight names are added after bean or query parameters, so a parameter of the same
        // name is overwritten by the value here.
        addCommonParam(params, "version", version);
        addCommonParam(params, "network", network);
        addCommonParam(params, "os_version", os_version);
        addCommonParam(params, "phone_model", phone_model);
        addCommonParam(params, "client", client);
        addCommonParam(params, "resolution", resolution);
        addCommonParam(params, "phone_id", phone_id);
        addCommonParam(params, "ref", ref);
    }

    /**
     * 添加通用参数
     */
    private void addCommonParam(RequestParams params, String k, String v) {
        // Records the name in the inherited commonParamNames, then sends it like any other
        // parameter.
        commonParamNames.add(k);
        putParam(params, k, v);
    }

    /**
     * 加入请求参数，同时记入签名用的参数表
     */
    @Override public void putParam(RequestParams params, String k, String v) {
        // Both stores are written together so that paramMap, which gets signed, matches what
        // params sends. If either put throws, the exception is logged and not rethrown.
        try {
            params.put(k, v);
            paramMap.put(k, v);
        } catch (Exception ex) {
            AppLog.logException("", ex);
        }
    }

}
