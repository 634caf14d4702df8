// Stand-in for Firebase Firestore (not served): converts the app's objects to stored values and back, as Firestore does.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Mapper {
    private Mapper() {
    }

    /** Stored form: null, String, Boolean, Long, Double, Map, List (and FieldValue sentinels on the way in). */
    static Object toStored(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double || o instanceof FieldValue) {
            return o;
        }
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Character || o instanceof Enum) return o.toString();
        if (o instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            // A key that is not a String fails here with a ClassCastException, where Firestore
            // rejects maps with non-string keys as unsupported.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put((String) e.getKey(), toStored(e.getValue()));
            return m;
        }
        // Arrays become lists here, where Firestore refuses to serialize arrays and asks for Lists
        // instead.
        if (o instanceof Collection || o instanceof Object[]) {
            List<Object> l = new ArrayList<>();
            for (Object x : o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : (Collection<?>) o) l.add(toStored(x));
            return l;
        }
        // a bean: its public getters and public fields
        Map<String, Object> m = new HashMap<>();
        // Dates, Timestamps, GeoPoints and document references also land here and are stored as
        // beans, where Firestore keeps them as their own value types.
        for (Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                try {
                    m.put(f.getName(), toStored(f.get(o)));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        for (Method g : o.getClass().getMethods()) {
            String name = g.getName();
            int p = name.startsWith("get") ? 3 : name.startsWith("is") && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class) ? 2 : 0;
            if (p == 0 || name.length() == p || g.getParameterTypes().length > 0 || Modifier.isStatic(g.getModifiers())
                    || g.getReturnType() == void.class || g.getDeclaringClass() == Object.class) {
                continue;
            }
            try {
                m.put(property(name.substring(p)), toStored(g.invoke(o)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + o.getClass().getName() + "." + name, e);
            }
        }
        return m;
    }

    static Map<String, Object> toStoredMap(Object o) {
        Object m = toStored(o);
        if (!(m instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map or a custom object, but it was " + o);
        return (Map<String, Object>) m;
    }

    /** getAll_posters -> all_posters, getURL -> url */
    private static String property(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    static Object toObject(Object v, Type type) {
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (v == null) return null;
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> m = new HashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), toObject(e.getValue(), args[1]));
                return m;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                List<Object> l = new ArrayList<>();
                for (Object x : (List<?>) v) l.add(toObject(x, args[0]));
                return l;
            }
            return toObject(v, raw);
        }
        if (!(type instanceof Class) || v == null) return v;
        Class<?> c = (Class<?>) type;
        if (v instanceof Map || v instanceof List) {
            if (c.isInstance(v)) return toStored(v);
            if (v instanceof Map && !c.isPrimitive() && !c.getName().startsWith("java.")) return toBean((Map<String, Object>) v, c);
        } else if (v instanceof Number) {
            Number n = (Number) v;
            // A stored number outside the int range wraps silently through intValue here, where
            // Firestore throws for values out of 32-bit range.
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
        } else if (v instanceof String && c.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) c, (String) v);
        }
        if (c.isInstance(v) || c == boolean.class && v instanceof Boolean) return v;
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type " + v.getClass().getName() + " to " + c.getName());
    }

    private static Object toBean(Map<String, Object> data, Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object bean = k.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) set(bean, e.getKey(), e.getValue());
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + c.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + c.getName(), e);
        }
    }

    /** By setter, else by field of that name; a property the class does not have is ignored. */
    private static void set(Object bean, String key, Object v) throws ReflectiveOperationException {
        for (Method s : bean.getClass().getMethods()) {
            if (s.getName().startsWith("set") && s.getParameterTypes().length == 1 && !Modifier.isStatic(s.getModifiers())
                    && property(s.getName().substring(3)).equals(key)) {
                Object x = toObject(v, s.getGenericParameterTypes()[0]);
                if (x != null || !s.getParameterTypes()[0].isPrimitive()) s.invoke(bean, x);
                return;
            }
        }
        for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())) {
                    Object x = toObject(v, f.getGenericType());
                    f.setAccessible(true);
                    if (x != null || !f.getType().isPrimitive()) f.set(bean, x);
                    return;
                }
            }
        }
    }
}
