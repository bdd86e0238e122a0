/*
 * Fails fast with an IllegalStateException whenever HawkInitializer reports Hawk is not built yet.
 */
package com.telrenex.library.hawk;

final class HawkPreconditions {

  static void ensureBuilt() {
    if (!HawkInitializer.isBuilt()) {
      throw new IllegalStateException("Hawk is not built. Please call build() and wait the initialisation finishes.");
    }
  }

}
