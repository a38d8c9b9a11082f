/*
 * Reads every phone-number row from the contacts provider and turns each one into a DriversBean
 * holding the number with spaces and hyphens removed, the display name and, when present, a photo
 * Uri. A contact with several numbers yields one entry per number. The list is sorted with
 * DriversBean's own compareTo before it is returned, and a null cursor gives an empty list.
 */
package com.welvivik.motorcade.widget.slidingContact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvivik.motorcade.modules.drivers.entity.DriversBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsManager {

    @NonNull
    public static ArrayList<DriversBean> getPhoneContacts(Context mContext) {
        ArrayList<DriversBean> result = new ArrayList<>(0);
        ContentResolver resolver = mContext.getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
        // The query can return null, and in that case the method still returns the empty, sorted
        // list.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                DriversBean contactsBean = new DriversBean();
                // The column indexes follow the projection order: 0 is the photo Uri, 1 the number
                // and 2 the display name.
                String phoneNumber = phoneCursor.getString(1);
                // Rows with no number are skipped entirely, so no bean without a phone is added.
                if (phoneNumber == null) {
                    continue;
                }
                // For example, "123 456-7890" is stored as "1234567890".
                contactsBean.setPhone(phoneNumber.replace(" ", "").replace("-", ""));
                //得到联系人名称
                contactsBean.setName(phoneCursor.getString(2));
                //得到联系人头像Uri
                String photoUrlString = phoneCursor.getString(0);
                if (!TextUtils.isEmpty(photoUrlString)) {
                    contactsBean.setPhoto(Uri.parse(photoUrlString));
                }

                result.add(contactsBean);
            }

            phoneCursor.close();
        }

        /**
         * 排序规则请看 {@link DriversBean#compareTo(Object)}
         */
        Collections.sort(result, new Comparator<DriversBean>() {
            @Override
            public int compare(DriversBean lhs, DriversBean rhs) {
                // Sorting is delegated to DriversBean itself, so changing its compareTo changes
                // this order.
                return lhs.compareTo(rhs);
            }
        });
        return result;
    }

}
