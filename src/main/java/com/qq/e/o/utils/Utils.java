/*
 * Static helpers shared by the SDK. One private SharedPreferences file backs the typed get and set
 * pairs that TInfoUtil and other callers use for persisted values. MD5 helpers turn strings,
 * Base64 payloads and files into lowercase hex, and hexStringtoByteArray reverses the hex form.
 * The Android helpers cover screen metrics, opening URLs, the APK install flow and launching
 * ADActivity with a Bundle of ad parameters. cap probes the classpath for optional ad SDKs and
 * reports which ones are present.
 */
package com.qq.e.o.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import com.qq.e.o.simpl.ADActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class Utils {
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    /**
     * Always formats with exactly two decimals, for example 1.5 becomes "1.50".
     */
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Java bytes are signed, so adding 256 maps -85 to 171. 171 / 16 = 10 gives "a" and
            // 171 % 16 = 11 gives "b", so every byte becomes exactly two lowercase characters.
            int v = b[i];
            if (v < 0)
                v += 256;
            int d1 = v / 16;
            int d2 = v % 16;
            resultSb.append(hexDigits[d1] + hexDigits[d2]);
        }
        return resultSb.toString();
    }

    /**
     * Each absent SDK class makes Class.forName throw ClassNotFoundException, which is an
     * Exception, so it is only logged. The result always starts with "1" and adds one tag per
     * class found, in fixed order; if only the second and fourth probes succeed, the result is
     * "1#3#5".
     */
    public static String cap() {
        boolean gdtSdkExists = false;
        boolean bytedanceSdkExists=false;
        boolean mintegralExists=false;
        boolean onewaySDKExists=false;
        boolean sigmobSDKExists=false;
        try {
            Class.forName("com.qq.e.ads.splash.SplashAD");
            gdtSdkExists = true;
        } catch (Exception e) {
            ILog.e("GDT SDK not found");
        }
        try{
            Class.forName("com.bytedance.sdk.openadsdk.TTAdManager");
            bytedanceSdkExists=true;
        }catch (Exception e){
            ILog.e("bytedance SDK not found");
        }
        try{
            Class.forName("com.mintegral.msdk.MIntegralSDK");
            mintegralExists=true;
        }catch (Exception e){
            ILog.e("MIntegral SDK not found");
        }
        try {
            Class.forName("mobi.oneway.export.Ad.OnewaySdk");
            onewaySDKExists = true;
        }catch (Exception e){
            ILog.e("Oneway Sdk not found");
        }
        try {
            Class.forName("com.sigmob.windad.WindAds");
            sigmobSDKExists = true;
        }catch (Exception e){
            ILog.e("sigmob SDK not found");
        }
        String cap = "1";
        if (gdtSdkExists) {
            cap += "#0";
        }
        if (bytedanceSdkExists){
            cap +="#3";
        }
        if (mintegralExists){
            cap +="#4";
        }
        if (onewaySDKExists){
            cap += "#5";
        }
        if (sigmobSDKExists){
            cap +="#6";
        }
        ILog.i("cap : "+cap);
        return cap;
    }

    /**
     * A null target does nothing, and only IOException from close is swallowed.
     */
    public static void closeQuite(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Returns the 32-character lowercase MD5 of the UTF-8 bytes. If MD5 is unavailable the input
     * comes back unchanged; a null input throws inside the try, is caught, and null is returned.
     */
    public static String encode(String origin) {
        String resultString = origin;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = byteArrayToHexString(md.digest(resultString.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
        }
        return resultString;
    }

    public static String encodeBase64String(String encoderString) {
        String encString = null;
        // Decoding happens outside the try, so invalid Base64 throws IllegalArgumentException to
        // the caller. A valid payload is hashed as raw bytes, and null is returned only if MD5 is
        // unavailable.
        byte[] bs = Base64.decode(encoderString, Base64.DEFAULT);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            encString = byteArrayToHexString(md.digest(bs));
        } catch (Exception ex) {

        }
        return encString;
    }

    /**
     * A missing key reads as false; getInt and getLong default to 0 and getString to "".
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getBoolean(key, false);
    }
    public static File getDownloadFile(String path,String appName) {
        // 拼接完整的文件名字
        String filPath = path + appName;
        File f = new File(filPath);
        if (!f.exists()) {
            return null;
        }
        return f;
    }
    public static String getDownloadPerSize(long current, long total) {
        // Bytes to mebibytes: 1572864 of 10485760 gives "1.50M/10.00M".
        float currM = current / (1024.0f * 1024.0f);
        float totalM = total / (1024.0f * 1024.0f);
        return twoDecimalFormat.format(currM) + "M/" + twoDecimalFormat.format(totalM) + "M";
    }

    public static int getInt(Context context, String key) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getLong(key, 0);
    }

    private static SharedPreferences getPrefs(Context ctx) {
        // Every typed accessor goes through this one private file. The application context is
        // used, so the Context passed in is not held by the preferences.
        return ctx.getApplicationContext().getSharedPreferences("YV92X2dkdF9jb25maWc=", Context.MODE_PRIVATE);
    }

    public static String getPackageName(Context context, String archivePath) {
        // Parses an APK on disk; returns null when the archive cannot be read as a package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.packageName;
        } else {
            return null;
        }
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        for (int i = 0; i < length; i++) {
            // The alphabet literal has 62 characters, so every index from nextInt(62) is in range.
            // A length of zero or less returns "".
            sb.append(str.charAt(random.nextInt(62)));
        }
        return sb.toString();
    }

    public static int getScreenHeight(Context context) {
        int height = -1;
        try {
            // Pixel size of the current display metrics; -1 means the read failed.
            height = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static int getScreenWidth(Context context) {
        int width = -1;
        try {
            width = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks the platform dimension up by name; 0 is returned when this platform does not
        // define it.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getString(Context context, String key) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getString(key, "");
    }

    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Odd-length input returns null. Each pair becomes one byte: "Ab" lowercases to 'a' and 'b',
     * giving 10 << 4 = 160 plus 11 = 171, which exceeds 127 and so becomes -85, the byte 0xAB.
     * Upper and lower case give the same result.
     */
    public static byte[] hexStringtoByteArray(String hexString) {
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() - 1; i += 2) {
            char c1 = hexString.charAt(i);
            char c2 = hexString.charAt(i + 1);
            int k1 = Character.toLowerCase(c1);
            int k2 = Character.toLowerCase(c2);
            int value = 0;
            if (k1 <= '9')
                value = (k1 - '0') << 4;
            else
                value = (k1 - 'a' + 10) << 4;
            if (k2 <= '9')
                value += (k2 - '0');
            else
                value += (k2 - 'a' + 10);
            if (value > 127)
                value = value - 256;
            b[i / 2] = (byte) value;

        }
        return b;
    }

    public static void hideSoftInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs only when the activity has a focused view, because its window token is what hides
        // the keyboard.
        if (imm != null && context.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * From target SDK 24 on, except on brands containing "OPPO" or "oppo", install permission is
     * checked first. Without it the user is sent to settings, and no install starts, so the caller
     * has to trigger it again later. If the check throws, as where the method is missing, the
     * install starts directly.
     */
    @SuppressLint("NewApi")
    public static void installProcess(Context context, Uri uri) {
        int target = context.getApplicationInfo().targetSdkVersion;
        // contains is case-sensitive, so only these two spellings skip the check; a brand "Oppo"
        // would still go through it. The condition depends on the app's target SDK, not the
        // device's API level.
        if (target >= 24 && !Build.BRAND.contains("OPPO") && !Build.BRAND.contains("oppo")) {
            boolean havaPermission;
            try {
                havaPermission = context.getPackageManager().canRequestPackageInstalls();
            } catch (Throwable e) {
                installApk(context, uri);
                return;
            }
            if (!havaPermission) {
                openUnknownSourcesSettings(context);
            } else {
                installApk(context, uri);
            }
        } else {
            installApk(context, uri);
        }
    }

    /**
     * A VIEW intent with the APK MIME type, in a new task because the context need not be an
     * Activity. From API 24 the URI read grant lets the installer open a content URI. Failures
     * such as no matching handler are only printed.
     */
    private static void installApk(Context context, Uri uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnableV26Notification(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        // Defaults to enabled. The value reflects the reflective getService and
        // areNotificationsEnabledForPackage(pkg, uid) calls only when both succeed; any exception
        // on the way keeps true.
        boolean enable = true;
        try {
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method method = service.getClass().getDeclaredMethod("getService");
            method.setAccessible(true);
            Object o = method.invoke(service);

            Method method2 = o.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            method2.setAccessible(true);
            enable = (boolean) method2.invoke(o, pkg, uid);
        } catch (Exception e) {
        }
        return enable;
    }

    public static void openDestURL(Context context, String urlString) {
        // A null context or an empty URL is only logged. Otherwise any exception from parsing or
        // starting the VIEW intent is caught and printed.
        if (context != null && !TextUtils.isEmpty(urlString)) {
            try {
                Uri uri = Uri.parse(urlString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ILog.e(String.format(Locale.getDefault(), "open browser with error params,context=%s url=%s", context, urlString));
        }
    }

    public static void openDestUrlWebView(Context context, String urlString){
        ILog.e("---------------openDestUrlWebView--------------");
        if (context != null && !TextUtils.isEmpty(urlString)) {
            // Routed through startActivity with the "wv_splash" delegate; the URL travels in the
            // appId slot, and sdkType and position are 0.
            Utils.startActivity(context, "wv_splash", 0, 0, urlString, null);

        } else {
            ILog.e(String.format(Locale.getDefault(), "open browser with error params,context=%s url=%s", context, urlString));
        }
    }
    public static boolean queryIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            // True when at least one activity matches the intent with the default category; false
            // when no PackageManager is available.
            return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        }
        return false;
    }

    public static void setBoolean(Context context, String key, boolean val) {
        SharedPreferences preferences = getPrefs(context);
        // apply writes to disk in the background, and the new value is visible to reads in this
        // process right away.
        preferences.edit().putBoolean(key, val).apply();
    }

    public static void setInt(Context context, String key, int val) {
        SharedPreferences preferences = getPrefs(context);
        preferences.edit().putInt(key, val).apply();
    }

    public static void setLong(Context context, String key, long val) {
        SharedPreferences preferences = getPrefs(context);
        preferences.edit().putLong(key, val).apply();
    }

    /**
     * String.replace swaps every occurrence of oldfilename in the whole path, directory names
     * included. For example, "/a/x/x.apk" with "x" to "y" becomes "/a/y/y.apk". The returned File
     * holds the new path.
     */
    public static File setNewFileName(String filepath, String oldfilename, String newfilename) {
        File f = new File(filepath);
        // 判断文件是否存在,如果不存在返回 null
        if (!f.exists()) {
            return null;
        }
        // Same MD5 hex as encode(String): each byte is masked to 0 to 255 and zero-padded, so 0x0a
        // gives "0a". On failure this returns null, not the input.
        String newfilepath = filepath.replace(oldfilename, newfilename);
        ILog.i("newfilepath : " + newfilepath);
        File newfile = new File(newfilepath);
        f.renameTo(newfile);
        return newfile;
    }

    public static void setString(Context context, String key, String val) {
        SharedPreferences preferences = getPrefs(context);
        preferences.edit().putString(key, val).apply();
    }

    public static void startActivity(Context context, String adType, int sdkType, int position, String appId, String posId) {
        startActivity(context, adType, sdkType, position, appId, posId, null);
    }

    public static String stringToMD5(String plainText) {
        String md5 = null;
        byte[] bytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            bytes = md.digest(plainText.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (byte b : bytes) {
                int v = b & 0xff;
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            md5 = sb.toString();
        } catch (Exception e) {

        }
        return md5;
    }

    private static Bundle buildBundle(String adType, int sdkType, int position, String appId, String posId) {
        Bundle bundle = new Bundle();
        // The adType string is stored under "activity_delegate_name", and position is stored under
        // "ad_type".
        bundle.putString("activity_delegate_name", adType);
        bundle.putInt("sdk_type", sdkType);
        bundle.putInt("ad_type", position);
        bundle.putString("app_id", appId);
        bundle.putString("pos_id", posId);
        return bundle;
    }
    /**
     * Reads the file in 1 KB chunks into one digest. A null file or any read failure gives "". The
     * stream is closed in finally, with close errors ignored.
     */
    public static String encode(File file) {
        String result = "";

        if (file != null){
            InputStream in = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                byte buffer[] = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
                result = Utils.byteArrayToHexString(digest.digest());
            } catch (Exception e) {
                result = "";
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }

                }
            }
        }
        return result;
    }

    /**
     * Decodes Base64 into a String using the platform default charset; invalid input throws
     * IllegalArgumentException. This overload does not touch preferences.
     */
    public static String getString(String str) {
        return new String(Base64.decode(str,Base64.DEFAULT));
    }

    private static void openUnknownSourcesSettings(Context context) {
        // The "package:" URI opens the settings screen that controls install permission for this
        // app only.
        String packageUri = "package:" + context.getPackageName();
        Uri uri = Uri.parse(packageUri);
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String adType, int sdkType, int position, String appId, String posId, Parcelable object) {
        // An empty adType means there is no delegate to run, so the request is logged and dropped.
        if (TextUtils.isEmpty(adType)) {
            ILog.e("delegateName is null cased by adType error");
            return;
        }
        // For "wv_splash", ActivityManager is asked to remove all activities of that type before
        // the new launch.
        if ("wv_splash".equals(adType)) {
            ActivityManager.removeAllActivities(adType);
        }
        // While ADActivity is in the foreground the request is silently ignored. Otherwise a
        // new-task intent carries the bundle, with the optional Parcelable under "p_obj".
        if (!ActivityManager.isActivityForeground(ADActivity.class)) {
            Intent intent = new Intent(context, ADActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = buildBundle(adType, sdkType, position, appId, posId);
            if (object != null) {
                bundle.putParcelable("p_obj", object);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
