package com.oblatix.adsdk.data.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.oblatix.adsdk.app.OblatixAdDataInstance;
import com.oblatix.adsdk.language.LanguageType;
import com.oblatix.adsdk.util.Installation;
import com.oblatix.adsdk.util.LogUtil;
import com.oblatix.adsdk.util.MD5Util;
import com.oblatix.adsdk.util.Utils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 本地数据持久化
 */
@Keep
public class LocalInfo {
    private static String TAG = LocalInfo.class.getSimpleName();

    // 语言
    public static final String LANGUAGE_TYPE = "language_type";

    //Hard Code
    private static final String HARD_CODE = "hardwareCode";
    //Hard Name
    private static final String HARD_NAME = "hardwareName";

    //ISP TYPE 运营商参数
    private static final String ISP_TYPE = "isp_type";

    //NETIP 网络IP
    private static final String NET_IP = "net_ip";

    private static final String LATITUDE = "LATITUDE";

    private static final String LONGITUDE = "LONGITUDE";

    private static final String RADIUS = "radius";

    private Location location;
    private MMKV mSharePreferences = null;
    private String mHardwareCodeString = "";
    private String mHardwareNameString = "";
    private SharedPreferences.Editor mEditor = null;
    private static LocalInfo mLocalInfo;
    //屏幕高宽
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    //user_id
    private String userId = "";
    /**
     * session ID
     */
    private String sessionId = "";
    //ISP TYPE 运营商类型，默认0
    private int mIspType = 0;
    //NET IP 网络IP
    private String mNetIP = "";
    //area ID
    private String areaId = "";

    private Application mApplication;

    /**
     * Only init creates an instance; getInstance returns null until then.
     */
    private LocalInfo(Application application) {
        this.mApplication = application;
        this.userAgent = Utils.getUserAgentString(application);
    }

    // 外部存储中的缓存目录
    private static String sExternalFilePath;

    /**
     * Cached after the first success. Returns null before init or when external storage is
     * unavailable; after an exception it stays empty and is retried on the next call.
     */
    public static String getExternalFilePath() {
        if (TextUtils.isEmpty(sExternalFilePath)) {
            if (mLocalInfo == null || mLocalInfo.getContext() == null) {
                return null;
            }
            try {
                // ".." points one level above the app's external files dir, so the folder sits
                // next to "files".
                File contextFile = mLocalInfo.getContext().getExternalFilesDir("..");
                if (contextFile == null) {
                    return null;
                }
                sExternalFilePath = contextFile.getAbsolutePath() + getFolderName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sExternalFilePath;
    }

    // 本地缓存的目录
    public static String getFolderName() {
        return "/OblatixAdSdk";
    }


    /**
     * NO_WRAP keeps the value on one line. A null model becomes "", which encodes to "".
     */
    private String getHardwareNameFromWare() {
        String hardwareName = Build.MODEL;
        if (hardwareName == null) {
            hardwareName = "";
        }
        LogUtil.debugLog(TAG, "getHardwareName:" + hardwareName);
        String Base64Str = "";
        try {
            Base64Str = Base64.encodeToString(hardwareName.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the platform default charset.
            Base64Str = Base64.encodeToString(hardwareName.getBytes(), Base64.NO_WRAP);
        }
        return Base64Str;
    }

    /**
     * Must run after mSharePreferences is set. The hardware getters regenerate and persist values
     * that are missing or invalid.
     */
    private void getPreferences() {
        if (mSharePreferences != null) {
            // 硬件code
            mHardwareCodeString = mSharePreferences.getString(HARD_CODE, "");
            LogUtil.debugLog(TAG, "mHardwareCodeString:" + mHardwareCodeString);
            getHardwareCode();

            // 硬件名
            mHardwareNameString = mSharePreferences.getString(HARD_NAME, "");
            getHardwareName();

            // IP
            mNetIP = mSharePreferences.getString(NET_IP, "");

            // ISP
            mIspType = mSharePreferences.getInt(ISP_TYPE, 0);
        }
    }

    /**
     * Only the first call takes effect; later Application arguments are ignored.
     */
    public static void init(Application application) {
        if (mLocalInfo == null) {
            mLocalInfo = new LocalInfo(application);
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getAreaID() {
        return areaId;
    }

    public Context getContext() {
        return mApplication;
    }

    /**
     * A stored value that is empty or not an MD5 string is replaced by the MD5 of the installation
     * id and persisted.
     */
    public String getHardwareCode() {
        if (TextUtils.isEmpty(mHardwareCodeString) || !MD5Util.isMD5Str(mHardwareCodeString)) {
            if (TextUtils.isEmpty(mHardwareCodeString) || !MD5Util.isMD5Str(mHardwareCodeString)) {
                String UUID = Installation.id(mApplication);
                mHardwareCodeString = MD5Util.md5Crypto(UUID);
            }
            setHardwareCode(mHardwareCodeString);
        }

        return mHardwareCodeString;
    }

    public String getHardwareName() {
        if (TextUtils.isEmpty(mHardwareNameString)) {
            mHardwareNameString = getHardwareNameFromWare();
            setHardwareName(mHardwareNameString);
        }
        return mHardwareNameString;
    }

    public static LocalInfo getInstance() {
        return mLocalInfo;
    }

    public int getIspType() {
        return mIspType;
    }

    /**
     * 获取当前语言信息
     *
     * @return 如果没有值，则跟随系统
     */
    public String getLanguageType() {
        // Requires initData to have run, since mSharePreferences is null until then. An empty
        // stored value also means follow the system.
        String langType = mSharePreferences.getString(LANGUAGE_TYPE, LanguageType.FOLLOW_OS.getlangCode());
        if (TextUtils.isEmpty(langType)) {
            langType = LanguageType.FOLLOW_OS.getlangCode();
        }
        return langType;
    }

    /**
     * A live Location wins over the stored value; 0 when neither exists.
     */
    public double getLatitude() {
        Location location = getLocation();
        if (location != null) {
            return location.getLatitude();
        }
        return mSharePreferences.getLong(LATITUDE, 0);
    }

    /**
     * A Location passed to setLocation takes precedence over the one from the privacy config.
     */
    public Location getLocation() {
        if (location != null) {
            return location;
        }
        return OblatixAdDataInstance.INSTANCE.getPrivacyConfig()
                .getLocation();
    }

    public double getLongitude() {
        Location location = getLocation();
        if (location != null) {
            return location.getLongitude();
        }
        return mSharePreferences.getLong(LONGITUDE, 0);
    }

    public String getNetIP() {
        return mNetIP;
    }

    public double getRadius() {
        Location location = getLocation();
        if (location != null) {
            // Accuracy in meters is used as the radius.
            return location.getAccuracy();
        }
        return mSharePreferences.getFloat(RADIUS, 0);
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * User-Agent，构造时初始化
     */
    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserID() {
        return userId;
    }

    private boolean dataInit = false;

    /**
     * Runs once. dataInit is set even after an exception, so a failed init is not retried and
     * mEditor may stay null.
     */
    public synchronized void initData() {
        if (dataInit) {
            return;
        }

        try {
            String fileName = "com.oblatix.adsdk";
            // Multi-process mode lets every process of the app share the same store.
            mSharePreferences = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE);
            mEditor = mSharePreferences.edit();

            // Screen size is captured once here and is not refreshed on rotation.
            setScreenWidthHeight(Utils.getScreenWidth(mApplication),
                    Utils.getScreenHeight(mApplication));

            getPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataInit = true;
    }

    public void setAreaID(String id) {
        areaId = id;
    }

    /**
     * Always updates memory; persists only after initData has created the editor.
     */
    public void setHardwareCode(String hardwareCode) {
        mHardwareCodeString = hardwareCode;
        if (mEditor != null) {
            mEditor.putString(HARD_CODE, hardwareCode);
            mEditor.commit();
        }
    }

    public void setHardwareName(String hardwareName) {
        mHardwareNameString = hardwareName;
        if (mEditor != null) {
            mEditor.putString(HARD_NAME, hardwareName);
            mEditor.commit();
        }
    }

    public void setIspType(int ispType) {
        mIspType = ispType;
        if (mEditor != null) {
            mEditor.putInt(ISP_TYPE, ispType);
            mEditor.commit();
        }
    }

    /**
     * 设置当前的语言信息
     *
     * @param langType 当前语言信息
     */
    public void setLanguageType(String langType) {
        if (mEditor != null) {
            mEditor.putString(LANGUAGE_TYPE, langType);
            mEditor.commit();
        }
    }

    /**
     * No null check, so initData must have run first.
     */
    public void setLatitude(double latitude) {
        mSharePreferences.putLong(LATITUDE, (long) latitude);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        mSharePreferences.putLong(LONGITUDE, (long) longitude);
    }

    public void setNetIP(String netIP) {
        mNetIP = netIP;
        if (mEditor != null) {
            mEditor.putString(NET_IP, netIP);
            mEditor.commit();
        }
    }

    public void setRadius(double radius) {
        mSharePreferences.putFloat(RADIUS, (float) radius);
    }

    /**
     * Arguments come width first, but the fields are assigned height first.
     */
    public void setScreenWidthHeight(int widthPixels, int heightPixels) {
        mScreenHeight = heightPixels;
        mScreenWidth = widthPixels;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserID(String user_id) {
        userId = user_id;
    }
}
