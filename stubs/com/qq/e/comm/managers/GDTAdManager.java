// Stand-in for the GDT (YLH) ad SDK: the bidding ids; this stand-in has none to give.
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdManager {
    public String getBuyerId(Map<String, Object> extras) {
        return null;
    }

    public String getSDKInfo(String posId) {
        return null;
    }
}
