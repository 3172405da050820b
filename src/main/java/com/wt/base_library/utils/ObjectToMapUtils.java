/*
 * Walks the object's class, then each superclass up to Object, reading every declared field
 * reflectively into a HashMap keyed by field name. A null object gives an empty map.
 */
package com.wt.base_library.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Turns a parameter bean into the map a request sends: one entry per field, named as the field,
 * fields of its superclasses included. Fields holding null are left out.
 */
public class ObjectToMapUtils {

    public static HashMap<String, Object> objectToMap(Object obj) {
        HashMap<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and synthetic fields are skipped. Because subclasses are visited first, a
                // same-named field there takes the key only when it holds a value; when it is
                // null, the superclass field's value can still fill that key.
                if (Modifier.isStatic(modifiers) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
