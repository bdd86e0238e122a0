// Replaces xUtils 2 (com.lidroid.xutils), not served here: BitmapDisplayConfig, the display settings handed to a BitmapLoadCallBack.
package com.lidroid.xutils.bitmap;

/** The settings a picture was displayed with; the callers only receive it. */
public class BitmapDisplayConfig {
}
