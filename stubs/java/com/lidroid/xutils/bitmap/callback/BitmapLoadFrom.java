// Replaces xUtils 2 (com.lidroid.xutils), not served here: BitmapLoadFrom, where a loaded picture came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
