package com.ixsatix.flutter.bridge;

/**
 * Field request holds "handleRequest" and field state holds "handleState".
 */
public class FL$network {
    public static final String request = "handleRequest";
    public static final String state = "handleState";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.NetworkPlugin";
}
