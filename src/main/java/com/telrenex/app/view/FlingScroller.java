/*
 * Converts horizontal touch input into integer onScroll deltas for a ScrollListener. The owner
 * passes every MotionEvent to handleTouch, which reports drags directly and lets the
 * GestureDetector turn a quick release into a fling. Flings and smoothScrollBy drive a Scroller
 * that the Handler polls one message at a time, each pass reporting the change since lastX. When a
 * MSG_SCROLL chain sees the Scroller finish, it calls onFlingEnd and posts MSG_FINISH, whose own
 * finish calls onScrollEnd; that call happens only if onScrollStart was sent.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns horizontal touches into onScroll deltas. Drags are reported directly, while flings and
 * smoothScrollBy run a Scroller that is polled through Handler messages.
 */
public class FlingScroller {

    private Context context;
    private ScrollListener listener;
    private GestureDetector gestureDetector;
    /**
     * Scroller X already reported; each poll sends lastX minus the current X and then stores the
     * current X.
     */
    private int lastX;
    private Scroller scroller;

    /**
     * 手指点击的位置
     */
    private float lastTouchX;
    private final int MSG_SCROLL = 0;
    private final int MSG_FINISH = 1;
    private boolean scrolling;

    public FlingScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, holding a finger still does not stop the detector from recognising
        // a later fling.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        scroller.setFriction(0.05f);
        this.listener = listener;
        this.context = context;
    }

    /**
     * 当系统接收到手势的快速滑动时，会调用GestureDetector.SimpleOnGestureListener 中的
     * onFling方法，对这个方法进行简单的覆写
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Flings start at 0, are unbounded on X and fixed at 0 on Y. With the negated
            // velocity, a rightward fling moves currX negative, so deltas come out positive, like
            // a rightward drag.
            lastX = 0;
            //velocityX  手指在屏幕上水平方向的单位时间内的移动的像素值
            //-velocityX是为了保证是自己滑动而不是一下自己滑到头了
            scroller.fling(0, lastX, (int) -velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            postScrollMessage(MSG_SCROLL);
            return true;
        }
    };

    /**
     * 布局滚动
     *
     * @param distance Pixels to scroll, sign specifies direction.
     * @param time     Animation time in milliseconds.
     */
    public void smoothScrollBy(int distance, int time) {
        scroller.forceFinished(true);
        lastX = 0;
        // A time of 0 falls back to 400 ms. Since delta is lastX - currX, smoothScrollBy(100)
        // delivers a total of -100 to onScroll.
        scroller.startScroll(0, 0, distance, 0, time != 0 ? time : 400);
        postScrollMessage(MSG_SCROLL);
        beginScroll();
    }


    /**
     * Bound to the looper of the thread that constructs this object; each message performs one
     * polling step.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currentX = scroller.getCurrX();
            // Example: lastX 0 and currX -30 give delta 30; the next poll at -45 gives 15.
            int delta = lastX - currentX;
            lastX = currentX;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // scrolling is not finished when it comes to final X
            // but must reach it
            int scrollerXFinal = scroller.getFinalX();
            // Both values are ints, so this holds only when currX equals the final X; forcing the
            // Scroller finished then stops the polling.
            if (Math.abs(currentX - scrollerXFinal) < 1) {
                lastX = scrollerXFinal;
                scroller.forceFinished(true);

            }
            if (!scroller.isFinished()) {
                // Re-posts the same message type, so a chain keeps its kind until the Scroller
                // finishes.
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                finishScroll();
            } else {
                endScroll();
            }
            return true;
        }
    });

    public boolean handleTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 取消手势，取消消息事件
                lastTouchX = event.getX();
                // A new touch stops any fling and drops pending polls, so no old deltas arrive
                // during the drag.
                scroller.forceFinished(true);
                cancelMessages();
                break;

            case MotionEvent.ACTION_MOVE: {
                // Truncated to whole pixels, and lastTouchX advances only when a delta is sent:
                // from 10.0, a move to 10.6 sends nothing, then 11.3 sends 1.
                int distanceX = (int) (event.getX() - lastTouchX);
                if (distanceX != 0) {
                    beginScroll();
                    listener.onScroll(distanceX);
                    lastTouchX = event.getX();
                }
                break;
            }
        }
        // The detector sees every event. If it leaves the up event unhandled, as when no fling was
        // detected, the gesture finishes here; a fling finishes through the Handler.
        if (!gestureDetector.onTouchEvent(event)
                && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return true;
    }

    private void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FINISH);
    }

    /**
     * 滚动结束
     */
    private void finishScroll() {
        listener.onFlingEnd();
        postScrollMessage(MSG_FINISH);
    }

    /**
     * 滚动开始
     */
    private void beginScroll() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
    }

    void endScroll() {
        if (scrolling) {
            listener.onScrollEnd();
            scrolling = false;
        }
    }

    private void postScrollMessage(int message) {
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    public interface ScrollListener {

        void onScrollStart();

        void onFlingEnd();

        void onScroll(int delta);

        void onScrollEnd();
    }

}
