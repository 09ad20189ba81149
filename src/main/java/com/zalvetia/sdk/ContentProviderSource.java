/*
 * Reads one string from another app's content provider, found by authority and path, after
 * checking through the package manager that the provider resolves. The availability result is
 * computed once a context is given and then reused, and the read value is cached until it comes
 * back empty.
 */
package com.zalvetia.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;

/**
 * installed and cachedValue are per instance, so each instance keeps its own availability result and
 * cached value.
 */
public abstract class ContentProviderSource implements ProviderSource {
    protected boolean installed;
    private String cachedValue;
    private String authority;
    protected boolean checked = false;
    private String path;
    private String[] projection;

    public ContentProviderSource(String authority, String path) {
        this.authority = authority;
        this.path = path;
    }

    @Override
    public boolean isProviderAvailable(Context context) {
        // checked and installed are per instance, so a checked instance returns its own last
        // result.
        if (checked) {
            return installed;
        }
        // A null context returns false without setting checked, so a later call with a context
        // still does the lookup.
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception here counts as not installed.
            installed = pm != null && pm.resolveContentProvider(this.authority, 0) != null;
        } catch (Throwable th) {
            installed = false;
        }
        checked = true;
        return installed;
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    @Override
    public String getValue(Context context) {
        // A null or empty cache makes every call query again.
        if (TextUtils.isEmpty(cachedValue)) {
            try {
                Cursor cursor = ContactsMonitor.query(context.getContentResolver(), Uri.parse("content://" + this.authority + "/" + this.path), null, null, this.projection, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        // Only the first row's "value" column is read.
                        cachedValue = cursor.getString(cursor.getColumnIndex("value"));
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Throwable th) {
                // Any failure, including a null context, clears the cache so the method returns
                // null.
                cachedValue = null;
            }
        }
        return cachedValue;
    }
}
