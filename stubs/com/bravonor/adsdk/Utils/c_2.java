// Stand-in for the bravonor ad SDK: its time check.
package com.bravonor.adsdk.Utils;

public class c_2 {
    /** True once more than the given minutes have passed from last to now. */
    public static boolean a(long last, long now, int minutes) {
        return now - last > minutes * 60_000L;
    }
}
