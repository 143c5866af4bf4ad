// Stand-in for the bravonor ad SDK: builds a request's parameters.
package com.bravonor.adsdk.Utils;

import android.content.Context;

public class m {
    /** The request's parameters, joined as "type,arg1,arg2...". */
    public static String a(Context context, String type, Object... args) {
        StringBuilder sb = new StringBuilder(type);
        for (Object arg : args) {
            sb.append(',').append(arg);
        }
        return sb.toString();
    }
}
