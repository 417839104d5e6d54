/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A public method of a target, named by a signature such as "name" or "name(int,Object)"
 * (type words: int, float, boolean, long, double, Object, String), with its arguments.
 */
public class TargetSelector {
    private final Object target;
    private final String name;
    private final Class<?>[] types;
    private final Object[] args;

    public TargetSelector(Object target, String signature, Object[] args) {
        this.target = target;
        this.args = args;
        int open = signature.indexOf('(');
        if (open < 0) {
            name = signature.trim();
            types = new Class<?>[0];
        } else {
            name = signature.substring(0, open).trim();
            String inner = signature.substring(open + 1, signature.lastIndexOf(')')).trim();
            String[] words = inner.isEmpty() ? new String[0] : inner.split(",");
            types = new Class<?>[words.length];
            for (int i = 0; i < words.length; i++)
                types[i] = typeOf(words[i].trim());
        }
    }

    private static Class<?> typeOf(String word) {
        switch (word) {
            case "int": return int.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "long": return long.class;
            case "double": return double.class;
            case "Object": return Object.class;
            case "String": return String.class;
            default: throw new IllegalArgumentException("unknown type in selector: " + word);
        }
    }

    /** Calls the method with the stored arguments. */
    public Object invoke() {
        return call(args);
    }

    /** Calls the method; a float first parameter gets delta instead of its stored argument. */
    public Object invoke(float delta) {
        if (types.length == 0 || types[0] != float.class)
            return call(args);
        Object[] a = args == null ? new Object[types.length] : args.clone();
        a[0] = delta;
        return call(a);
    }

    private Object call(Object[] a) {
        try {
            Method m = target.getClass().getMethod(name, types);
            m.setAccessible(true);
            return m.invoke(target, a == null ? new Object[0] : a);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException("selector " + name + " on " + target.getClass().getName(), e);
        }
    }
}
