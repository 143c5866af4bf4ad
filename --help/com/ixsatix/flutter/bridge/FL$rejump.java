package com.ixsatix.flutter.bridge;

/**
 * One name constant; its value equals the field name.
 */
public class FL$rejump {
    public static final String setReJumpInfo = "setReJumpInfo";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.ReJumpPlugin";
}
