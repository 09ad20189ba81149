// Stand-in for the OpenID reader of the Qimei SDK (com.tencent.qimei.openid, not in the tree): ids
// come from the vendor's OpenID content provider (authority: setting qimei.openid.authority), one
// row per key with the id in column "value"; no provider or no row gives "".
package com.tencent.qimei.openid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class OaidConfig {
    private static final OaidConfig INSTANCE = new OaidConfig();
    public final String KEY_OAID = "OUID";
    public final String KEY_VAID = "DUID";
    public final String KEY_LIMIT = "OUID_STATUS";

    public static OaidConfig getInstance() {
        return INSTANCE;
    }

    public String getId(Context context, String key) {
        String authority = System.getProperty("qimei.openid.authority", "com.tencent.qimei.openid.stand_in");
        try (Cursor c = context.getContentResolver().query(Uri.parse("content://" + authority + "/" + key), null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int column = c.getColumnIndex("value");
                String value = column < 0 ? null : c.getString(column);
                return value == null ? "" : value;
            }
        } catch (RuntimeException ignored) {
            // provider missing or refusing
        }
        return "";
    }

    /** The limit-ad-tracking state: "1" in the OUID_STATUS row means limited. */
    public boolean isLimited(Context context, boolean fallback) {
        String status = getId(context, KEY_LIMIT);
        return status.isEmpty() ? fallback : "1".equals(status);
    }
}
