/*
 * Builds a JSON object that maps each name in the "s_h" config string to its std and err status
 * values from CodecUtil.queryStatus.
 */
package com.obdarel.sdk.pri_mini;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public abstract class StatsJson {

    static {
        new HashSet();
        new HashSet();
    }

    public static String buildStatsJson() {
        String names = ConfigStore.instance.getString("s_h");
        if (names == null || names.isEmpty()) {
            return "";
        }
        // Splitting on ";" into a set drops duplicates, so "a;b;a" gives two keys. Set order is
        // unspecified, so key order in the output can vary.
        HashSet hashSet = new HashSet(Arrays.asList(names.split(";")));
        StringWriter stringWriter = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(stringWriter);
        try {
            jsonWriter.beginObject();
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                jsonWriter.name(name);
                StatusRecord status = CodecUtil.queryStatus(name);
                jsonWriter.beginObject();
                jsonWriter.name("std");
                jsonWriter.value(status.std);
                jsonWriter.name("err");
                jsonWriter.value(status.err);
                jsonWriter.endObject();
            }
            jsonWriter.endObject();
            return stringWriter.toString();
        } catch (IOException unused) {
            return "";
        }
    }
}
