// Stand-in for Bugly's reflection helper (Tencent's, not served): reads a private instance field
// through the class chain; null when no class has it.
package com.tencent.bugly.common.utils;

import java.lang.reflect.Field;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Object getInstancePrivateField(Object target, String name) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
