// Replaces ConvenientBanner (com.bigkoo.convenientbanner), not served here: builds and fills one banner page.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Shows data, the item at position, in the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
