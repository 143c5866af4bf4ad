/*
 * Installs a process-wide uncaught-exception handler that saves matching crash stack traces to
 * files in the root of external storage, then passes each crash on to the handler that was there
 * before. When init runs, a background task reads back every saved file, sends its text together
 * with device details through AdRequestSender, and deletes the file once the send succeeds. The
 * static fields appContext and previousHandler are set by init, and both the crash path and the
 * upload path read them, so init must run before either.
 */
package com.qq.e.o.utils.crash;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.qq.e.o.net.AdRequestSender;
import com.qq.e.o.net.model.CrashReportRequest;
import com.qq.e.o.net.model.CrashReportResponse;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Despite its name, true means init has not yet run; init sets it to false, so later calls do
     * nothing.
     */
    private static boolean initialized = true;

    private static Context appContext;

    /**
     * The default handler found at init time, kept so that crashes still reach it after logging.
     */
    private static Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    /**
     * Created lazily by getInstance, with no synchronization.
     */
    private static CrashHandler instance;

    /**
     * If reading the Build fields throws, they fall back to empty strings; the remaining fields
     * are read from appContext.
     */
    private static CrashReportRequest buildDeviceInfo() {

        CrashReportRequest crashDeviceInfo = new CrashReportRequest();
        try {
            crashDeviceInfo.setHm(android.os.Build.PRODUCT);
            crashDeviceInfo.setHt(android.os.Build.MODEL);
            crashDeviceInfo.setOv("android_" + android.os.Build.VERSION.RELEASE);
        } catch (Exception e) {
            crashDeviceInfo.setHm("");
            crashDeviceInfo.setHt("");
            crashDeviceInfo.setOv("");
        }
        crashDeviceInfo.setCh(Utils.getString(appContext, "YV92X2No"));
        crashDeviceInfo.setEi(TInfoUtil.getPhoneImei(appContext));
        crashDeviceInfo.setSi(TInfoUtil.getIMSI(appContext));
        crashDeviceInfo.setNt(TInfoUtil.getNetworkType(appContext));
        crashDeviceInfo.setPkg(appContext.getPackageName());
        crashDeviceInfo.setApv(String.valueOf(TInfoUtil.getPackageVersionCode(appContext)));
        crashDeviceInfo.setSvm("10.3.1");
        crashDeviceInfo.setCid(Utils.getString(appContext, "YV92X2Nw"));
        return crashDeviceInfo;

    }

    /**
     * Picks only plain files directly under the storage root whose names start with "system.hx",
     * which is the prefix saveCrashLog writes. It returns early when storage is not mounted or the
     * listing is null or empty.
     */
    private static void sendCrashLogs(){
        ILog.i("send crash log ------");
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File mFolder = Environment.getExternalStorageDirectory();
        Vector<String> files = new Vector<>();
        File fileLogs[] = mFolder.listFiles();
        if( null != fileLogs && fileLogs.length > 0) {
            for (File f : fileLogs) {
                if(f.isDirectory()) {
                    continue;
                }
                String name = f.getName();
                if (name.startsWith("system.hx")) {
                    files.add(name);
                }
            }
        }else{
            return;
        }
        if(files.size() > 0){
            // One request object serves every file; each file's text overwrites desp before that
            // file is sent.
            CrashReportRequest deviceInfo = buildDeviceInfo();
            for(String name : files) {
                String logFile = mFolder + "/" + name;
                String msg = "";
                try {
                    File file = new File(logFile);
                    InputStream inputStream = new FileInputStream(file);
                    InputStreamReader inputreader = new InputStreamReader(inputStream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    while ((line = buffreader.readLine()) != null) {
                        // Each line is followed by "\n", so the message always ends with a
                        // newline.
                        msg += line + "\n";
                    }
                    inputStream.close();
                    deviceInfo.setDesp(msg);
                    // A final copy is needed so the callback can delete this particular file.
                    final File fileTmp = file;
                    AdRequestSender.sendAdCrashReq(deviceInfo, CrashReportResponse.class, new HttpUtilsCallback(){
                        @Override
                        public void onSuccess(int reqCode, String respData) {
                            CrashReportResponse response = JsonUtil.parseObject(respData, CrashReportResponse.class);
                            ILog.i("send ad crash reqcode : " + reqCode);
                            ILog.i("send ad crash request : " +response.toString());
                            //删除成功发送的记录，避免重复提交
                            if(fileTmp.exists()){
                                // Deletion happens only on success; a file whose send failed stays
                                // on disk and is retried on the next init.
                                fileTmp.delete();
                            }
                        }
                        @Override
                        public void onFailed(int reqCode, Throwable err) {
                            ILog.i("send ad crash failed : " + reqCode);
                        }
                    });
                } catch (Exception e) {

                }
            }
        }
    }

    public static CrashHandler getInstance() {
        if (null == instance) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Only the first call does anything. It stores the context, chains this handler in front of
     * the existing one, and starts SendCrashLog, so file reads and network work run off the
     * caller's thread.
     */
    public void init(Context context) {
        ILog.e("Init CrashHandler");
        if (initialized) {
            appContext = context;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            initialized = false;
            new SendCrashLog().execute();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String stackTraceString = sw.toString();
            pw.close();
            ILog.i("Crash stack trace : " + stackTraceString);
            // Traces that mention neither package prefix are not saved, but they are still passed
            // on below.
            if (stackTraceString.contains("com.qq.e.o") || stackTraceString.contains("com.unity3d.player")) {
                // The file name is "system.hx" followed by the current millisecond count, so each
                // crash gets its own file.
                saveCrashLog("system.hx"+ System.currentTimeMillis(), stackTraceString);
            }
        } catch (Exception e1) {
            ILog.e("Crash exception : ", e1);
        }
        // Handing the crash to the previous handler lets the normal crash behaviour continue; with
        // no previous handler, the process is killed and exits with code 10.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Appends one line made of a timestamp, a space and msg to the named file. Every exception is
     * swallowed, so the crash path cannot throw from here.
     */
    private static void saveCrashLog(String name, String msg) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        FileOutputStream output = null;
        String logFile = Environment.getExternalStorageDirectory() + "/" + name;
        File file = new File(logFile);
        Date date = new Date();
        // Month-day and 24-hour time only, with no year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss",
                Locale.CHINA);
        String format = dateFormat.format(date);
        try {
            output = new FileOutputStream(file, true);
            output.write((format + " " + msg + "\n").getBytes());
        } catch (Exception fne) {

        } finally {
            try {
                if (null != output) {
                    output.close();
                }
            } catch (IOException e1) {
            }
        }
    }

    /**
     * The background step only calls sendCrashLogs; the parameters are ignored, the result is
     * always TRUE, and onPostExecute does nothing.
     */
    public class SendCrashLog extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            CrashHandler.sendCrashLogs();
            return Boolean.TRUE;
        }
        @Override
        protected void onPostExecute(Boolean result) {
        }
    }
}
