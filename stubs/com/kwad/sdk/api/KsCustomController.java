// Stand-in for the Kuaishou ad SDK: the privacy answers the SDK asks the app for (no device data by default).
package com.kwad.sdk.api;

import android.location.Location;

import java.util.List;

public abstract class KsCustomController {
    public boolean canReadLocation() { return false; }
    public boolean canUsePhoneState() { return false; }
    public String getImei() { return ""; }
    public String[] getImeis() { return null; }
    public String getMacAddress() { return ""; }
    public String getOaid() { return ""; }
    public String getAndroidId() { return ""; }
    public boolean canReadInstalledPackages() { return false; }
    public List<String> getInstalledPackages() { return null; }
    public Location getLocation() { return null; }
    public boolean canUseNetworkState() { return false; }
    public boolean canUseMacAddress() { return false; }
    public boolean canUseStoragePermission() { return false; }
    public boolean canUseOaid() { return false; }
}
