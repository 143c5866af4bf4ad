/*
 * Extends s0_2 with s, taking a Throwable, and t, taking a result object; both return a boolean.
 */
package kotlinx.coroutines;

public interface x_2 extends s0_2 {
    boolean s(Throwable throwable);

    boolean t(Object result);
}
