// Stand-in for the Qimei SDK's vivo OAID provider (com.tencent.qimei.vendorg, not in the tree): the vivo id content provider (content://com.vivo.vms.IdProvider/IdentifierId/OAID, column "value").
package com.tencent.qimei.vendorg;

import android.content.Intent;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderG extends CarrierIdProvider {
    public VendorProviderG() {
        super(VendorProviderG::query);
    }

    static String query(Context context) {
        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("value");
                return index >= 0 ? cursor.getString(index) : "";
            }
        }
        return "";
    }
}
