package app.thread;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs named background tasks in groups on one shared pool. A group's pending and running tasks can
 * be cancelled together; a task given with replace set cancels an earlier one of the same name.
 */
public final class TaskExecutor {

    private static final String TAG = "TaskExecutor";
    private static final String DEFAULT_GROUP = "default";
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, List<NamedFuture>> groups = new HashMap<>();
    private volatile boolean debugMode;

    private static final class NamedFuture {
        final String name;
        final Future<?> future;

        NamedFuture(String name, Future<?> future) {
            this.name = name;
            this.future = future;
        }
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** The shared pool, for plain runnables. */
    public static Executor getExecutor() {
        return INSTANCE.pool;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void execute(Runnable task) {
        submit(TAG, DEFAULT_GROUP, task, false);
    }

    public void execute(String name, Runnable task) {
        submit(name, DEFAULT_GROUP, task, false);
    }

    public void execute(String name, String group, Runnable task) {
        submit(name, group, task, false);
    }

    public void execute(String name, String group, Runnable task, boolean replace) {
        submit(name, group, task, replace);
    }

    public Future<?> submit(String name, Runnable task) {
        return submit(name, DEFAULT_GROUP, task, false);
    }

    public Future<?> submit(String name, String group, Runnable task) {
        return submit(name, group, task, false);
    }

    public synchronized Future<?> submit(String name, String group, Runnable task, boolean replace) {
        List<NamedFuture> futures = groups.get(group);
        if (futures == null) {
            futures = new ArrayList<>();
            groups.put(group, futures);
        }
        for (Iterator<NamedFuture> it = futures.iterator(); it.hasNext(); ) {
            NamedFuture named = it.next();
            if (named.future.isDone()) {
                it.remove();
            } else if (replace && named.name.equals(name)) {
                named.future.cancel(true);
                it.remove();
            }
        }
        if (debugMode) {
            Log.d(TAG, "run " + group + "/" + name);
        }
        Future<?> future = pool.submit(task);
        futures.add(new NamedFuture(name, future));
        return future;
    }

    /** Cancels the group's tasks that have not finished. */
    public synchronized void cancel(String group) {
        List<NamedFuture> futures = groups.remove(group);
        if (futures == null) {
            return;
        }
        for (NamedFuture named : futures) {
            named.future.cancel(true);
        }
    }
}
