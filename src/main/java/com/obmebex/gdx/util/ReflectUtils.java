/*
 * Copies public field values from src into dest's public fields that have the same name and
 * exactly the same type. getFields includes inherited public fields, and any field that is
 * missing, mismatched or not writable, such as a final one, is skipped silently.
 */
package com.obmebex.gdx.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * 复制两个对象之间的值，使用java反射。
     */
    public static void copyFields(Object src, Object dest) {
        Field[] fields = src.getClass().getFields();
        Field f;
        for (Field field : fields) {
            try {
                f = dest.getClass().getField(field.getName());
                if (f.getType() != field.getType()) {
                    continue;
                }
                f.set(dest, field.get(src));
            } catch (IllegalAccessException | NoSuchFieldException |
                    IllegalArgumentException e) {
                continue;
            }
        }
    }
}
