/*
 * Makes a subscription's cleanup run once and on the main thread. unsubscribe moves an int flag
 * from 0 to 1 atomically, and only the caller that wins either calls onUnsubscribe at once or
 * posts this object to the main looper, where run calls it. All threads share the flag through the
 * static field updater.
 */
package com.jakewharton.rxbinding.internal;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import rx.Subscription;

/**
 * Base class for a {@link Subscription} which must perform cleanup on the main thread.
 * <p>
 * Implementers of this class should override {@link #onUnsubscribe}.
 */
public abstract class MainThreadSubscription implements Runnable, Subscription {
    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    private final static Handler mainThread = new Handler(Looper.getMainLooper());
    private final static AtomicIntegerFieldUpdater<MainThreadSubscription> unsubscribedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(MainThreadSubscription.class, "unsubscribed");
    /**
     * The updater finds the field by name through reflection, so Keep stops it from being renamed
     * or removed when the code is shrunk.
     */
    @Keep
    private volatile int unsubscribed; // Accessed with unsubscribedUpdater.

    /**
     * True as soon as the flag is set; off the main thread that comes before the posted cleanup
     * has run.
     */
    @Override public final boolean isUnsubscribed() {
        return unsubscribed != 0;
    }

    @Override public final void unsubscribe() {
        // Note: unsubscribedUpdater is used to ensure onUnsubscribe() only gets called once.
        if (unsubscribedUpdater.compareAndSet(this, 0, 1)) {
            // On the main thread, cleanup runs at once. Otherwise it is posted to the main looper,
            // and run() performs it there.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                onUnsubscribe();
            } else {
                mainThread.post(this);
            }
        }
    }

    /**
     * Posted only after the compare-and-set succeeds, so it runs at most once.
     */
    @Override public final void run() {
        onUnsubscribe();
    }

    /**
     * Called once from the main thread when the user unsubscribes. This will only ever be called
     * once.
     */
    protected abstract void onUnsubscribe();
}
