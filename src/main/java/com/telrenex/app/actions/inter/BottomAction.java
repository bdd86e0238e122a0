/*
 * Base for bottom-button handlers: it holds the button text and is Serializable, and subclasses
 * implement onClick with the clicked view and an Activity.
 */
package com.telrenex.app.actions.inter;

import android.app.Activity;
import android.view.View;

import java.io.Serializable;

/**
 * 说明:底部按钮的处理
 */
public abstract class BottomAction  implements Serializable {
    /**
     * 底部按钮文字
     */
    public String bottomText;

    public BottomAction(String bottomText) {
        this.bottomText = bottomText;
    }

    public abstract void onClick(View view, Activity activity);
}
