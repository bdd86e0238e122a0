/*
 * Passes the home fragment straight to EventBusUtil; each register needs a matching unregister so
 * events stop when the tab hides.
 */
package com.telrenex.reactive.event;

import com.telrenex.app.fragment.MxdHomeAPageFragment;
import com.telrenex.reactive.utils.EventBusUtil;

/**
 * Connects the home tab to the EventBus while its tab is shown, so its @Subscribe methods receive
 * events only then.
 */
public class HomeFragmentEvents {

    public static void register(MxdHomeAPageFragment fragment) {
        EventBusUtil.register(fragment);
    }

    public static void unregister(MxdHomeAPageFragment fragment) {
        EventBusUtil.unregister(fragment);
    }
}
