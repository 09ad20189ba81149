// Stand-in for Bugly's report builder (Tencent's, not served): the common part of each report
// (who and what app) and its attribute block.
package com.tencent.bugly.common.reporter.builder;

import android.content.Context;
import android.os.Build;
import com.tencent.bugly.common.meta.UserMeta;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportDataBuilder {
    public static final String FILTER_STAGE = "stage";

    private ReportDataBuilder() {
    }

    /** An attribute block that names the fields the server may filter on. */
    public static JSONObject makeAttributes(String filterFields) throws JSONException {
        return new JSONObject().put("filter_fields", filterFields);
    }

    /** The common report fields; null without a user meta. */
    public static JSONObject makeParam(Context context, String baseType, String subType, UserMeta meta) throws JSONException {
        if (meta == null) return null;
        return new JSONObject()
                .put("base_type", baseType)
                .put("sub_type", subType)
                .put("app_id", meta.appId)
                .put("app_version", meta.appVersion)
                .put("build_number", meta.buildNumber)
                .put("uin", meta.uin)
                .put("unique_id", meta.getUserSetUniqueID())
                .put("model", meta.getModel())
                .put("os_version", String.valueOf(Build.VERSION.SDK_INT))
                .put("package", context == null ? "" : context.getPackageName())
                .put("client_identify", java.util.UUID.randomUUID().toString());
    }
}
