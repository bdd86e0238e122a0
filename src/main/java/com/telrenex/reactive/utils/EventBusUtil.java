package com.telrenex.reactive.utils;

import com.generated.event.bus.index.EventBusIndex;

import org.greenrobot.eventbus.c;

/**
 * Static helpers that route every event-bus call through one place, so callers never touch the bus
 * directly.
 */
public class EventBusUtil
{

    public static void init()
    {
        // Run this once, before any register or post call goes through the helpers below.
        c.b().a(false).a(new EventBusIndex()).a();
    }

    public static void register(Object subscriber)
    {
        // Registration only goes ahead when this check is false, so registering the same
        // subscriber twice does not reach the bus a second time.
        if (!c.a().b(subscriber))
        {
            c.a()
                    .a(subscriber);
        }
    }

    public static void unregister( Object subscriber)
    {
        // Unregistering is guarded the same way, so calling it for a subscriber that is not
        // registered does nothing.
        if (c.a().b(subscriber))
        {
            c.a().c(subscriber);
        }
    }

    public static void post( Object event)
    {
        c.a().d(event);
    }

    public static void postSticky( Object event)
    {
        c.a().e(event);
    }

    public static void removeSticky(Class eventType)
    {
        c.a().a(eventType);
    }
}
