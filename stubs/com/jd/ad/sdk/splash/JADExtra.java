// Stand-in for the JD (JADYun) ad SDK: the bid facts of a loaded ad.
package com.jd.ad.sdk.splash;

public class JADExtra {
    public double getPrice() {
        return 0;
    }
}
