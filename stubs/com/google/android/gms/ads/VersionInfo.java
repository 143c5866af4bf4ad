// Stand-in for Google Mobile Ads (AdMob): the SDK version.
package com.google.android.gms.ads;

public class VersionInfo {
    @Override
    public String toString() {
        return "stand-in";
    }
}
