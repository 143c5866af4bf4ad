// Stand-in for the Baidu ad SDK: a loaded ad of this kind (never handed out here).
package com.baidu.mobads.sdk.api;

public interface ExpressResponse {
    String getECPMLevel();
}
