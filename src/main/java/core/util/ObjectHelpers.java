/*
 * Static helpers for three-way comparison of ints and longs, equality that accepts nulls, and
 * argument checks that throw on a null or non-positive value. The shared default equivalence uses
 * the same null-accepting equality.
 */
package core.util;

import functions.Equivalence;

public abstract class ObjectHelpers {
    /**
     * Built once when the class loads; getDefaultEquivalence returns this same instance on every
     * call.
     */
    static final Equivalence DEFAULT_EQUIVALENCE = new DefaultEquivalence();

    public static int compareInts(int i, int i2) {
        if (i < i2) {
            return -1;
        }
        // Comparing instead of subtracting keeps the sign right at the extremes, where
        // Integer.MIN_VALUE - 1 would wrap to a positive value.
        return i > i2 ? 1 : 0;
    }

    public static int compareLongs(long j, long j2) {
        if (j < j2) {
            return -1;
        }
        return j > j2 ? 1 : 0;
    }

    public static boolean equalsOrBothNull(Object x, Object y) {
        // Two nulls or the same reference give true; a null x with a non-null y gives false;
        // otherwise x.equals decides.
        return (x == y) || ((x != null) && x.equals(y));
    }

    public static Equivalence getDefaultEquivalence() {
        return DEFAULT_EQUIVALENCE;
    }

    public static Object requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static int requirePositive(int i, String name) {
        if (i <= 0) {
            // For example, requirePositive(0, "count") throws with the message "count > 0 required
            // but it was 0".
            throw new IllegalArgumentException(name + " > 0 required but it was " + i);
        }
        return i;
    }

    public static long requirePositiveLong(long j, String name) {
        if (j <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + j);
        }
        return j;
    }

    static final class DefaultEquivalence implements Equivalence {
        @Override
        public boolean equivalent(Object x, Object y) {
            return ObjectHelpers.equalsOrBothNull(x, y);
        }
    }
}
