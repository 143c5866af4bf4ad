package com.ixsatix.foundations.framework.lifecycle.proxy;

import java.lang.reflect.Proxy;

/**
 * A do-nothing instance of an interface, handed out where no real one is bound (a presenter
 * without its view): each call does nothing and answers the return type's default value.
 */
public final class InstanceProxy {

    private InstanceProxy() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return args != null && args.length == 1 && proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getName() + "@InstanceProxy";
                default:
                    return defaultValue(method.getReturnType());
            }
        });
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == int.class) {
            return 0;
        }
        return type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
    }
}
