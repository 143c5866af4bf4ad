/*
 * Keeps three files under an external download directory, a rolling message log, a trace file and
 * a temporary upload file, and appends timestamped text to them. log writes single lines and
 * logException writes full stack traces to both the log and the trace file. Both are synchronized
 * on the class, lazily create the shared instance and keep retrying file creation until
 * initialized is true.
 */
package com.ixsatix.module.common.debug;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.CloseUtils;
import com.ixsatix.foundations.sdk.core.DimensionUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录到文件
 *
 */
public class Logger {
    public static String PATH_BASE = DimensionUtil.getExternalDir(IxsatixApplication.getApplication(), "hlg_download");
    public static final String LOG_FILE_NAME="hlg_log.file";
    /**
     * All file paths are fixed once, from PATH_BASE, when the class loads.
     */
    public static final String LOG_FILE=PATH_BASE+File.separator+LOG_FILE_NAME;
    public static final String LOG_TEM_UPLOAD_FILE_NAME="hlg_log_tem_upload.file";
    public static final String LOG_TEM_UPLOAD_FILE=PATH_BASE+File.separator+LOG_TEM_UPLOAD_FILE_NAME;
    public static final String TRACE_FILE_NAME="hlg_log.trace";
    public static final String TRACE_FILE=PATH_BASE+File.separator+TRACE_FILE_NAME;
    /**
     * Equal to 1,048,576 bytes, the size beyond which log starts the file over.
     */
    private static final long maxLogSize=1024*1024;

    private File logFile;
    private File traceFile;
    private File tempUploadFile;
    private boolean initialized;
    private static Logger instance;
    /**
     * The trailing space in the pattern separates the timestamp from the message written after it.
     */
    private static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");

    private void initFiles(){
        logFile=new File(LOG_FILE);
        traceFile=new File(TRACE_FILE);
        tempUploadFile=new File(LOG_TEM_UPLOAD_FILE);
        // If any file is missing, initialized ends up holding the result of the last createNewFile
        // call that ran; an IOException leaves it as it was, so the next log call tries again.
        if(logFile.exists()&&traceFile.exists()&&tempUploadFile.exists()){
            initialized=true;
        }else{
            try {
                if(!logFile.exists()){
                    initialized=logFile.createNewFile();
                }
                if(!traceFile.exists()){
                    initialized=traceFile.createNewFile();
                }
                if(!tempUploadFile.exists()){
                    initialized=tempUploadFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeException(Throwable exception,File file,boolean append){
        BufferedWriter writer= null;
        try {
            // The append argument chooses between adding to the file and truncating it before
            // writing.
            writer = new BufferedWriter(new FileWriter(file,append));
            writer.append(dateFormat.format(new Date()));
            PrintWriter printWriter=new PrintWriter(writer);
            // The stack trace goes through a PrintWriter wrapped around the same BufferedWriter,
            // so it follows the timestamp in the same file.
            exception.printStackTrace(printWriter);
            writer.newLine();
            writer.close();
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(writer);
        }
    }

    /**
     * Unlike log and logException, this always runs initFiles when it creates the instance.
     */
    public static synchronized Logger getInstance() {
        if(instance ==null){
            instance =new Logger();
            instance.initFiles();
        }
        return instance;
    }

    public static synchronized void log(String msg){
        if(instance ==null){
            instance =new Logger();
        }
        if(!instance.initialized){
            instance.initFiles();
        }
        // 超过大小上限时覆盖写入
        boolean append=instance.logFile.length()<=maxLogSize;
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(instance.logFile,append));
            writer.append(dateFormat.format(new Date()));
            writer.append(msg);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(writer);
        }
    }

    public static synchronized void logException(Throwable exception){
        if(instance ==null){
            instance =new Logger();
        }
        if(!instance.initialized){
            instance.initFiles();
        }
        // The log file always gets the trace appended, and unlike log this path does not check the
        // size limit.
        writeException(exception, instance.logFile,true);
        // Written with append false, so the trace file only ever holds the most recent exception.
        writeException(exception, instance.traceFile,false);
    }
}
