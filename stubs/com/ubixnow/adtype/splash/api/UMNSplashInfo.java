// Stand-in for the UbixNow ad SDK: the facts of a loaded splash ad (none: no ad ever loads).
package com.ubixnow.adtype.splash.api;

import com.ubixnow.core.bean.UMNAdInfo;

public class UMNSplashInfo extends UMNAdInfo {
}
