// Replaces xUtils 2 (com.lidroid.xutils), not served here: BitmapUtils, loading pictures into views through universal-image-loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

    private final Context context;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Loads the picture at uri and shows it: as the image of an ImageView, else as the view's background. */
    public <T extends View> void display(final T container, String uri) {
        ImageLoader loader = loader();
        if (container instanceof ImageView) {
            loader.displayImage(uri, (ImageView) container, options);
            return;
        }
        loader.loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadedImage));
            }
        });
    }

    /** Loads the picture at uri and hands it to callBack, which shows it itself. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        loader().loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Always reports BitmapLoadFrom.URI, even when universal-image-loader served the
                // picture from its memory or disk cache, unlike xUtils, which reports MEMORY_CACHE
                // or DISK_CACHE for a cache hit.
                callBack.onLoadCompleted(container, uri, loadedImage, displayConfig, BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Always passes a null drawable, where xUtils passes the load-failed drawable of
                // the display config.
                callBack.onLoadFailed(container, uri, null);
            }
        });
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }
}
