/*
 * Writes crash stack traces, each prefixed with the local time, to files in a cache directory. The
 * static log method creates one shared instance on first use and ensures the three files exist. It
 * then appends each trace to the log file and overwrites the trace file, so the trace file holds
 * only the latest crash. The upload file is created alongside the others but is not written here.
 */
package app.core;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.CacheDirUtils;
import com.ixsatix.foundations.sdk.core.CloseUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录程序崩溃日志
 */
public class CrashLogger {

    /**
     * 日志文件夹
     */
    public static String logDir = CacheDirUtils.getCacheDir(IxsatixApplication.getApplication(), "hlg_download");

    /**
     * 发生故障时的文本内容
     */
    public static final String logFilePath = logDir + File.separator + "hlg_log.file";

    /**
     * 待上传的文本
     */
    public static final String uploadFilePath = logDir + File.separator + "hlg_log_tem_upload.file";

    /**
     * 堆栈日志，崩溃时写入
     */
    public static final String tracePath = logDir + File.separator + "hlg_log.trace";

    /**
     * Takes the result of the last createNewFile call that ran; while it is false, every log call
     * reruns initFiles.
     */
    private boolean initialized; // 调用时是否已创建日志文件
    private File logFile;
    private File traceFile;
    private File tempFile;
    /**
     * SimpleDateFormat is not thread-safe, but this formatter is only reached from inside the
     * synchronized log method.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
    private static CrashLogger instance;

    /**
     * 创建文件
     */
    private void initFiles() {
        logFile = new File(logFilePath);
        traceFile = new File(tracePath);
        tempFile = new File(uploadFilePath);
        // When all three files exist, no creation is attempted; otherwise only the missing ones
        // are created.
        if (logFile.exists() && traceFile.exists() && tempFile.exists()) {
            initialized = true; // 文件已创建
        } else {
            try {
                if (!logFile.exists()) {
                    initialized = logFile.createNewFile();
                }
                if (!traceFile.exists()) {
                    initialized = traceFile.createNewFile();
                }
                if (!tempFile.exists()) {
                    initialized = tempFile.createNewFile();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }


    /**
     * 写入回调
     */
    public static synchronized void log(Throwable exception) {
        if (instance == null) {
            instance = new CrashLogger();
        }
        // 创建文件
        if (!instance.initialized) {
            instance.initFiles();
        }
        // The log file is opened in append mode and accumulates every crash, while the trace file
        // is opened without append and keeps only the newest one.
        writeLog(exception, instance.logFile, true);
        writeLog(exception, instance.traceFile, false);
    }

    private static void writeLog(Throwable exception, File file, boolean append) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, append));
            // The pattern ends with a space, so the first stack trace line follows the timestamp
            // on the same line.
            writer.append(dateFormat.format(new Date()));
            PrintWriter pw = new PrintWriter(writer);
            exception.printStackTrace(pw);
            writer.newLine();
            // Closing the writer flushes everything printed through pw into the file; the finally
            // block closes it again in case an exception was thrown earlier.
            writer.close();
            pw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            CloseUtils.close(writer);
        }
    }
}
