// Stand-in for the JD (JADYun) ad SDK: the privacy answers the SDK asks the app for (no device data by default).
package com.jd.ad.sdk.bl.initsdk;

import com.jd.ad.sdk.dl.baseinfo.JADLocation;

public abstract class JADPrivateController {
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseIP() { return false; }
    public String getImei() { return ""; }
    public String getOaid() { return ""; }
    public String getIP() { return ""; }
    public JADLocation getLocation() { return null; }
}
