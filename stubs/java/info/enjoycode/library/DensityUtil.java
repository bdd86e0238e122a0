// Replaces the enjoycode view library (info.enjoycode.library), not served here: dp to px.
package info.enjoycode.library;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp in px on this screen, rounded: 250 dp at density 2 gives 500. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
