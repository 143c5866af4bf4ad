/*
 * Holds no state and adds no logic: each method passes its arguments unchanged to the same-named
 * method and returns that method's result. Job-typed arguments are v1_2; context arguments are
 * kotlin.coroutines.d_2. Returned handles are a0_2 or b1_2.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

/**
 * Static entry points that delegate to JobKt__JobKt.
 */
public abstract class x1_2 {
    public static final a0_2 a(v1_2 job) {
        return JobKt__JobKt.a(job);
    }

    /**
     * Variants taking mask and marker pass both through untouched, so their effect is decided
     * entirely by the matching JobKt__JobKt method.
     */
    public static a0_2 b(v1_2 job, int mask, Object marker) {
        return JobKt__JobKt.b(job, mask, marker);
    }

    public static final void c(kotlin.coroutines.d_2 context, CancellationException cause) {
        JobKt__JobKt.c(context, cause);
    }

    public static void d(kotlin.coroutines.d_2 context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.d(context, cause, mask, marker);
    }

    public static final b1_2 e(v1_2 job, b1_2 handle) {
        return JobKt__JobKt.e(job, handle);
    }

    public static final void f(kotlin.coroutines.d_2 context) {
        JobKt__JobKt.f(context);
    }

    public static final void g(v1_2 job) {
        JobKt__JobKt.g(job);
    }

    public static final b1_2 h(v1_2 job, boolean flag, y1_2 handler) {
        return JobKt__JobKt.h(job, flag, handler);
    }

    public static b1_2 i(v1_2 job, boolean flag, y1_2 handler, int mask, Object marker) {
        return JobKt__JobKt.i(job, flag, handler, mask, marker);
    }

    public static final boolean j(kotlin.coroutines.d_2 context) {
        return JobKt__JobKt.j(context);
    }
}
