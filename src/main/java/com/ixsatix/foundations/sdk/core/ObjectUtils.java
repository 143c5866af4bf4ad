package com.ixsatix.foundations.sdk.core;

/**
 * Identifies an object instance by text, e.g. a screen's session id.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** "ClassName@hex identity hash", the same for one instance, different between live ones. */
    public static String identityToString(Object object) {
        return object == null ? null
                : object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /** The object's hash code, 0 for null. */
    public static int hashCodeOf(Object object) {
        return object == null ? 0 : object.hashCode();
    }

    public static String getObjectId(Object object) {
        return identityToString(object);
    }

    public static String getId(Object object) {
        return identityToString(object);
    }

    /** True for null or an empty collection, map or array. */
    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(java.util.Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
