// Stand-in for the JD (JADYun) ad SDK: a location handed to the SDK.
package com.jd.ad.sdk.dl.baseinfo;

public class JADLocation {
    public final double lat;
    public final double lon;
    public final double radius;

    public JADLocation(double lat, double lon, double radius) {
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
    }
}
