package concurrent.scheduler;

import java.util.concurrent.Executor;

import result.VoidResult;

import app.thread.TaskExecutor;

import executor.ExecutorAdapter;

public abstract class BackgroundScheduler {
    /**
     * Each execute looks up TaskExecutor.getInstance() at call time, not when this field is built.
     */
    private static Executor executor =
            new Executor() {
                @Override
                public void execute(Runnable runnable) {
                    TaskExecutor.getInstance().execute(runnable);
                }
            };

    public static final VoidResult scheduler() {
        return ExecutorAdapter.adapt(executor);
    }
}
