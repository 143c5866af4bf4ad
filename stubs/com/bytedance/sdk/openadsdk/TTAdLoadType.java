// Stand-in for the Pangle (CSJ) ad SDK: the load kind.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, LOAD, PRELOAD
}
