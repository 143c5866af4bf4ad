// Stand-in for the UbixNow ad SDK: the privacy answers the SDK asks the app for (no device data by default).
package com.ubixnow.core.api;

import android.location.Location;

import java.util.List;

public abstract class UMNPrivacyConfig {
    public boolean isCanUseLocation() { return false; }
    public Location getLocation() { return null; }
    public boolean isCanUsePhoneState() { return false; }
    public String getDevImei() { return null; }
    public boolean isO() { return false; }
    public String getO() { return null; }
    public boolean isA() { return false; }
    public String getA() { return null; }
    public boolean isW() { return false; }
    public List<String> getAppList() { return null; }
    public boolean appList() { return false; }
    public boolean isCanUseMacAddress() { return false; }
    public String getMacAddress() { return null; }
    public boolean isCanUseWriteExternal() { return false; }
}
