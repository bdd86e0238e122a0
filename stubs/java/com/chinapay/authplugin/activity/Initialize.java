// Stands in for the ChinaPay auth plugin (com.chinapay.authplugin), not served here: its payment screen, which closes at once with no payment made.
package com.chinapay.authplugin.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * No payment plugin is present, so the screen finishes as soon as it opens and leaves no pay
 * result behind.
 */
public class Initialize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
