package app.install;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.AppInfoUtils;

import app.common.log.AppLogger;

public class InstallInfo {

    /**
     * The instance is created only when getInstance first loads this holder class, and class
     * initialization makes that creation thread-safe.
     */
    abstract static class SingletonHolder {

        static final InstallInfo instance = new InstallInfo();
    }

    public static InstallInfo getInstance() {
        return SingletonHolder.instance;
    }

    private String channel = "3";
    private String deviceId;
    private String hashedDeviceId;
    private long installTime;

    /**
     * Both ids are set together, so once loaded, later calls return early without touching the
     * context again.
     */
    private void loadDeviceIds() {
        if (hashedDeviceId != null && deviceId != null) {
            return;
        }
        deviceId = AppInfoUtils.getVersionName(IxsatixApplication.getContext());
        hashedDeviceId = AppInfoUtils.trimPackageSuffix(deviceId);
    }

    public String getChannel() {
        if (channel != null) {
            return channel;
        }
        return "3";
    }

    public long getInstallTime() {
        // Zero means not read yet. The value is cached in seconds, e.g. 5000 ms becomes 5.
        if (installTime == 0) {
            installTime = AppInfoUtils.getFirstInstallTime(IxsatixApplication.getContext()) / 1000;
        }
        AppLogger.verbose("checkFirstInstallTime", "installTime = " + installTime);
        return installTime;
    }


    public String getDeviceId() {
        loadDeviceIds();
        return hashedDeviceId;
    }
}
