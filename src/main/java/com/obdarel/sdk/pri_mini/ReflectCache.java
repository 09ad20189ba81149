/*
 * Caches reflective lookups of classes, declared fields and declared methods in static concurrent
 * maps so that repeated lookups skip reflection. Each class gets a nested map from a field name or
 * method signature key to a SafeCache entry. A found member is stored with -1L and made
 * accessible, while a failed lookup stores missingMarker with 60000L; a cached marker makes later
 * lookups return null without reflecting. Concurrent creators use putIfAbsent and then re-read, so
 * threads end up sharing one map and one entry.
 */
package com.obdarel.sdk.pri_mini;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReflectCache {

    /**
     * Sentinel that separates a cached miss from an entry that holds nothing.
     */
    public static final Object missingMarker = new Object();

    public static final ConcurrentHashMap classCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap fieldCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap methodCache = new ConcurrentHashMap<>();

    /**
     * Resolves the class once; if two threads race, putIfAbsent makes the loser adopt the winner's
     * instance. The field is read with a null owner, so it must be static, and any failure yields
     * null.
     */
    public static Object getProxySettingsValue(String fieldName) {
        Class cls = null;
        try {
            cls = (Class)ReflectCache.classCache.get("android.net.IpConfiguration$ProxySettings");
            if (cls == null) {
                Class clsGet = Class.forName("android.net.IpConfiguration$ProxySettings");
                cls = clsGet;
                Class cachedCls = (Class)ReflectCache.classCache.putIfAbsent("android.net.IpConfiguration$ProxySettings", cls);
                if (cachedCls != null) {
                    cls = cachedCls;
                }
            }
        } catch (Throwable t) {
            cls = null;
        }
        Object value = null;
        try {
            value = getFieldValue(cls, fieldName, null);
        } catch (Throwable t) {
        }
        return value;
    }

    public static Object getFieldValue(Class cls, String fieldName, Object owner) {
        try {
            Field field = findField(cls, fieldName);
            if (field == null) {
                return null;
            }
            // owner is ignored for static fields; an access failure returns null.
            return field.get(owner);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Uses getDeclaredField, so only fields declared on cls itself are found; a null class returns
     * null.
     */
    public static Field findField(Class cls, String fieldName) {
        if (cls == null) {
            return null;
        }
        ConcurrentHashMap fieldMap = (ConcurrentHashMap)ReflectCache.fieldCache.get(cls);
        if (fieldMap == null) {
            ReflectCache.fieldCache.putIfAbsent(cls, new ConcurrentHashMap());
            fieldMap = (ConcurrentHashMap)ReflectCache.fieldCache.get(cls);
            if (fieldMap == null) {
                return null;
            }
        }
        SafeCache fieldCache = (SafeCache)fieldMap.get(fieldName);
        Object obj = null;
        if (fieldCache != null) {
            // A null from get() means the entry holds nothing, so reflection runs again.
            obj = fieldCache.get();
            if (obj instanceof Field) {
                return (Field)obj;
            }
            if (obj != null) {
                return null;
            }
        } else {
            fieldMap.putIfAbsent(fieldName, new SafeCache());
            fieldCache = (SafeCache)fieldMap.get(fieldName);
            if (fieldCache == null) {
                return null;
            }
        }
        try {
            Field f = cls.getDeclaredField(fieldName);
            f.setAccessible(true);
            fieldCache.put(-1L, f);
            return f;
        } catch (Throwable t) {
            fieldCache.put(60000L, missingMarker);
            return null;
        }
    }

    public static Method findMethod(Class cls, String methodName, Class... methodParams) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        ConcurrentHashMap methodMap = (ConcurrentHashMap)ReflectCache.methodCache.get(cls);
        if (methodMap == null) {
            ReflectCache.methodCache.putIfAbsent(cls, new ConcurrentHashMap());
            methodMap = (ConcurrentHashMap)ReflectCache.methodCache.get(cls);
            if (methodMap == null) {
                return null;
            }
        }
        // The key joins the name with each parameter's class name, e.g.
        // "foo+java.lang.String+int", so overloads get separate entries; with no parameters the
        // key is just "foo".
        StringBuilder builder = new StringBuilder(methodName);
        if (methodParams != null) {
            for (Class paramCls : methodParams) {
                builder.append("+").append(paramCls.getName());
            }
        }
        String cacheKey = builder.toString();
        SafeCache methodCache = (SafeCache)methodMap.get(cacheKey);
        Object methodObj = null;
        if (methodCache != null) {
            methodObj = methodCache.get();
            if (methodObj instanceof Method) {
                return (Method)methodObj;
            }
            if (methodObj != null) {
                return null;
            }
        } else {
            methodMap.putIfAbsent(cacheKey, new SafeCache());
            methodCache = (SafeCache)methodMap.get(cacheKey);
            if (methodCache == null) {
                return null;
            }
        }
        try {
            // A null methodParams array is treated by getDeclaredMethod as no parameters.
            Method method = cls.getDeclaredMethod(methodName, methodParams);
            method.setAccessible(true);
            methodCache.put(-1L, method);
            return method;
        } catch (Throwable t) {
            methodCache.put(60000L, missingMarker);
            return null;
        }
    }
}
