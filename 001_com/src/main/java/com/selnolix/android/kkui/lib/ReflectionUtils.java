/*
 * Reads and writes fields and calls methods by name through reflection, searching the object's
 * runtime class first and then each superclass in turn. setAccessible lets private members be
 * reached. Failures are swallowed: reads and calls return null, writes print the stack trace.
 */
package com.selnolix.android.kkui.lib;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射读写私有成员，字段和方法沿父类向上查找
 */
public class ReflectionUtils {

    public static Object getFieldValue(Object object, String fieldName) {
        try {
            return findField(object.getClass(), fieldName).get(object);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setFieldValue(Object object, String fieldName, Object value) {
        try {
            findField(object.getClass(), fieldName).set(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes,
                                      Object[] parameters) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                // The first class up the chain that declares a matching name and parameter types
                // wins, so a subclass method hides one of the same signature in a superclass.
                return method.invoke(object, parameters);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other failure, including an exception thrown by the invoked method itself,
                // ends the search and gives null, the same as a method that returns null.
                return null;
            }
        }
        return null;
    }

    private static Field findField(Class<?> c, String fieldName) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached once the walk passes Object; the public callers turn this into a null result or
        // a printed stack trace.
        throw new NoSuchFieldException(fieldName);
    }
}
