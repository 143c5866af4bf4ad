/*
 * Extends CookieStore with a dedicated worker thread whose Handler sends messages with what equal
 * to 2 to a TaskDispatcher. The constructor builds that dispatcher and installs
 * DefaultDispatchStrategy. Each such message carries a UiTaskInfo, which the current strategy
 * dispatches to the dispatcher's target.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class UiTaskExecutor extends CookieStore {
    app.dispatch.TaskDispatcher taskQueue;
    public UiTaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        // Runs after the superclass constructor returns, so the dispatcher gets taskRegistry and
        // workerHandler as that constructor left them.
        taskQueue = new app.dispatch.TaskDispatcher(workQueue, this.taskRegistry, this.workerHandler);
        taskQueue.setStrategy(new app.dispatch.DefaultDispatchStrategy());
    }

    @Override
    protected void createHandlers() {
        UiTaskHandler handlerThread = new UiTaskHandler("uiTask-handler-thread");
        handlerThread.start();
        // Because handlerThread is passed as the Callback, each message on this looper goes first
        // to UiTaskHandler.handleMessage.
        this.workerHandler = new Handler(handlerThread.getLooper(), handlerThread);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public class UiTaskHandler extends CookieStore.CallbackThread {
        public UiTaskHandler(String _name) {
            super(_name);
        }

        @Override
        public boolean handleMessage(final Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 2:
                    // Hand the queued UI task to the dispatcher's current strategy.
                    final UiTaskInfo uiTaskInfo = (UiTaskInfo) message.obj;
                    taskQueue.getStrategy().dispatch(uiTaskInfo, taskQueue.getTarget());
                    break;
            }

            // Returning false lets the Handler's own handleMessage run next, which does nothing
            // for this plain Handler.
            return false;
        }
    }
}
