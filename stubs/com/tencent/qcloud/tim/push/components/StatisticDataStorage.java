// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the push
// events kept until reported (a JSON list in the app's preferences); status 0 is not yet reported.
package com.tencent.qcloud.tim.push.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.qcloud.tim.push.MeldaTiaCallback;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatisticDataStorage {
    private static final String KEY = "events";
    private final SharedPreferences prefs;

    public StatisticDataStorage(Context context) {
        prefs = context.getSharedPreferences("tim_push_statistic", Context.MODE_PRIVATE);
    }

    public synchronized void saveEvents(List<OfflinePushEventItem> events, MeldaTiaCallback callback) {
        List<OfflinePushEventItem> all = read();
        all.addAll(events);
        write(all);
        TIMPushUtils.callbackOnSuccess(callback, null);
    }

    /** The events not yet reported. */
    public synchronized void queryEvents(MeldaTiaCallback callback) {
        List<OfflinePushEventItem> pending = new ArrayList<>();
        for (OfflinePushEventItem item : read()) {
            if (item.getStatus() == 0) {
                pending.add(item);
            }
        }
        TIMPushUtils.callbackOnSuccess(callback, pending);
    }

    public synchronized void updateEventsStatus(List<OfflinePushEventItem> events, int status) {
        List<OfflinePushEventItem> all = read();
        for (OfflinePushEventItem item : all) {
            for (OfflinePushEventItem changed : events) {
                if (same(item, changed)) {
                    item.setStatus(status);
                }
            }
        }
        write(all);
    }

    private static boolean same(OfflinePushEventItem a, OfflinePushEventItem b) {
        return String.valueOf(a.getPushId()).equals(String.valueOf(b.getPushId()))
                && a.getEventType() == b.getEventType() && a.getEventTime() == b.getEventTime();
    }

    private List<OfflinePushEventItem> read() {
        List<OfflinePushEventItem> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                OfflinePushEventItem item = new OfflinePushEventItem();
                item.setPushId(o.optString("pushId", null));
                item.setEventType(o.optInt("eventType"));
                item.setEventTime(o.optLong("eventTime"));
                item.setStatus(o.optInt("status"));
                list.add(item);
            }
        } catch (Exception ignored) {
            // an unreadable list starts over empty
        }
        return list;
    }

    private void write(List<OfflinePushEventItem> list) {
        JSONArray array = new JSONArray();
        try {
            for (OfflinePushEventItem item : list) {
                array.put(new JSONObject().put("pushId", item.getPushId()).put("eventType", item.getEventType())
                        .put("eventTime", item.getEventTime()).put("status", item.getStatus()));
            }
        } catch (Exception ignored) {
            // values are plain; put cannot fail
        }
        prefs.edit().putString(KEY, array.toString()).apply();
    }
}
