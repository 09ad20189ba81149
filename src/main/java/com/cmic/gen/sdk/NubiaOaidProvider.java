/*
 * Fetches an OAID by invoking the "getOAID" method on a content provider client. It returns the
 * Bundle's "id" string only when the Bundle carries code 0, and an empty string for every other
 * outcome, including exceptions.
 */
package com.cmic.gen.sdk;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class NubiaOaidProvider extends IdProvider {

    private final Context context;

    public NubiaOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentProviderClient client = contentResolver.acquireContentProviderClient(uri);
            Bundle result = null;
            if (client != null) {
                // The client is closed even if call throws; the exception is swallowed and "" is
                // returned.
                try {
                    result = client.call("getOAID", null, null);
                } finally {
                    client.close();
                }
            }
            // A missing client or a null Bundle maps to -1, and a Bundle without a "code" key also
            // defaults to -1, so all three reach the "" return.
            int retCode = result != null ? result.getInt("code", -1) : -1;
            if (retCode == 0) {
                // Bundle.getString yields null if "id" is absent, so a null result is possible
                // here despite code 0.
                return result.getString("id");
            }
        } catch (Exception e) {
        }

        return "";
    }
}
