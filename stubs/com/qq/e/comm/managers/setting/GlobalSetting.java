// Stand-in for the GDT (YLH) ad SDK: the SDK-wide privacy switches (kept, not used: no device data is read).
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> params) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}
