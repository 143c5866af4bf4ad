/*
 * Builds and caches one DeviceInfo describing the host device and app. getTInfo fills the static
 * cache through initDeviceInfo on its first call, then refreshes network type and device id on
 * every call, because those two can change while the process lives. initDeviceInfo reads Build
 * properties, values kept in Utils' preference file, and the telephony, connectivity and package
 * helpers defined here. isNewUser combines a lock file on external storage with a preference flag
 * to set the new-user marker. The cache is a plain static field with no locking, so concurrent
 * first calls can each build their own instance.
 */
package com.qq.e.o.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.e.o.Config;
import com.qq.e.o.net.model.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class TInfoUtil {

    /**
     * Shared result of getTInfo; null until the first getTInfo call fills it, then reused for the
     * life of the process.
     */
    private static DeviceInfo deviceInfo;

    private static void initDeviceInfo(Context context){
        try{
            deviceInfo = new DeviceInfo();
            deviceInfo.setHm(Build.PRODUCT);
            deviceInfo.setHt(Build.MODEL);
            deviceInfo.setOv("android_" + Build.VERSION.RELEASE);
        }catch (Exception e){
            // Any failure while reading Build fields replaces all three values, including ones
            // already set, so hm, ht and ov always come from the same source.
            deviceInfo.setHm("");
            deviceInfo.setHt("");
            deviceInfo.setOv("android");
        }
        deviceInfo.setCh(Utils.getString(context, "YV92X2No"));
        deviceInfo.setEi(getPhoneImei(context));
        deviceInfo.setNt(getNetworkType(context));
        // A saved package name takes priority over the live one. getString returns "" for a
        // missing key, so only the first run stores context.getPackageName(). Later runs and
        // isNewUser then read that same saved value.
        String packageName = Utils.getString(context,"YV92X2FwcF9wa2c=");
        if(TextUtils.isEmpty(packageName))
        {
            packageName = context.getPackageName();
            Utils.setString(context,"YV92X2FwcF9wa2c=",packageName);
        }
        ILog.i("packageName : " + packageName);
        deviceInfo.setPkg(packageName);
        // Stored as text; getPackageVersionCode yields 0 when the lookup fails, so this becomes
        // "0".
        deviceInfo.setApv(getPackageVersionCode(context) + "");
        deviceInfo.setSvm("10.3.1");

        deviceInfo.setSi(getIMSI(context));

        // Has to run after the package name is saved above, because isNewUser builds its tag from
        // that stored value. The marker is "1" for a new user and "0" otherwise.
        deviceInfo.setIsn(isNewUser(context) ? (String.valueOf(1)) : String.valueOf(0));
        deviceInfo.setCid(Utils.getString(context, "YV92X2Nw"));
    }

    /**
     * Returns true at most once per tag. The tag joins the stored package, cid and channel with
     * underscores; for example pkg "com.demo", cid "12" and an empty channel give "com.demo_12_"
     * and the file "sys_com.demo_12_.lock" in the external storage root.
     */
    private static boolean isNewUser(Context context) {
        String pkg = Utils.getString(context,"YV92X2FwcF9wa2c=");
        String cid = Utils.getString(context, "YV92X2Nw");
        String ch = Utils.getString(context, "YV92X2No");
        boolean isSuc = false;
        String is_new_user_tag = pkg + "_" + cid + "_" + ch;

        // contains() is used instead of equals(), so a state such as "mounted_ro" also takes the
        // file branch. There a failed create raises IOException and falls back to the preference
        // check.
        if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "sys_" + is_new_user_tag + ".lock";
            File is_new_user_tag_file = new File(filePath);
            // An existing lock file means an earlier run already counted this tag, so isSuc stays
            // false. The file branch never writes the preference flag itself.
            if (!is_new_user_tag_file.exists()) {
                try {
                    boolean creatSuc = is_new_user_tag_file.createNewFile();
                    // A newly created file counts as a new user only when the preference flag for
                    // this tag has not been set by an earlier checkFirstRun.
                    if (!Utils.getBoolean(context, is_new_user_tag)) {
                        isSuc = creatSuc;
                    }
                } catch (IOException e) {
                    isSuc = checkFirstRun(context, is_new_user_tag);
                    e.printStackTrace();
                }
            }
        } else {
            isSuc = checkFirstRun(context, is_new_user_tag);
        }
        ILog.i("isNewUser: " + isSuc);
        return isSuc;
    }

    /**
     * Check-and-set on the preference flag: the first call for a tag stores true and returns true,
     * and every later call returns false.
     */
    private static boolean checkFirstRun(Context context, String is_new_user_tag) {
        if (Utils.getBoolean(context, is_new_user_tag)) {
            return false;
        }else {
            Utils.setBoolean(context, is_new_user_tag, true);
            return true;
        }
    }

    /**
     * Returns the label the package manager shows for this app, or null when the package name is
     * empty or the lookup throws.
     */
    public static String getAPPRealName(Context context) {
        String pkgName = context.getPackageName();
        String appName = null;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                appName = context.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo
                        .loadLabel(context.getPackageManager()).toString();
            } catch (Exception e) {
            }
        }
        return appName;
    }

    /**
     * Reads the subscriber id, falling back to vendor-specific dual-SIM APIs.
     */
    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        // Tries the standard subscriber id first. When that is empty it calls
        // getSubscriberIdGemini through reflection, slot 1 and then slot 0, and after that the
        // "phone_msim" service, again slot 1 then slot 0. A missing method makes getMethod throw,
        // which lands in the catch, so the null check never sees null.
        String simserial = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simserial = tm.getSubscriberId();
            if (TextUtils.isEmpty(simserial)) {
                final Class<?> c = tm.getClass();
                final Method met = c.getMethod("getSubscriberIdGemini", int.class);
                if (null != met) {
                    simserial = (String) met.invoke(tm, 1);
                    // Slot 0 is tried here only when slot 1 returned null; an empty string is kept
                    // and handed to the later fallback block, which checks with isEmpty.
                    if (simserial == null) {
                        simserial = (String) met.invoke(tm, 0);
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error er) {
        }

        if (TextUtils.isEmpty(simserial)) {
            try {
                Class<?> mTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
                Object mTelephonyMgr = context.getSystemService("phone_msim");
                Method mTmeth = mTelephonyManager.getMethod("getSubscriberId", int.class);
                simserial = (String) mTmeth.invoke(mTelephonyMgr, 1);
                if (TextUtils.isEmpty(simserial)) {
                    simserial = (String) mTmeth.invoke(mTelephonyMgr, 0);
                }
            } catch (Exception ex) {

            }
        }
        return simserial;
    }

    /**
     * Returns 4 when there is no ConnectivityManager or no active network, 3 for Wi-Fi and 0 for
     * any other non-mobile type. Mobile networks map the raw telephony type to a small code: raw
     * 0x03 gives 2, raw 0x0d gives 5, and 4 remains when TelephonyManager is unavailable.
     */
    public static byte getNetworkType(Context mContext) {
        byte network_type = 4;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telManager != null) {
                        int networkType = telManager.getNetworkType();
                        switch (networkType) {
                            case 0x00:
                                network_type = 4;
                                break;
                            case 0x01:
                            case 0x02:
                            case 0x04:
                            case 0x07:
                            case 0x0b:
                                network_type = 1;
                                break;
                            case 0x03:
                            case 0x05:
                            case 0x06:
                            case 0x08:
                            case 0x09:
                            case 0x0a:
                            case 0x0c:
                            case 0x0e:
                            case 0x0f:
                                network_type = 2;
                                break;
                            case 0x0d:
                                network_type = 5;
                                break;
                            default:
                                // Unlisted raw values pass through unchanged, for example raw 20
                                // returns 20, so callers can receive codes outside 0 to 5.
                                network_type = (byte) networkType;
                                break;
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    network_type = 3;
                } else {
                    network_type = 0;
                }
            }
        }
        return network_type;
    }

    public static int getPackageVersionCode(Context context) {
        int pkgVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Uses the int versionCode field; any lookup failure leaves the initial 0.
            pkgVersionCode = packageInfo.versionCode;
        } catch (Exception e) {

        }
        return pkgVersionCode;
    }


    /**
     * Returns the device id; above API 28 the OAID from Config is used instead.
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneImei(Context context) {
        // Above API 28 the Config value is returned as it is. Otherwise getDeviceId may return
        // null, and that null is returned directly; an exception, such as a missing permission,
        // leaves the empty string.
        String phoneID = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            phoneID = Config.OA_ID;
        }else {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                try {
                    phoneID = telManager.getDeviceId();
                    return phoneID;
                } catch (Exception e) {
                }
            }
        }
        return phoneID;
    }


    /**
     * Fields other than network type and device id keep their first-call values, so later changes
     * to the stored channel or cid appear only after the process restarts. The shared instance is
     * returned, so any change a caller makes to it is seen by every later caller.
     */
    public static DeviceInfo getTInfo(Context context) {
        if (deviceInfo == null)
            initDeviceInfo(context);
        deviceInfo.setNt(getNetworkType(context));
        deviceInfo.setEi(getPhoneImei(context));

        return deviceInfo;
    }


}
