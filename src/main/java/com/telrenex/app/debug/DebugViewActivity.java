/*
 * Hosts a debug drawer view filled with the app's endpoint, user-info and general modules plus the
 * library's device, build and network modules, and forwards each lifecycle step to that view so
 * the modules follow the activity. While resumed it listens on the default EventBus and closes
 * itself when an endpoint-changed event arrives, which the endpoint and user-info modules both
 * post.
 */
package com.telrenex.app.debug;

import android.app.Activity;
import android.os.Bundle;

import com.telrenex.R;

import io.palaima.debugdrawer.view.DebugView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugViewActivity extends Activity {
    private DebugView debugView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugview);
        debugView = (DebugView) findViewById(R.id.debug_view);
        debugView.modules(new GeneralDebugModule(),
                new UserInfoDebugModule(),
                new EndpointDebugModule(),
                new io.palaima.debugdrawer.commons.DeviceModule(),
                new io.palaima.debugdrawer.commons.BuildModule(),
                new io.palaima.debugdrawer.commons.NetworkModule());
    }

    @Override protected void onResume() {
        super.onResume();
        debugView.onResume();
        // Registration spans only resume to pause, so an event posted while this screen is paused
        // is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        debugView.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override protected void onStart() {
        super.onStart();
        debugView.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
        debugView.onStop();
    }

    /**
     * Delivered on the main thread because finish() acts on the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndpointDebugModule.EndpointChangedEvent event) {
        finish();
    }

}
