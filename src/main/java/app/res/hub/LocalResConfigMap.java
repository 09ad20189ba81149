/*
 * A HashMap, with a tag built from its name, that answers lookups only for String keys and
 * DownloadConfig values. A key or value of any other type reads as absent, giving false, null or
 * the default instead of reaching the map. put is inherited unchanged, so it accepts any key.
 */
package app.res.hub;

import app.system.DownloadConfig;

import java.util.HashMap;

public final class LocalResConfigMap extends HashMap<Object, Object> {
    public final String name;
    public final String tag;

    public LocalResConfigMap(String s) {
        this.name = s;
        this.tag = "LocalResConfigMap-".concat(s);
    }

    public boolean containsKey(Object k) {
        // containsKey(null) returns false even if a null key was stored, since null fails the
        // instanceof test.
        boolean flag = k instanceof String ? super.containsKey(((String)k)) : false;
        return flag;
    }

    public boolean containsValue(Object o) {
        boolean flag = o instanceof DownloadConfig ? super.containsValue(((DownloadConfig)o)) : false;
        return flag;
    }

    public DownloadConfig get(Object k) {
        DownloadConfig value = k instanceof String ? ((DownloadConfig)super.get(((String)k))) : null;
        return value;
    }

    // A null key is looked up as well; any other non-String key yields the default.
    public Object getOrDefault(Object k, Object defaultValue) {
        if(k == null || k instanceof String) {
            return (DownloadConfig)super.getOrDefault(((String)k), ((DownloadConfig)defaultValue));
        }
        return defaultValue;
    }

    /**
     * As with get, a null or non-String key removes nothing and returns null.
     */
    public Object remove(Object k) {
        if(k instanceof String) {
            return (DownloadConfig)super.remove(((String)k));
        }
        return null;
    }

    public boolean remove(Object k, Object v) {
        if((k == null || k instanceof String) && (v == null || v instanceof DownloadConfig)) {
            return super.remove(((String)k), ((DownloadConfig)v));
        }
        return false;
    }
}
