/*
 * A ViewGroup that stretches every child over its own bounds and consumes any touch its children
 * leave unhandled, so touches stop here. wrap() puts a view inside one.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TouchBlockingLayout extends ViewGroup {

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return true; // Consume all touch events
            }

            /**
             * Returns a layout wrapping the given view. The view is added as its child.
             *
             * @param roomview view to wrap
             * @return layout wrapping the view
             */
            public static ViewGroup wrap(View roomview)
            {

                Context ctx = roomview.getContext();
                TouchBlockingLayout vg = new TouchBlockingLayout(ctx);
                // onLayout stretches the child to the full bounds regardless of these params.
                vg.addView(roomview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                return vg;

            }

            public TouchBlockingLayout(Context context)
            {
                super(context);
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b)
            {

                for(int i = 0; i < getChildCount(); ++i)
                {
                    View child = getChildAt(i);
                    // Children are placed at the origin with width r - l and height b - t; for
                    // example, bounds from 10 to 310 give a 300 px wide child.
                    child.layout(0, 0, r - l, b - t);

                }

            }

            @Override
            protected void onMeasure(int widthSpec, int heightSpec)
            {
                super.onMeasure(widthSpec, heightSpec);
                // super.onMeasure sets this layout's size from the specs, and the children are
                // then measured with the same specs.
                measureChildren(widthSpec, heightSpec);

            }
        }
