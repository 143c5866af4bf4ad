// Stand-in for the bravonor ad SDK: its requests to the ad server; no server answers here, so each request fails.
package com.bravonor.adsdk.b;

import android.content.Context;

import com.bravonor.adsdk.api.Interface.ReqCallBack;

public class a_2 {
    /** Switch request (id 1). */
    public static void a(Context context, String params, ReqCallBack callBack) {
        callBack.onReqFailed(1, "no ad");
    }

    /** Exception report (id 2). */
    public static void b(Context context, String params, ReqCallBack callBack) {
        callBack.onReqFailed(2, "no ad");
    }

    /** Event report (id 3). */
    public static void i(Context context, String params, ReqCallBack callBack) {
        callBack.onReqFailed(3, "no ad");
    }
}
