/*
 * Compares only the sort letters each ContactInfo already holds. Equal letters return 0, "#" sorts
 * after every other value, and the rest use String.compareTo, so "B" comes before "Z".
 */
package com.telrenex.app.utils;

import com.telrenex.app.beans.bean.ContactInfo;

import java.util.Comparator;

/**
 * Orders contacts by the first letter of their name's pinyin, with "#" (names not starting with
 * A-Z) last.
 */
public class PinyinComparator implements Comparator<ContactInfo> {

    @Override
    public int compare(ContactInfo lhs, ContactInfo rhs) {
        String l = lhs.getSortLetters();
        String r = rhs.getSortLetters();
        if (l.equals(r)) {
            return 0;
        }
        if ("#".equals(l)) {
            return 1;
        }
        if ("#".equals(r)) {
            return -1;
        }
        return l.compareTo(r);
    }
}
