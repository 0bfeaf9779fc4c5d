package com.prilavia.stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the running stand-ins from a Robolectric test. The stand-ins run in the system class
 * loader (started by the StandIns listener, outside Robolectric's sandbox); the sandbox loads its
 * own copies of these classes with their own static state, so a test calls the real ones through
 * this reflection helper.
 */
public final class StandInControl {

    private StandInControl() {
    }

    /**
     * Calls the public static method of the given name and argument count on the class of that
     * name in the system class loader. Arguments must be JDK types (String, boxed primitives).
     */
    public static Object call(String className, String method, Object... args) {
        try {
            Class<?> target = ClassLoader.getSystemClassLoader().loadClass(className);
            for (Method m : target.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new IllegalArgumentException("no method " + className + "." + method + "/" + args.length);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
