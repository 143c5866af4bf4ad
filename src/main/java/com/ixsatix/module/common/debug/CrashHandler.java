/*
 * Installs itself as the process-wide default uncaught-exception handler after remembering the one
 * it replaces. A finalizer-watchdog timeout, or on Android N and later a crash caused by
 * DeadSystemException, is only reported to the crash bridge and then swallowed. Any other crash is
 * printed to logcat with its cause, written to file through Logger, marks isException, finishes
 * every tracked activity, notifies the container bridge and is finally passed to the earlier
 * handler.
 */
package com.ixsatix.module.common.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.DeadSystemException;
import android.util.Log;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.concurrent.TimeoutException;

/**
 * 用来处理mCrash信息的类.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static boolean isException = false;
    private Thread.UncaughtExceptionHandler previousHandler;

    // 程序的Context对象
    private Context context;

    private String logTag = "Acme崩溃错误";

    public void init(Context context) {
        this.context = context;
        // The current default is saved before being replaced, so uncaughtException can pass
        // crashes on to it at the end.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        // Only this daemon thread's timeouts, direct or as the cause, are reported and then
        // dropped, so the process carries on; any other thread's TimeoutException goes down the
        // full crash path.
        if (thread.getName().equals("FinalizerWatchdogDaemon")
                && (exception instanceof TimeoutException || exception.getCause() instanceof TimeoutException)) {
            ShadowManager.getCrashReportBridge().postCatchedException(exception);
            return;
        }

        //系统服务已挂掉引起的异常，只上报一下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (exception.getCause() instanceof DeadSystemException) {
                ShadowManager.getCrashReportBridge().postCatchedException(exception);
                return;
            }
        }

        //先打印跟踪栈
        exception.printStackTrace();
        Log.e(logTag,
                "-----------------------------------------------");
        // 错误类型
        Log.e(logTag, "异常类型： " + exception.getClass());
        // 错误信息
        if (exception.getMessage() != null) {
            Log.e(logTag, "异常信息： " + exception.getMessage());
        }
        // 异常堆栈信息
        StackTraceElement[] stackTrace = exception.getStackTrace();
        if (stackTrace != null) {
            for (StackTraceElement aStackTrace : exception.getStackTrace()) {
                Log.e(logTag, aStackTrace.toString());
            }
        }
        // Only the direct cause is logged; deeper causes in the chain are not walked here.
        Throwable cause = exception.getCause();
        if (cause != null) {
            Log.e(logTag, "CAUSED BY: " + cause.toString());
            StackTraceElement[] causeStackTrace = cause.getStackTrace();
            if (causeStackTrace != null) {
                for (StackTraceElement aStackTrace : causeStackTrace) {
                    if (aStackTrace != null) {
                        Log.e(logTag, aStackTrace.toString());
                    }
                }
            }
        }

        //将错误日志写入文本
        Logger.logException(exception);

        //遍历所有的Activity,并finish它
        isException = true;
        for (Activity activity : IxsatixActivity.stackActivity) {
            activity.finish();
        }
        ShadowManager.getContainerBridge().onKill(context);
        //再交给之前的异常处理器处理
        if(previousHandler!=null && previousHandler!=this){
            // The chain is skipped when previousHandler is this handler, as after a second init
            // call, or is the current default, so neither case leads to recursion.
            if(previousHandler!=Thread.getDefaultUncaughtExceptionHandler()){
                previousHandler.uncaughtException(thread,exception);
            }
        }
    }
}
