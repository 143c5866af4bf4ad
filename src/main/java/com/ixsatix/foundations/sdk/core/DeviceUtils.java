package com.ixsatix.foundations.sdk.core;

import com.huaban.android.manager.PrivacyPolicyHelper;
import com.ixsatix.foundations.framework.application.IxsatixApplication;

/**
 * Device-level state the older screens ask about.
 */
public class DeviceUtils {

    /** Whether the user has agreed to the privacy policy on the start screen. */
    public static boolean isAgreePrivacyProtocol() {
        return PrivacyPolicyHelper.INSTANCE.isAgreed(IxsatixApplication.getContext());
    }
}
