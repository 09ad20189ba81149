// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// content-provider queries and inserts (contacts, calendar ...).
package com.tencent.qmethod.pandoraex.monitor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ContactsMonitor {
    protected ContactsMonitor() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
        return resolver.insert(uri, values);
    }
}
