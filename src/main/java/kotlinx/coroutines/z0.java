/*
 * Exposes shared dispatcher objects through static accessors. a() returns ea.b_2.g, b() returns
 * ea.a_2.b, and c() returns internal.r_2.b as a d2_2.
 */
package kotlinx.coroutines;

public final class z0 {

    public static final z0 a = new z0();

    private static final j0_2 b = ea.b_2.g;
    private static final j0_2 c = t2_2.a;

    private z0() {
    }

    public static final j0_2 a() {
        return b;
    }

    public static final j0_2 b() {
        return ea.a_2.b;
    }

    public static final d2_2 c() {
        return kotlinx.coroutines.internal.r_2.b;
    }
}
