// Stand-in for the bravonor ad SDK: the answer of a request to the ad server.
package com.bravonor.adsdk.api.Interface;

public interface ReqCallBack {
    void onReqFailed(int id, String desc);

    void onReqSuccess(int id, Object obj);
}
