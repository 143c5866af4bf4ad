/*
 * z1_2 subtype implementing x_2 that attaches to the given parent through h0 at construction. s
 * wraps the throwable in a c0_2 before passing it to m0, while t passes the result to m0 as is. d
 * returns U(), and m returns E's result.
 */
package kotlinx.coroutines;

final class y_2 extends z1_2 implements x_2 {

    public y_2(v1_2 parent) {
        super(true);
        h0(parent);
    }

    @Override
    public boolean Y() {
        return true;
    }

    @Override
    public Object d() {
        return U();
    }

    @Override
    public Object m(j9.c_2 continuation) {
        Object result = E(continuation);
        kotlin.coroutines.intrinsics.a_2.e();
        return result;
    }

    @Override
    public boolean s(Throwable throwable) {
        return m0(new c0_2(throwable, false, 2, null));
    }

    @Override
    public boolean t(Object result) {
        return m0(result);
    }
}
