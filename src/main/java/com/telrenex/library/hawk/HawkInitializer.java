/*
 * Keeps one process-wide flag, read through isBuilt, for the Hawk store's build state.
 */
package com.telrenex.library.hawk;

/**
 * Records whether the Hawk key-value store has been built; HawkPreconditions refuses access
 * before that.
 */
final class HawkInitializer {

    private static boolean built = false;

    static boolean isBuilt() {
        return built;
    }
}
