/*
 * Starts the ChinaPay card-authentication plugin for a deposit account's card. fetchAuthResponse
 * joins the card fields into a query string and RSA-encrypts it with the public key from the
 * bundled certificate. It encodes the result with AuthCodec and sends it in a blocking GET to the
 * production or test endpoint. startAuth then puts the reply's sign and appSysId, with the card
 * fields, into an XML request and launches the plugin's Initialize activity on the UI thread.
 * Caught failures end without starting the activity.
 */
package com.telrenex.deposit.auth;

import android.app.Activity;
import android.content.Intent;

import com.app.mobile.base.util.AppLog;
import com.chinapay.authplugin.activity.Initialize;
import com.chinapay.authplugin.util.Utils;
import com.telrenex.app.base.AppContext;
import com.telrenex.deposit.rsa.RsaEncryptor;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.deposit.util.AuthCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * 调用 ChinaPay 认证插件进行银行卡认证
 *
 */
public class ChinaPayAuthHelper {

    /**
     * 公钥RSA加密
     */
    private static String signData(String env,String query) throws Exception {
        String data = null;
        String pubKey = loadPublicKey();
        AppLog.logInfo("pubKey==="+pubKey);
        // The query becomes bytes in the platform default charset before encryption. Exceptions
        // from the encryptor or codec propagate to fetchAuthResponse, which then gives up.
        data = AuthCodec.encode(RsaEncryptor.encrypt(query.getBytes(),pubKey));
        return data;
    }

    /**
     * 获取公钥
     */
    private static String loadPublicKey() {
        String key = "";
        try {
            // The BC provider is requested by name. If getInstance or any later step throws, the
            // exception is logged and key keeps its initial value.
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509", "BC");
            InputStream cs_jx = AppContext.getContext().getAssets().open("cs_jx.crt");
            X509Certificate x509certificate = (X509Certificate) certificatefactory.generateCertificate(cs_jx);
            PublicKey publickey = x509certificate.getPublicKey();
            // getEncoded yields the key in X.509 SubjectPublicKeyInfo form. The MIME encoder
            // breaks the Base64 every 76 characters with \n, and the replaceAll below strips those
            // breaks, leaving one unbroken Base64 string.
            key = java.util.Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(publickey.getEncoded());
        } catch (Exception e) {
            AppLog.logException("",e);
        }
        key = key.replaceAll("\\n", "").trim();
        return key;
    }

    /**
     * 获取http请求返回结果
     * 商户需要把返回结果解析出签名值sign
     */
    private static String fetchAuthResponse(String env,DepositAccountInfoResp.Data cardInfo){

        String reqUrl="";
        // Only the exact string PRODUCT selects production; any other env, null included, goes to
        // the test endpoint.
        if("PRODUCT".equals(env)){
            reqUrl = "https://finance.credit2go.cn/fes/p2p/authSDK";
        }else {
            reqUrl = "https://test.credit2go.cn/fes/p2p/authSDK";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("cardNo=").append(cardInfo.cardNo).append('&');
        builder.append("cerType=").append(cardInfo.cerType).append('&');
        builder.append("cerNo=").append(cardInfo.cerNo).append('&');
        builder.append("cerName=").append(cardInfo.cerName).append('&');
        builder.append("cardMobile=").append(cardInfo.cardMobile);

        String reqdata = builder.toString();

        // If signing fails, an empty string is returned before any request is made.
        try {
            reqdata = signData(env, reqdata);
        }catch (Exception e){

            AppLog.logException("",e);
            return "";
        }

        //拼接请求url
        builder = new StringBuilder();
        // BANKCODE and COINSTCODE travel in the URL as they are, next to the encrypted reqdata.
        builder.append(reqUrl).append("?");
        builder.append("BANKCODE=").append(cardInfo.BANKCODE).append("&");
        builder.append("COINSTCODE=").append(cardInfo.COINSTCODE).append("&");
        builder.append("reqdata=").append(reqdata);

        String url = builder.toString();
        String rspContent = "";
        // The GET runs on the calling thread and blocks until the whole body is read. On any
        // exception the stack trace is printed and the initial empty rspContent is returned.
        try {
            HttpClient httpclient = new HttpClientProvider().getHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse rsp = httpclient.execute(httpGet);
            HttpEntity entity = rsp.getEntity();
            InputStream in = entity.getContent();

            rspContent = readStream(in);

            AppLog.logInfo("request url:" + url);

            AppLog.logInfo("rspContent :" + rspContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rspContent;
    }

    /**
     * 进入认证页面
     * @param activity Activity
     * @param env 环境
     * @param cardInfo 银行卡签约信息
     */
    public static void startAuth(final Activity activity, String env,DepositAccountInfoResp.Data cardInfo) {
        // This call blocks on the network, which is why the activity start below is posted with
        // runOnUiThread.
        String rspContent = fetchAuthResponse(env,cardInfo);

        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append('\n');
        // On failure fetchAuthResponse returns an empty string, not null. That text fails JSON
        // parsing, and the catch below handles it.
        if(null!=rspContent) {
            try {
                JSONObject jsonObject = new JSONObject(rspContent);
                // JSONObject.get throws when a key is missing, so a reply without sign or appSysId
                // also ends in the catch and nothing is launched.
                Object sign = jsonObject.get("sign");
                if (null != sign) {
                    sb.append("<CpPay application=\"LunchPay.Req\">").append('\n');
                    sb.append("<env>").append(env).append("</env>").append('\n');
                    sb.append("<appSysId>").append((String) jsonObject.get("appSysId")).append("</appSysId>").append('\n');
                    sb.append("<cardNo>").append(cardInfo.cardNo).append("</cardNo>").append('\n');
                    sb.append("<cerType>").append(cardInfo.cerType).append("</cerType>").append('\n');
                    sb.append("<cerNo>").append(cardInfo.cerNo).append("</cerNo>").append('\n');
                    sb.append("<cerName>").append(cardInfo.cerName).append("</cerName>").append('\n');
                    sb.append("<cardMobile>").append(cardInfo.cardMobile).append("</cardMobile>").append('\n');
                    sb.append("<sign>").append((String) jsonObject.get("sign")).append("</sign>").append('\n');
                    sb.append("</CpPay>");
                    // The anonymous Runnable needs a final reference to capture the built XML.
                    final StringBuilder finalSb = sb;
                    Utils.setPackageName(activity.getPackageName());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, Initialize.class);
                            // The plugin receives the whole request as the single extra named
                            // authXml.
                            intent.putExtra("authXml", finalSb.toString());
                            activity.startActivity(intent);
                        }
                    });
                }
            }catch (Exception e){

                AppLog.logException("",e);
            }
        }
    }

    /**
     * 读取输入流的全部内容
     */
    private static String readStream(InputStream inStream) throws IOException {
        // Copies one byte per read until read returns -1 at end of stream.
        // ByteArrayOutputStream.toString then decodes the bytes with the platform default charset.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int c = 0;
        while ((c = inStream.read()) != -1) {
            outStream.write(c);
        }
        return new String(outStream.toString());
    }
}
