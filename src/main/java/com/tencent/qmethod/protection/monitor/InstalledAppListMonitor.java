/*
 * Adds an API 33 overload of queryIntentActivities that takes ResolveInfoFlags and is dispatched
 * through RightlyExtensionApi under the "appinfo" category.
 */
package com.tencent.qmethod.protection.monitor;

import callback.ActionReceiver;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class InstalledAppListMonitor extends com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor {

    private InstalledAppListMonitor() {
    }

    /**
     * Each call passes a fresh empty ArrayList as errorValue, so no fallback list is shared
     * between calls; the annotation reflects that ResolveInfoFlags exists only from API 33.
     */
    @TargetApi(33)
    public static List<ResolveInfo> queryIntentActivities(final PackageManager pm, final Intent intent, final PackageManager.ResolveInfoFlags flags) {
        return RightlyExtensionApi.invoke("appinfo", "PM#QUERY_INT_ACT", new ArrayList<ResolveInfo>(), new ActionReceiver() {
            @Override
            public List<ResolveInfo> call() {
                return pm.queryIntentActivities(intent, flags);
            }
        });
    }
}
