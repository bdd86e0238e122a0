// Replaces the item picker library (info.enjoycode.itempicker), not served here: the options window's listener (the window is ItemPickerWindow).
package info.enjoycode.itempicker;

import android.content.Context;

public class OptionsPopupWindow extends ItemPickerWindow {

    public OptionsPopupWindow(Context context) {
        super(context);
    }

    /** The listener setOnWheelListener takes, under the options window's name. */
    public interface OnOptionsSelectListener extends OnWheelListener {
    }
}
