package concurrent.scheduler;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import app.thread.TaskExecutor;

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

    public static final Scheduler scheduler() {
        return Schedulers.from(executor);
    }
}
