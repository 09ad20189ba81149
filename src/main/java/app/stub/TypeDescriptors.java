/*
 * Turns a JVM method descriptor such as (ILjava/lang/String;)V into the Class objects of its
 * parameters. parseParameterTypes splits the text between the parentheses into one descriptor per
 * parameter. getClass then maps each descriptor to a Class: primitives and one-dimensional
 * primitive arrays come from the primitiveTypes table, while object descriptors are stripped of L
 * and ; and loaded with Class.forName.
 */
package app.stub;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于方法参数类型描述符
 * 非原始类型，是以 "L" 开头， 以 ";" 结尾。例：
 * [String 类型，其类型描述符是 Ljava/lang/String;
 */
public abstract class TypeDescriptors {
    /**
     * Maps the 9 primitive descriptors (V included) and the 8 one-dimensional primitive array
     * descriptors to their Class objects, 17 entries in all.
     */
    public static final HashMap primitiveTypes = new HashMap(17);
    static {
        primitiveTypes.put("V", Void.TYPE);
        primitiveTypes.put("Z", Boolean.TYPE);
        primitiveTypes.put("B", Byte.TYPE);
        primitiveTypes.put("C", Character.TYPE);
        primitiveTypes.put("S", Short.TYPE);
        primitiveTypes.put("I", Integer.TYPE);
        primitiveTypes.put("J", Long.TYPE);
        primitiveTypes.put("F", Float.TYPE);
        primitiveTypes.put("D", Double.TYPE);
        primitiveTypes.put("[Z", boolean[].class);
        primitiveTypes.put("[B", byte[].class);
        primitiveTypes.put("[C", char[].class);
        primitiveTypes.put("[S", short[].class);
        primitiveTypes.put("[I", int[].class);
        primitiveTypes.put("[J", long[].class);
        primitiveTypes.put("[F", float[].class);
        primitiveTypes.put("[D", double[].class);
    }

    /**
     * Example: (I[JLjava/lang/String;)V gives int.class, long[].class and String.class in that
     * order; the first type that cannot be loaded by this class's loader raises
     * ClassNotFoundException.
     */
    public static Class[] parseParameterTypes(String methodSignature) throws ClassNotFoundException {
        String[] parameterTypes = parseMethodSignature(methodSignature);
        Class[] paramTypes = new Class[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            paramTypes[i] = getClass(parameterTypes[i]);
        }
        return paramTypes;
    }

    private static String[] parseMethodSignature(String methodSignature) {
        // Only the text between the first ( and the next ) is scanned; the return type after )
        // plays no part in the result.
        String signature = substringBetween(methodSignature, "(", ")");
        if (TextUtils.isEmpty(methodSignature)) {
            return new String[0];
        }
        List<String> list = new ArrayList<>();
        StringBuilder tempSignature = new StringBuilder();
        boolean isClass = false;

        for (char c : signature.toCharArray()) {
            switch (c) {
                case 'L':
                    tempSignature.append(c);
                    isClass = true;
                    break;
                case ';':
                    tempSignature.append(c);
                    list.add(tempSignature.toString());
                    tempSignature.setLength(0); // Clear the StringBuilder
                    if (isClass) {
                        isClass = false;
                    }
                    break;
                case 'F':
                case 'S':
                case 'B':
                case 'Z':
                case 'I':
                case 'J':
                case 'C':
                case 'D':
                    tempSignature.append(c);
                    if (!isClass) {
                        list.add(tempSignature.toString());
                        tempSignature.setLength(0); // Clear the StringBuilder
                    }
                    break;
                // Characters such as [ and the letters of class names accumulate, so a [ becomes
                // the prefix of the element type that follows it.
                default:
                    tempSignature.append(c);
                    break;
            }
        }

        String returnType = getReturnType(methodSignature);
        String[] parameterTypes = list.toArray(new String[0]);

        return parameterTypes;
    }

    /**
     * Returns everything after the first ), e.g. V for (I)V; returns null for null or empty input
     * or when there is no ).
     */
    public static String getReturnType(String methodSignature) {
        if (TextUtils.isEmpty(methodSignature)) {
            return null;
        }

        // 定义查找 ")" 的起始位置
        int closeParenIndex = methodSignature.indexOf(")");
        if (closeParenIndex == -1) {
            return null; // 没有 ")" 返回 null
        }

        return methodSignature.substring(closeParenIndex + 1); // 获取 ")" 后的子字符串作为返回值类型
    }

    private static Class getClass(String className) throws ClassNotFoundException {
        // The table is checked first, because Class.forName cannot load primitive names such as
        // int.
        Class<?> primitiveClasses = (Class)primitiveTypes.get(className);
        if (primitiveClasses != null) {
            return primitiveClasses;
        } else {
            if (!TextUtils.isEmpty(className)) {
                int length = className.length();
                // Only L...; descriptors are stripped. Array descriptors like [Ljava/lang/String;
                // keep their form, and once slashes become dots Class.forName accepts them as
                // array names, as it does [[I.
                if (className.charAt(0) == 'L' && className.charAt(length - 1) == ';') {
                    className = substringBetween(className, "L", ";");
                }
            }
            if (!TextUtils.isEmpty(className)) {
                className = className.replace('/', '.');
            } else {
                // An empty name still reaches Class.forName, which fails to load it.
                className = "";
            }
            return Class.forName(className);
        }
    }

    /**
     * 取从startStr 和 endStr之间的内容,如果没有，返回null
     */
    public static String substringBetween(String content, String startStr, String endStr) {
        // endStr is searched for only after startStr ends. For example, (IJ)V with ( and ) gives
        // IJ, and () gives an empty string; null is returned if either marker is missing.
        int start = content.indexOf(startStr);
        if (start != -1) {
            int end = content.indexOf(endStr, start + startStr.length());
            if (end != -1) {
                start += startStr.length();
                return content.substring(start, end);
            }
        }
        return null;
    }

}
