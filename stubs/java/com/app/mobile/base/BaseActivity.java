// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Root of every screen: a support FragmentActivity that is its own click listener, keeps itself
 * on the ActivityStack while it lives, and starts other screens by class. Gesture, analytics,
 * permissions and toasts are in com.telrenex.app.base.BaseMinXinActivity on top of it.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before the subclasses' onCreate goes on, so a screen already finds itself on top.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    /**
     * Opens the screen of the given class.
     */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * Opens the screen of the given class with the bundle as its extras; a null bundle adds none.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
