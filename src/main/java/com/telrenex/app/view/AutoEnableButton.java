/*
 * Button subclass that only forwards its three constructors to Button, with no added behavior.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 能自动改变可点状态的按钮
 */

public class AutoEnableButton extends Button {

    public AutoEnableButton(Context context) {
        super(context);
    }

    public AutoEnableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoEnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
