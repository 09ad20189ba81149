/*
 * Keeps the pay status from a JSON object in the shared KeepAlivePrefs.payOut flag and saves that
 * JSON under PAY_SP_KEY through StorageUtil. readPayInfoFromLocal loads the saved text back and
 * feeds it through dealPayInfo, so the flag can be restored from storage.
 */
package com.tencent.qmethod.monitor.config;

import common.KeepAlivePrefs;

import com.tencent.qmethod.monitor.base.util.StorageUtil;

import org.json.JSONObject;

public final class PayStatusManager {

    public static final PayStatusManager INSTANCE = new PayStatusManager();
    private static int PAY_STATUS_OUT = 1;
    private static int PAY_STATUS_IN = 2;
    private static final int PAY_STATUS_NONE = 0;
    private static final String PAY_SP_KEY = "PAY_SP_KEY";

    private PayStatusManager() {
    }

    public final void dealPayInfo(JSONObject jSONObject) {
        // A missing status reads as -1 and a null object gives null; payOut is true only for
        // status 1, so 2, 0, -1 or null all clear it.
        Integer status = jSONObject != null ? Integer.valueOf(jSONObject.optInt("status", -1)) : null;
        KeepAlivePrefs.payOut = status != null && status.intValue() == PAY_STATUS_OUT;
    }

    public final int getPAY_STATUS_IN() {
        return this.PAY_STATUS_IN;
    }

    public final int getPAY_STATUS_NONE() {
        return this.PAY_STATUS_NONE;
    }

    public final int getPAY_STATUS_OUT() {
        return this.PAY_STATUS_OUT;
    }

    public final boolean readPayInfoFromLocal() {
        try {
            String stringOrNull = StorageUtil.getStringOrNull("PAY_SP_KEY");
            if (stringOrNull != null) {
                // An empty string, which savePayInfo stores for a null object, or the text null
                // counts as nothing saved. Malformed JSON makes the JSONObject constructor throw,
                // and rethrow passes that on unchecked.
                if (stringOrNull.length() != 0) {
                    if (!stringOrNull.equals("null")) {
                        INSTANCE.dealPayInfo(new JSONObject(stringOrNull));
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final void savePayInfo(JSONObject jSONObject) {
        String json = jSONObject != null ? jSONObject.toString() : null;
        StorageUtil.putString("PAY_SP_KEY", json != null ? json : "");
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
