// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.util.OpenDataUtils): turns the
// open ids, id lists and OpenData lists of a message into the bytes carried in the intent extras
// and back. The stand-in carries them as UTF-8 JSON; the session key names the session (a value
// written under one key reads back only under the same key).
package com.tencent.wework.api.util;

import com.tencent.wework.api.model.OpenData;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpenDataUtils {
  private OpenDataUtils() {}

  private static byte[] seal(String text, String key) {
    if (text == null) return null;
    try {
      JSONObject box = new JSONObject();
      box.put("k", key == null ? "" : key);
      box.put("v", text);
      return box.toString().getBytes(StandardCharsets.UTF_8);
    } catch (JSONException e) {
      return null;
    }
  }

  private static String open(byte[] data, String key) {
    if (data == null) return null;
    try {
      JSONObject box = new JSONObject(new String(data, StandardCharsets.UTF_8));
      if (!box.optString("k").equals(key == null ? "" : key)) return null;
      return box.getString("v");
    } catch (JSONException e) {
      return null;
    }
  }

  public static byte[] process(String value, String key) {
    return seal(value, key);
  }

  public static String deprocess(byte[] data, String key) {
    return open(data, key);
  }

  public static byte[] processOA(List<String> values, String key) {
    if (values == null) return null;
    return seal(new JSONArray(values).toString(), key);
  }

  public static List<String> deprocessOA(byte[] data, String key) {
    String text = open(data, key);
    if (text == null) return null;
    List<String> out = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(text);
      for (int i = 0; i < array.length(); i++) out.add(array.getString(i));
    } catch (JSONException e) {
      return null;
    }
    return out;
  }

  public static byte[] processOD(List<OpenData> values, String key) {
    if (values == null) return null;
    JSONArray array = new JSONArray();
    try {
      for (OpenData item : values) {
        JSONObject o = new JSONObject();
        o.put("type", item.type);
        o.put("openId", item.openId);
        o.put("name", item.name);
        array.put(o);
      }
    } catch (JSONException e) {
      return null;
    }
    return seal(array.toString(), key);
  }

  public static List<OpenData> deprocessOD(byte[] data, String key) {
    String text = open(data, key);
    if (text == null) return null;
    List<OpenData> out = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(text);
      for (int i = 0; i < array.length(); i++) {
        JSONObject o = array.getJSONObject(i);
        out.add(new OpenData(o.optInt("type"), o.optString("openId"), o.optString("name")));
      }
    } catch (JSONException e) {
      return null;
    }
    return out;
  }
}
