/*
 * Forwards task submission and cancellation to one TaskExecutor instance, fetched once when the
 * class loads and held in a static field, so every controller instance shares the same executor.
 * Each method passes its arguments through unchanged and returns whatever the executor returns; no
 * state or checks are added here.
 */
package com.ixsatix.foundations.framework.controller;

import com.ixsatix.foundations.sdk.task.TaskExecutor;
import com.ixsatix.foundations.sdk.task.task.ITask;

public class IxsatixController {

    private static final TaskExecutor taskCenter = TaskExecutor.getInstance();

    public void cancel(String str) {
        taskCenter.cancel(str);
    }

    public void submit(String tag, String str, Runnable runnable) {
        taskCenter.submit(tag, str, runnable);
    }

    public boolean cancel(String tag, String str) {
        return taskCenter.cancel(tag, str);
    }

    public void submit(String str, Runnable runnable) {
        taskCenter.submit(str, runnable);
    }

    public String submit(String str, ITask iTask) {
        return taskCenter.submit(str, iTask);
    }

    public String submit(Runnable runnable) {
        return taskCenter.submit(runnable);
    }

    public String submit(ITask iTask) {
        return taskCenter.submit(iTask);
    }

    public String submit(String tag, String str, ITask iTask) {
        return taskCenter.submit(tag, str, iTask);
    }
}
