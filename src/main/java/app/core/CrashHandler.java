/*
 * Installs itself as the process-wide uncaught exception handler and records fatal errors.
 * Finalizer watchdog timeouts and exceptions caused by a dead system are posted to the crash
 * report bridge and then swallowed. Every other exception is logged to logcat together with its
 * cause and written to file by CrashLogger. After that, every tracked activity is finished, the
 * container bridge is told of the kill, and the exception is passed on to the previously saved
 * default handler. init both saves that previous handler and registers this one, so appContext is
 * set before any exception arrives.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.DeadSystemException;
import android.util.Log;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.AbstractCollection;
import java.util.concurrent.TimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set to true once a crash starts finishing activities; nothing here resets it.
     */
    public static boolean crashing;
    private String tag = "Acme崩溃错误";

    //系统默认处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context appContext;

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // These watchdog timeouts are posted as caught exceptions and then return, without
        // finishing activities or chaining to the saved handler.
        if (t.getName().equals("FinalizerWatchdogDaemon")
                && (e instanceof TimeoutException || e.getCause() instanceof TimeoutException)) {
            ShadowManager.getCrashReportBridge().postCatchedException(e);
            return;
        }

        // A DeadSystemException as the direct cause is reported and swallowed the same way; deeper
        // causes are not checked.
        if (e.getCause() instanceof DeadSystemException) {
            ShadowManager.getCrashReportBridge().postCatchedException(e);
            return;
        } else {
            e.printStackTrace();
        }

        Log.e(tag, "-----------------------------------------------");
        Log.e(tag, "异常类型： " + e.getClass());
        if (e.getMessage() != null) {
            Log.e(tag, "异常信息： " + e.getMessage());
        }
        if (e.getStackTrace() != null) {
            //主线程的异常err的打印 可以由adb log获得
            for (StackTraceElement s : e.getStackTrace()) {
                Log.e(tag, s.toString());
            }
        }
        //子线程的异常需要，获取到什么原因引起的崩溃
        Throwable t1 = e.getCause();
        if (t1 != null) {
            Log.e(tag, "CAUSED BY: " + t1.toString());
            StackTraceElement[] ste = t1.getStackTrace();
            if (ste != null) {
                for (StackTraceElement s : ste) {
                    if (s != null) {
                        Log.e(tag, s.toString());
                    }
                }

            }
        }

        // 记录一个日志
        CrashLogger.log(e);

        // 进程即将被杀掉，关闭各个实例
        AbstractCollection<Activity> caches = (AbstractCollection<Activity>) IxsatixActivity.activities;
        CrashHandler.crashing = true;
        for (Activity activity : caches) {
            activity.finish();
        }
        ShadowManager.getContainerBridge().onKill(appContext);

        // Chains only when the saved handler is neither this instance nor the current default. If
        // init ran twice, the saved handler is this instance, so this check stops a call back into
        // itself.
        if (defaultHandler != null && defaultHandler != this && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.appContext = context;
        // Must be read before setDefaultUncaughtExceptionHandler replaces it, otherwise the saved
        // handler would be this instance.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
