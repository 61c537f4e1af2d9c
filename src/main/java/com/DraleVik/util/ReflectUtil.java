/*
 * Reflection helpers that read or write a named field, including private ones, and join two arrays
 * into one.
 */
package com.DraleVik.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ReflectUtil {

    public static Object getField(Class<?> clazz, String fieldName, Object obj)
            throws IllegalAccessException, NoSuchFieldException {
        // getDeclaredField finds only fields declared on clazz itself, not inherited ones; pass
        // null as obj for a static field.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    public static void setField(Class<?> clazz, String fieldName, Object obj, Object value)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    /**
     * 合并两个数组
     * @param in1 数组一
     * @param in2 数组二
     * @return 数组
     */
    public static Object concatArrays(Object in1, Object in2) {
        int array1length = Array.getLength(in1);
        int array2length = Array.getLength(in2);
        int totalLength = array1length + array2length;
        // The result takes in1's component type: [a, b] plus [c] gives length 3, with index 2
        // filled from in2[0]. An in2 element that does not fit that type makes Array.set throw
        // IllegalArgumentException.
        Object out = Array.newInstance(in1.getClass().getComponentType(), totalLength);
        for (int i = 0; i < totalLength; i++) {
            if (i < array1length) {
                Array.set(out, i, Array.get(in1, i));
            } else {
                Array.set(out, i, Array.get(in2, i - array1length));
            }
        }
        return out;
    }
}
