/*
 * Shows remote images by passing each URL and ImageView to Picasso with the application context;
 * Picasso loads asynchronously.
 */
package com.telrenex.consume.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telrenex.app.base.AppContext;

public class ImageLoader {

	private Context context;
	private LruCache<String, Bitmap> cache;

	private AppContext appContext;

	public ImageLoader(Context context){
		this.context=context;
		initCache();
		init();
		appContext = AppContext.getInstance();
	}
	@TargetApi(12)
	private void initCache() {
		// sizeOf returns the bitmap's byte count, so the limit is 5 MiB of pixel memory, not 5
		// entries.
		cache=new LruCache<String, Bitmap>(5*1024*1024){

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return bitmapSize(key,value);
			}
			protected int bitmapSize(String key,Bitmap bitmap){
				return bitmap.getByteCount();
			}
		};
	}
	private void init() {
		
	}
	
	public void load(ImageView view,String url){
		Picasso.with(AppContext.getContext()).load(url).into(view);
		return ;
	}
	
}
