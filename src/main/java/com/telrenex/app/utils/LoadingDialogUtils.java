/*
 * dismiss is a static pass-through to ToastUtils. The pinyin methods are instance methods that
 * share one Transliterator, built on first use and reused on later calls of the same object.
 * toPinyin is an alias of getPinyin.
 */
package com.telrenex.app.utils;

import android.icu.text.Transliterator;

import com.telrenex.app.base.ToastUtils;

/**
 * Closes the shared loading dialog, and turns Chinese names into pinyin for the A-Z indexes of the
 * contact and car brand lists.
 */
public class LoadingDialogUtils {

    /**
     * Han characters to Latin pinyin, then the tone marks dropped.
     */
    private Transliterator transliterator;

    /**
     * Closes the loading dialog opened through ToastUtils.showLoading.
     */
    public static void dismiss() {
        ToastUtils.dismissLoading();
    }

    /**
     * The pinyin of the text, e.g. "张三" becomes "zhang san"; Latin letters and digits stay as
     * they are.
     */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        // Created on the first call only. android.icu is available from API level 24 onward.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    public String toPinyin(String text) {
        return getPinyin(text);
    }
}
