// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the device-info map (field code -> text) that goes encrypted into the token suffix.
package com.tencent.obdarel.sdk.base;

import android.content.Context;
import android.os.Build;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class M_2 {
    public static Map<Object, Object> a(Context context) {
        Map<Object, Object> map = new HashMap<>();
        map.put(46, String.valueOf(System.currentTimeMillis()));
        map.put(1, Build.DEVICE);
        map.put(3, Build.PRODUCT);
        map.put(4, Build.MANUFACTURER);
        map.put(5, Build.VERSION.RELEASE);
        map.put(6, Build.MODEL);
        map.put(11, TimeZone.getDefault().getID());
        map.put(20, context.getPackageName());
        return map;
    }
}
