/*
 * A ScrollView that only takes over a touch stream when the drag moves more vertically than
 * horizontally, leaving sideways drags to child views.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 纵向滚动的ScrollView
 */
public class VerticalScrollview extends ScrollView {

    GestureDetector gestureDetector;

    public VerticalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new VerticalScrollListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event reaches the detector so it can follow the gesture; a down event is never
        // intercepted, since onDown returns false here.
        boolean vertical = gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev) && vertical;
    }

    class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return (Math.abs(distanceY) > Math.abs(distanceX));
        }
    }
}
