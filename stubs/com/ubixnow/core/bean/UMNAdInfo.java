// Stand-in for the UbixNow ad SDK: the facts of a loaded ad (none: no ad ever loads).
package com.ubixnow.core.bean;

public class UMNAdInfo {
}
