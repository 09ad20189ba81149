/*
 * Reads an OAID string from a content provider on the device. It returns an empty string when no
 * cursor comes back, when the "value" column is missing, or when anything throws.
 */
package com.cmic.gen.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;

public class MeizuOaidProvider extends IdProvider {

    private final Context context;

    public MeizuOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {

        try {
            Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
            String[] columns = {"oaid"};

            // The query goes through ContactsMonitor rather than straight to the resolver. A null
            // cursor falls through to the empty-string return below.
            Cursor cursor = ContactsMonitor.query(context.getContentResolver(), uri, null, null, columns, null);

            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    String oaid = "";
                    // getColumnIndex gives -1 when the column is absent, so oaid stays "" in that
                    // case.
                    int valueIdx = cursor.getColumnIndex("value");
                    if (valueIdx >= 0) {
                        oaid = cursor.getString(valueIdx);
                    }
                    // The cursor is closed even if getString throws; the Throwable is caught and
                    // "" is returned.
                    return oaid;
                } finally {
                    cursor.close();
                }
            }

            return "";
        } catch (Throwable e) {
            return "";
        }
    }
}
