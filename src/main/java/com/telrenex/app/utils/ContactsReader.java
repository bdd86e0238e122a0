package com.telrenex.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.telrenex.app.beans.bean.ContactInfo;

import java.util.ArrayList;

/**
 * 读取通讯录工具类
 */
public class ContactsReader {

    private static final String[] projection = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID
    };

    /**
     * Only used for its toPinyin conversion of names.
     */
    private static LoadingDialogUtils pinyin = new LoadingDialogUtils();

    /**
     * Returns null when the query yields no cursor. Otherwise it returns one entry per distinct
     * mobile number, in localized name order, with the first name seen winning.
     */
    public static ArrayList<ContactInfo> loadContacts(Context context) {
        final ContentResolver cResolver = context.getContentResolver();
        final Cursor cursor = cResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        ArrayList<ContactInfo> contactsList = null;
        if (cursor != null) {
            contactsList = new ArrayList<ContactInfo>();
            final ArrayList<String> mobileContactsList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String phone = cursor.getString(2);

                if (phone == null) phone = "";
                phone = phone.replaceAll(" ", "");

                if (TextUtils.isEmpty(phone)) continue;
                if (!BankCardUtils.isMobileNumber(phone)) {
                    continue;
                }

                if (BankCardUtils.hasCountryCode(phone)) {
                    // Drops the first three characters when a country code is detected, so
                    // deduplication runs on the local number.
                    phone = phone.substring(3);
                }

                // DISPLAY_NAME can be null, in which case the empty-name
                // fallback below is used.
                String name = cursor.getString(1);
                if (name != null) name = name.trim();
                int contactId = cursor.getInt(0);
                Long photoId = cursor.getLong(3);
                ContactInfo sortModel;
                // A linear search of a list, so the loop is quadratic in the number of phone rows.
                if (!mobileContactsList.contains(phone)) {
                    mobileContactsList.add(phone);
                    sortModel = new ContactInfo();
                    if (name == null || name.isEmpty()) {
                        sortModel.setName(phone);
                    } else {
                        sortModel.setName(name);
                    }
                    String pinyinCode = pinyin.toPinyin(sortModel.name);
                    // If the pinyin result is blank after trimming, substring(0, 1) throws
                    // StringIndexOutOfBoundsException.
                    String sortString = pinyinCode.trim().substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        // Names not starting with A–Z are grouped under "#", which
                        // CarInfoComparator sorts last.
                        sortModel.setSortLetters("#");
                    }
                    sortModel.setMobilePhone(phone);
                    contactsList.add(sortModel);
                }
            }
            cursor.close();
        }
        return contactsList;
    }
}
