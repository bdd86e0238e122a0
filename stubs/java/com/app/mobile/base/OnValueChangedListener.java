// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base;

/**
 * Callback an adapter, dialog or popup uses to hand a changed value back to its host, together
 * with an int telling which value (a position, a key or a source).
 */
public interface OnValueChangedListener {

    void onValueChanged(int key, Object value);
}
