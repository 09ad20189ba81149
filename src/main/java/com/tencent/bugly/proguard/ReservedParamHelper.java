/*
 * Copies values between the global CustomData reserved params and one SharedPreferences file. Keys
 * "a12" and "a13" are read and written straight on CustomData, with a list of strings joined by
 * "|" on reads and split on "|" on writes. The version info is stored in preferences:
 * syncVersionInfo loads it from preferences into "a11", and persistVersionInfo writes it to
 * preferences and then into "a11".
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bugly.common.utils.ContextUtil;
import com.tencent.rmonitor.custom.CustomData;
import com.tencent.rmonitor.custom.CustomDataInstanceHelper;

import java.util.List;

public class ReservedParamHelper {
    public static final String TAG = "GarlaRia";
    public static String getSecondaryParam() {
        List<String> param = CustomDataInstanceHelper.getGlobalInstance().getReservedParam("a12");
        return joinParams(param);
    }

    public static void setSecondaryParam(String param) {
        setReservedParam("a12", param);
    }

    public static String getPrimaryParam() {
        List<String> param = CustomDataInstanceHelper.getGlobalInstance().getReservedParam("a13");
        return joinParams(param);
    }

    public static void setPrimaryParam(String param) {
        setReservedParam("a13", param);
    }

    public static String syncVersionInfo() {
        String versionInfo = readVersionInfo();
        setReservedParam("a11", versionInfo);
        return versionInfo;
    }

    public static String readVersionInfo() {
        // Returns "" both when the preferences object is null and when the key has never been
        // written.
        SharedPreferences commonPrefs = PrefsProvider.getInstance().getSharedPreferences(ContextUtil.getGlobalContext(), "BUGLY_COMMON_VALUES", true);
        if (commonPrefs != null) {
            return commonPrefs.getString("talbelor_version_info", "");
        }
        return "";
    }

    public static void persistVersionInfo(String versionInfo) {
        writeVersionInfo(versionInfo);
        setReservedParam("a11", versionInfo);
    }

    public static void writeVersionInfo(String versionInfo) {
        SharedPreferences commonPrefs = PrefsProvider.getInstance().getSharedPreferences(ContextUtil.getGlobalContext(), "BUGLY_COMMON_VALUES", true);
        if (commonPrefs != null) {
            SharedPreferences.Editor editor = commonPrefs.edit();
            editor.putString("talbelor_version_info", versionInfo);
            // apply saves to disk asynchronously, so persistVersionInfo updates "a11" without
            // waiting for the save.
            editor.apply();
        }
    }

    /**
     * Replaces the reserved param under the key with the '|'-separated parts of the value.
     */
    public static void setReservedParam(String key, String versionInfo) {
        CustomData customData = CustomDataInstanceHelper.getGlobalInstance();
        // The old parts are removed first so that none are left over. A null or empty value
        // therefore leaves the key with no parts.
        customData.clearReservedParam(key);
        if (!TextUtils.isEmpty(versionInfo)) {
            // For example, "1.0|beta" adds "1.0" and "beta". String.split drops trailing empty
            // parts, so "a|" adds only "a", while "a||b" adds an empty middle part.
            String[] info = versionInfo.split("\\|");
            for (String s : info) {
                customData.addStringToReservedParam(key, s);
            }
        }
    }

    /**
     * This is the inverse of the split in setReservedParam, so ["1.0","beta"] becomes "1.0|beta".
     * A null or empty list gives "".
     */
    public static String joinParams(List<String> param) {
        if (param != null && !param.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (String s : param) {
                // The separator goes before every element except the first, so the output has no
                // leading or trailing "|".
                if (i > 0) {
                    builder.append("|");
                }
                builder.append(s);
                i++;
            }
            return builder.toString();
        }
        return "";
    }
}
