package com.ixsatix.flutter.bridge;

/**
 * Names for one plugin; field info holds "getDeviceInfo", not "info".
 */
public class FL$device {
    public static final String info = "getDeviceInfo";
    public static final String isInstallWeChat = "isInstallWeChat";
    public static final String isInstallQQ = "isInstallQQ";
    public static final String deviceSize = "deviceSize";
    public static final String hasNotchScreen = "hasNotchScreen";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.DevicePlugin";
}
