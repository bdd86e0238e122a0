/*
 * Gives RulerWheel's Callback a FlingScroller to work with. The constructor wraps the callback in
 * a FlingScroller.ScrollListener that forwards each event under the matching name. Touch events
 * and startScroll go straight to the single FlingScroller, which holds all drag and fling state,
 * so this class keeps no state of its own.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Horizontal scroll driver for RulerWheel. Drags, flings and startScroll are turned into
 * onScrollBy deltas by a FlingScroller; this class only gives its callbacks RulerWheel's names.
 */
public class Scroller {

    /**
     * Created once in the constructor and never replaced, so the listener it holds forwards to the
     * same callback for the life of this object.
     */
    private FlingScroller flingScroller;

    public Scroller(Context context, final Callback callback) {
        flingScroller = new FlingScroller(context, new FlingScroller.ScrollListener() {
            @Override
            public void onScrollStart() {
                callback.onScrollStart();
            }

            @Override
            public void onFlingEnd() {
                // The end of a fling becomes onScrollFinish, where the owner may start a snap
                // before onScrollEnd arrives.
                callback.onScrollFinish();
            }

            @Override
            public void onScroll(int delta) {
                callback.onScrollBy(delta);
            }

            @Override
            public void onScrollEnd() {
                callback.onScrollEnd();
            }
        });
    }

    /**
     * Feeds a touch event to the scroller. Always consumes it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return flingScroller.handleTouch(event);
    }

    /**
     * Animates a scroll over the given distance. As with FlingScroller.smoothScrollBy, the deltas
     * delivered to onScrollBy add up to -distance, and a time of 0 means 400 ms.
     */
    public void startScroll(int distance, int time) {
        // Both arguments are passed on unchanged, so the sign and the 0-means-default rule are
        // FlingScroller's.
        flingScroller.smoothScrollBy(distance, time);
    }

    public interface Callback {

        /**
         * A drag, fling or animated scroll has started.
         */
        void onScrollStart();

        /**
         * Scroll by dx pixels.
         */
        void onScrollBy(int dx);

        /**
         * The finger was lifted or a fling or animated scroll ran out; the owner may snap.
         */
        void onScrollFinish();

        /**
         * All scrolling, including a snap started from onScrollFinish, has ended.
         */
        void onScrollEnd();
    }
}
