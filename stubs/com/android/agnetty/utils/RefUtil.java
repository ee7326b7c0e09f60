// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.utils;

import java.lang.reflect.Field;

public class RefUtil {
    /** The value of the named field of obj (declared in its class or a superclass), or null. */
    public static Object getField(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
