/*
 * Supplies the image page for each banner in a banner carousel. createView builds a full-bleed
 * ImageView and keeps the context, and UpdateUI then loads the banner image into it and wires its
 * click. A tap opens the banner's link in WebViewActivity only when that link is non-empty and
 * parses as a URL, and it records an analytics event first.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.request.Banner;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.consume.beans.bean.WebViewData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Description : 显示自定义的Banner界面
 */
public class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<Banner> {

    private ImageView imageView;

    /**
     * Saved in createView so that trackEvent, which runs later from the click listener, has a
     * context to report with.
     */
    private Context context;

    @Override
    public View createView(Context context) {
        // One view is created per page and reused by UpdateUI, so the listener set there replaces
        // any earlier one.
        imageView = new ImageView(context);
        this.context = context;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, final Banner banner) {

        new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        // Picasso fetches banner.url asynchronously and fills imageView once it loads.
        Picasso.with(context).load(banner.url).into(imageView);

        imageView.setOnClickListener(new
                                             View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (!TextUtils.isEmpty(banner.getHypeLink())) {
                                                         try {
                                                             // The parsed URL is thrown away; the constructor
                                                             // serves only as a check, and a
                                                             // MalformedURLException ends the click without
                                                             // opening anything.
                                                             new URL(banner.getHypeLink());
                                                         } catch (MalformedURLException e) {
                                                             return;
                                                         }
                                                         Intent intent = new Intent(AppContext.getApplication().getBaseContext(), WebViewActivity.class);
                                                         trackEvent("sy_22_01_01_01");
                                                         intent.putExtra("data", new WebViewData(banner.getHypeLink()));
                                                         // The activity is started from the application
                                                         // context rather than an activity, and that requires
                                                         // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
                                                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                         AppContext.getApplication().getApplicationContext().startActivity(intent);
                                                     }
                                                 }
                                             }
        );
    }

    /**
     * Only the first extra map is forwarded; passing none sends the click id alone.
     */
    @SafeVarargs
    protected final void trackEvent(String clickId, HashMap<String, String>... dataMaps) {
        if (dataMaps.length == 0) {
            AnalyticsTracker.onEvent(context, clickId);
        } else {
            AnalyticsTracker.onEvent(context, clickId, dataMaps[0]);
        }
    }

}
