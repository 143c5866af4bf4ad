package com.ixsatix.flutter.bridge;

/**
 * Field post holds the value "postEvent".
 */
public class FL$notification {
    public static final String post = "postEvent";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.NotificationPlugin";
}
