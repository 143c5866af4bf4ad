/*
 * Creates y_2 instances as x_2 and completes an x_2 from a kotlin Result value. Failures are
 * routed to s and successes to t.
 */
package kotlinx.coroutines;

import kotlin.Result;

public abstract class z_2 {
    public static x_2 b(v1_2 parent, int mask, Object marker) {
        // Bit 0 of mask discards the passed parent; for example, mask 1 creates the job with a
        // null parent whatever was given.
        if ((mask & 1) != 0) {
            parent = null;
        }
        return a(parent);
    }

    public static final x_2 a(v1_2 parent) {
        y_2 job = new y_2(parent);
        return job;
    }

    public static final boolean c(x_2 deferred, Object result) {
        Throwable throwable = Result.exceptionOrNull_impl(result);
        // exceptionOrNull_impl separates the two cases: a failed Result goes to s with its
        // throwable, and any other value goes to t unchanged.
        return throwable == null ? deferred.t(result) : deferred.s(throwable);
    }
}
