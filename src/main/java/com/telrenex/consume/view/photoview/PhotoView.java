/*
 * Adds nothing to ZoomImageView: the three constructors only pass their arguments to the matching
 * super constructors, so layouts can inflate it with or without a style.
 */
package com.telrenex.consume.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.telrenex.app.view.ZoomImageView;

/**
 * The zoomable image view of the big-picture screen: pinch or double tap to zoom, drag to move a
 * zoomed image. It is the app module's ZoomImageView under the name the consume module uses.
 */
public class PhotoView extends ZoomImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
