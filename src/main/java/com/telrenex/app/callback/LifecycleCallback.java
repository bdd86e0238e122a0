package com.telrenex.app.callback;

/**
 * Tells a screen how a check it started (see AuthUtil) came out. onAttach and onDetach mark the
 * start and the end of the check and do nothing unless overridden; exactly one of onEnter, onExit
 * and onError follows onAttach.
 */
public abstract class LifecycleCallback {

    /**
     * The check has started.
     */
    public void onAttach() {
    }

    /**
     * The check is over, whichever way it came out.
     */
    public void onDetach() {
    }

    /**
     * The user was sent into a flow to put the account right (open it or set its password); the
     * calling screen is left behind.
     */
    public abstract void onEnter();

    /**
     * The account is ready: the user may go on.
     */
    public abstract void onExit();

    /**
     * The check could not be made.
     */
    public abstract void onError();
}
