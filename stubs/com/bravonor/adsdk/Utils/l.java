// Stand-in for the bravonor ad SDK: the request and answer wrapping; passes the text on as it is.
package com.bravonor.adsdk.Utils;

public class l {
    public static String a(String text) {
        return text;
    }

    public static String b(String text) {
        return text;
    }
}
