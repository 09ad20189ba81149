// Stand-in for Bugly's list-to-text helper (Tencent's, not served): a list is stored as a JSON
// array text so it can be read back.
package com.tencent.bugly.proguard;

import java.util.List;
import org.json.JSONArray;

public final class ListJoiner {
    private ListJoiner() {
    }

    public static String join(List<String> values) {
        return values == null ? "" : new JSONArray(values).toString();
    }
}
