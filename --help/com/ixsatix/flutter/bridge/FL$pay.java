package com.ixsatix.flutter.bridge;

public class FL$pay {
    /**
     * Field androidPay holds the plain value "pay", with no platform prefix.
     */
    public static final String androidPay = "pay";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.PayPlugin";
}
