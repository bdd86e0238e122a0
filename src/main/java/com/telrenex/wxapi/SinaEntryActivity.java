/*
 * Shares content to Sina Weibo and records the outcome in AppConfig.shareResult. onCreate acts
 * only when the extras mark the launch as a share: it reads the serialized ShareContent and
 * registers the Weibo API. If the Weibo client is installed, shareImageAndText sends a
 * text-and-image message. Otherwise a background thread calls shortenUrl, which stores the JSON
 * reply in shortUrl and calls shareWebpage to send a webpage message with AuthInfo and any stored
 * token. Replies arrive through onNewIntent and handleWeiboResponse to onResponse, and
 * awaitingResponse lets onResume close the screen when no reply comes.
 */
package com.telrenex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.AppLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.telrenex.R;
import com.telrenex.app.beans.response.SinaShortLinkBean;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.MXShareUtils;
import com.telrenex.app.utils.SinaTokenStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 处理新浪微博分享
 */
public class SinaEntryActivity extends Activity implements IWeiboHandler.Response {

	/**
	 * Set true in onCreate so the first onResume after launch does not finish the activity;
	 * onResume then clears it, so any later resume records result 3 and finishes.
	 */
	public boolean	awaitingResponse	= false;


	// 新浪微博分享api接口
	private IWeiboShareAPI		weiboApi;
	// 分享内容
	private MXShareUtils.ShareContent		shareContent;

	/**
	 * Comma-separated OAuth scope list passed to the AuthInfo built in shareWebpage.
	 */
	public String authScope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	/**
	 * Appends a "\n" after every line read, so a non-empty body always ends with a newline and an
	 * empty stream gives ""; the reader uses the platform default charset.
	 */
	private static String readStream(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		while ((line = in.readLine()) != null) {
			buffer.append(line + "\n");
		}
		return buffer.toString();
	}

	/**
	 * Unchecked carrier for a failing status and its error body; shortenUrl throws it for codes of
	 * 400 and above, and the thread in onCreate catches it together with IOException.
	 */
	public static class HttpException extends RuntimeException {
		private int		errorCode;
		private String	errorData;

		public HttpException(int code, String data) {
			super("HTTP Code " + code + " : " + data);
			this.errorCode	= code;
			this.errorData	= data;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorData() {
			return errorData;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		awaitingResponse=true;
		Bundle bundle	= getIntent().getExtras();
		// Without extras, or with from_share other than 1, no API is created and nothing is sent.
		if (null != bundle && 1 == bundle.getInt("from_share")) {
			shareContent = (MXShareUtils.ShareContent) bundle.getSerializable("share_info");
			weiboApi	 = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
			weiboApi.registerApp();
			if (weiboApi.isWeiboAppInstalled()) {
				shareImageAndText();
			} else {
				// The short-link request runs off the main thread because Android rejects network
				// I/O on the UI thread.
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							shortenUrl(shareContent.connectUrl);
						} catch (IOException | HttpException e) {
							AppLog.logVerbose("新浪获取短链接错误 。。。。");
							AppLog.logException("", e);
						}
					}
				}.start();
			}
		}
	}

	/**
	 * 分享文章
	 */
	private void shareWebpage() {
		// shortUrl holds the raw JSON body from shortenUrl; the url_short of the first array
		// element replaces it, and an empty or null parse leaves the raw text in place.
		List<SinaShortLinkBean> list = JSON.parseArray(shortUrl, SinaShortLinkBean.class);
		if (list != null && list.size() > 0)
			shortUrl = list.get(0).url_short;
		// loadImageSync blocks until the image is loaded, so the message is built on a worker
		// thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				WeiboMultiMessage weiboMessage 	= new WeiboMultiMessage();
				TextObject 		  textObject 	= new TextObject();
				textObject.text				= shareContent.text;
				textObject.title			= shareContent.title;
				weiboMessage.textObject		= textObject;

				WebpageObject 	 webObject 		= new WebpageObject();
				webObject.identify				= Utility.generateGUID();
				webObject.title					= shareContent.title;
				webObject.actionUrl				= shortUrl;
				webObject.description			= shareContent.text;
				webObject.defaultText			= "Webpage 默认文案";
						
				// The image is forced to 150x150 whatever its aspect ratio; if loading returns
				// null, the launcher icon is scaled the same way, so the message always carries an
				// image.
				Bitmap bitmap					= ImageLoader.getInstance().loadImageSync(shareContent.imageUrl);
				if(bitmap!=null){
					Bitmap thumbBmp				= Bitmap.createScaledBitmap(bitmap, 150, 150, true);
					ImageObject imageObject 	= new ImageObject();
					imageObject.setImageObject(thumbBmp);
					webObject.setThumbImage(thumbBmp);
					weiboMessage.imageObject	= imageObject;
				}else{
					BitmapFactory.Options options	= new BitmapFactory.Options();
			    	options.inJustDecodeBounds 		= true;
					Bitmap thumbBmp				= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 150, 150, true);
					ImageObject imageObject = new ImageObject();
					imageObject.setImageObject(thumbBmp);
					webObject.setThumbImage(thumbBmp);
					weiboMessage.imageObject	= imageObject;
				}
				weiboMessage.mediaObject		= webObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds, as a string, is the request's transaction id.
				request.transaction			=  String.valueOf(System.currentTimeMillis());
				request.multiMessage		= weiboMessage;
				
				AuthInfo authInfo			= new AuthInfo(SinaEntryActivity.this, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html", authScope);			
				// A token is read from the store when one exists and is passed as an empty string
				// otherwise, alongside the AuthInfo.
				Oauth2AccessToken accessToken = SinaTokenStore.readAccessToken(getApplicationContext());
				String token = "";
				if (accessToken != null) {
					token = accessToken.getToken();
				}
				weiboApi.sendRequest(SinaEntryActivity.this, request, authInfo, token, new WeiboAuthListener() {					
										
					@Override
					public void onWeiboException(WeiboException arg0) {
					}
					
					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
						newToken.getPhoneNum();
						if (newToken.isSessionValid()) {
							SinaTokenStore.writeAccessToken(SinaEntryActivity.this, newToken);
						}
						
					}

					@Override
					public void onCancel() {
					}
				});
			}
		}.start();
	}

	/**
	 * 分享图文
	 */
	private void shareImageAndText() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				WeiboMultiMessage weiboMessage 	= new WeiboMultiMessage();
				Bitmap bitmap					= ImageLoader.getInstance().loadImageSync(shareContent.imageUrl);
				if(bitmap!=null){
					Bitmap thumbBmp				= Bitmap.createScaledBitmap(bitmap, 150, 150, true);
					ImageObject imageObject 	= new ImageObject();
					imageObject.setImageObject	(thumbBmp);
					weiboMessage.imageObject	= imageObject;
				}else{
					BitmapFactory.Options options	= new BitmapFactory.Options();
			    	options.inJustDecodeBounds 		= true;
					Bitmap thumbBmp				= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 150, 150, true);
					ImageObject imageObject = new ImageObject();
					imageObject.setImageObject	(thumbBmp);
					weiboMessage.imageObject	= imageObject;
				}

				TextObject textObject       	= new TextObject();
				textObject.text					= shareContent.title + shareContent.text +shareContent.connectUrl;
				textObject.title				= shareContent.title;
				weiboMessage.textObject			= textObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction			= String.valueOf(System.currentTimeMillis());
				request.multiMessage		= weiboMessage; 

				// 发送请求消息到微博，唤起微博分享界面
				weiboApi.sendRequest(SinaEntryActivity.this, request);
				
			}
		}.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weiboApi.handleWeiboResponse(intent, this);// 当Activity被重新初始化时（该Activity处于后台时，可能会由于内存不足被杀掉了），
			// 需要调用此函数来获取来自微博客户端的信息。
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate the flag is still true, so nothing happens; from the
		// second resume on, with no response having finished the activity, the share counts as
		// cancelled.
		if (!awaitingResponse) {
			AppConfig.shareResult = 3;
			finish();
		}
		awaitingResponse = false;
	}

	@Override
	public void onResponse(BaseResponse response) {
		// 来自微博客户端的响应
		this.finish();
		// finish() does not end this method, so the switch still runs; 0 maps to 1 (success), 1 to
		// 3 (cancel), 2 to 2 (failure), and any other code leaves shareResult unchanged.
		switch (response.errCode) {
			case 0:// 分享成功
				AppConfig.shareResult = 1;
				break;
			case 1:// 取消分享操作			
				AppConfig.shareResult = 3;
				break;
			case 2:// 分享失败				
				AppConfig.shareResult = 2;
				break;
		}

	}


	/**
	 * Starts empty; shortenUrl fills it with the response body, and shareWebpage reduces it to the
	 * short link.
	 */
	public String shortUrl = "";	
    /**
     * Created with the no-argument constructor during construction on the main thread, so it runs
     * there; message 1 starts shareWebpage only when shortUrl is non-empty.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!shortUrl.isEmpty()) {
						shareWebpage();                    	 
					} 
                    break;
                default:
                    break;
            }
        }
    };


	/**
	 * Sends a GET with the app key and the encoded long URL; on success it stores the body and
	 * calls shareWebpage on the calling thread, and otherwise it throws HttpException with the
	 * error body. The streams and the connection are closed in finally blocks, even when the read
	 * fails.
	 */
	public void shortenUrl(String url) throws IOException {
		String short_url_service = "http://api.t.sina.com.cn/short_url/shorten.json";
		url = URLEncoder.encode(url, "UTF-8");
		String target = short_url_service + "?source=" + "YOUR_SINA_APP_KEY" + "&url_long=" + url;
		HttpURLConnection urlConnection = (HttpURLConnection) (new URL(target)).openConnection();
		try {
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("GET");
			int code = urlConnection.getResponseCode();
			// Every code below 400, redirects included, is read as a success.
			if (code < 400) {
				InputStream is = urlConnection.getInputStream();
				try {
					shortUrl = readStream(is);
					shareWebpage();
				} finally {
					is.close();
				}
			} else {
				InputStream err = urlConnection.getErrorStream();
				try {
					String errorData = readStream(err);
					throw new HttpException(code, errorData);
				} finally {
					err.close();
				}
			}
		} finally {
			urlConnection.disconnect();
		}
	}
}
