/*
 * Executor that routes commands through the j0_2 held in a. When internal.i_2.d accepts that
 * dispatcher with the empty coroutine context, the command goes to i_2.c. Otherwise it runs at
 * once on the calling thread. toString shows the held dispatcher.
 */
package kotlinx.coroutines;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

final class y0 implements Executor {

    public final j0_2 a;

    public y0(j0_2 a) {
        this.a = a;
    }

    @Override
    public void execute(Runnable command) {
        j0_2 dispatcher = this.a;
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        if (kotlinx.coroutines.internal.i_2.d(dispatcher, context)) {
            kotlinx.coroutines.internal.i_2.c(this.a, context, command);
        } else {
            command.run();
        }
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
