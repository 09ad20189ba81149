/*
 * Looks up declared fields and methods by reflection, makes them accessible and caches them per
 * class in nested concurrent maps of CacheEntry2 slots. A member that is found is stored with ttl
 * -1 and never expires. A failed lookup stores failureMarker for 60000 ms, and during that time
 * the same lookup returns null without trying again. getFieldValue and getProxySetting both build
 * on getField, and getProxySetting also caches a loaded Class by name in classCache.
 */
package com.tencent.obdarel.sdk.base;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReflectionCache {

    public static final ConcurrentHashMap classCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap fieldCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap methodCache = new ConcurrentHashMap();
    // Cached for a failed lookup so that it is not retried for a minute.
    public static final Object failureMarker = new Object();

    /**
     * A null obj reads a static field. Any failure yields null, whether the field is missing or
     * obj has the wrong type, so a field that holds null cannot be told apart from a failure.
     */
    public static Object getFieldValue(Class cls, String str, Object obj) {
        try {
            Field field = getField(cls, str);
            if (field == null) {
                return null;
            }
            return field.get(obj);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * A null or empty name returns null before the cache is touched.
     */
    public static Method getMethod(Class cls, String str, Class... clsArr) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ConcurrentHashMap concurrentHashMap = methodCache;
        ConcurrentHashMap concurrentHashMap2 = (ConcurrentHashMap) concurrentHashMap.get(cls);
        if (concurrentHashMap2 == null) {
            // Using putIfAbsent and then get makes concurrent callers share one inner map per
            // class instead of each installing its own.
            concurrentHashMap.putIfAbsent(cls, new ConcurrentHashMap());
            concurrentHashMap2 = (ConcurrentHashMap) concurrentHashMap.get(cls);
            if (concurrentHashMap2 == null) {
                return null;
            }
        }
        // The key joins the name with each parameter type's name using +, so foo(String, int) is
        // keyed foo+java.lang.String+int. A null clsArr keys on the name alone.
        StringBuilder sb2 = new StringBuilder(str);
        if (clsArr != null) {
            for (Class name : clsArr) {
                sb2.append("+");
                sb2.append(name.getName());
            }
        }
        String sb3 = sb2.toString();
        CacheEntry2 cacheEntry2 = (CacheEntry2) concurrentHashMap2.get(sb3);
        if (cacheEntry2 != null) {
            // A live Method is returned. A live non-Method value can only be the failure marker,
            // so null is returned without retrying. An expired or empty slot falls through to a
            // fresh lookup.
            Object value = cacheEntry2.getValue();
            if (value instanceof Method) {
                return (Method) value;
            }
            if (value != null) {
                return null;
            }
        } else {
            // Slots start empty and are filled after the lookup. Two threads racing on the same
            // key may both reflect, and the later put wins.
            concurrentHashMap2.putIfAbsent(sb3, new CacheEntry2());
            CacheEntry2 cacheEntry22 = (CacheEntry2) concurrentHashMap2.get(sb3);
            if (cacheEntry22 == null) {
                return null;
            }
            cacheEntry2 = cacheEntry22;
        }
        try {
            // getDeclaredMethod sees only methods declared directly on cls, not inherited ones.
            Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
            declaredMethod.setAccessible(true);
            cacheEntry2.put(-1, declaredMethod);
            return declaredMethod;
        } catch (Throwable unused) {
            cacheEntry2.put(60000, failureMarker);
            return null;
        }
    }

    /**
     * Reads a static field by name from the android.net.IpConfiguration$ProxySettings class, which
     * is loaded once and cached in classCache. If loading fails, cls stays null and getField
     * returns null.
     */
    public static Object getProxySetting(String str) {
        Class cls;
        try {
            ConcurrentHashMap concurrentHashMap = classCache;
            cls = (Class) concurrentHashMap.get("android.net.IpConfiguration$ProxySettings");
            if (cls == null) {
                cls = Class.forName("android.net.IpConfiguration$ProxySettings");
                // If another thread cached the class first, its Class object is used.
                Class cls2 = (Class) concurrentHashMap.putIfAbsent("android.net.IpConfiguration$ProxySettings", cls);
                if (cls2 != null) {
                    cls = cls2;
                }
            }
        } catch (Throwable unused) {
            cls = null;
        }
        try {
            return getFieldValue(cls, str, null);
        } catch (Throwable unused2) {
            return null;
        }
    }

    /**
     * Uses the same caching scheme as getMethod, keyed by field name alone. A null class returns
     * null.
     */
    public static Field getField(Class cls, String str) {
        if (cls == null) {
            return null;
        }
        ConcurrentHashMap concurrentHashMap = fieldCache;
        ConcurrentHashMap concurrentHashMap2 = (ConcurrentHashMap) concurrentHashMap.get(cls);
        if (concurrentHashMap2 == null) {
            concurrentHashMap.putIfAbsent(cls, new ConcurrentHashMap());
            concurrentHashMap2 = (ConcurrentHashMap) concurrentHashMap.get(cls);
            if (concurrentHashMap2 == null) {
                return null;
            }
        }
        CacheEntry2 cacheEntry2 = (CacheEntry2) concurrentHashMap2.get(str);
        if (cacheEntry2 != null) {
            Object value = cacheEntry2.getValue();
            if (value instanceof Field) {
                return (Field) value;
            }
            if (value != null) {
                return null;
            }
        } else {
            concurrentHashMap2.putIfAbsent(str, new CacheEntry2());
            cacheEntry2 = (CacheEntry2) concurrentHashMap2.get(str);
            if (cacheEntry2 == null) {
                return null;
            }
        }
        try {
            // getDeclaredField, like getDeclaredMethod, sees only fields declared on cls itself,
            // not those of its superclasses.
            Field declaredField = cls.getDeclaredField(str);
            declaredField.setAccessible(true);
            cacheEntry2.put(-1, declaredField);
            return declaredField;
        } catch (Throwable unused) {
            cacheEntry2.put(60000, failureMarker);
            return null;
        }
    }
}
