/*
 * Wraps greenrobot EventBus. init installs a default bus built with the generated subscriber
 * index, and the other methods forward to EventBus.getDefault(). init must run before anything
 * touches the default bus, because installDefaultEventBus throws once a default instance exists.
 */
package com.telrenex.reactive.utils;

import com.generated.event.bus.index.EventBusIndex;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil
{

    public static void init()
    {
        EventBus.builder().ignoreGeneratedIndex(false).addIndex(new EventBusIndex()).installDefaultEventBus();
    }

    public static void register(Object subscriber)
    {
        // Checking first makes a repeated register a no-op; EventBus itself throws when a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber))
        {
            EventBus.getDefault()
                    .register(subscriber);
        }
    }

    public static void unregister( Object subscriber)
    {
        // Unregistering a subscriber that was never registered is skipped instead of being passed
        // to EventBus.
        if (EventBus.getDefault().isRegistered(subscriber))
        {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post( Object event)
    {
        // Delivers to the subscribers registered at this moment; postSticky also keeps the event
        // for later registrations until removeSticky clears it.
        EventBus.getDefault().post(event);
    }

    public static void postSticky( Object event)
    {
        EventBus.getDefault().postSticky(event);
    }

    public static void removeSticky(Class eventType)
    {
        EventBus.getDefault().removeStickyEvent(eventType);
    }
}
