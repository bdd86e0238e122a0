package com.jakewharton.rxbinding.a;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import rx.Subscription;

/**
 * Base class for a {@link Subscription} which must perform cleanup on the main thread.
 * <p>
 * Implementers of this class should override {@link #a}.
 */
public abstract class a_2 implements Runnable, Subscription {
    private final static Handler a = new Handler(Looper.getMainLooper());
    private final static AtomicIntegerFieldUpdater<a_2> c =
            AtomicIntegerFieldUpdater.newUpdater(a_2.class, "b");
    @Keep
    private volatile int b; // Accessed with c.

    @Override public final boolean isUnsubscribed() {
        return b != 0;
    }

    @Override public final void unsubscribe() {
        // Note: c is used to ensure a() only gets called once.
        if (c.compareAndSet(this, 0, 1)) {
            // On the main thread, cleanup runs at once. Otherwise it is posted to the main looper,
            // and run() performs it there.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                a();
            } else {
                a.post(this);
            }
        }
    }

    /**
     * Posted only after the compare-and-set succeeds, so it runs at most once.
     */
    @Override public final void run() {
        a();
    }

    /**
     * Called once from the main thread when the user unsubscribes. This will only ever be called
     * once.
     */
    protected abstract void a();
}
