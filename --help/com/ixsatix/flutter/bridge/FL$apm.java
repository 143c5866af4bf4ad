package com.ixsatix.flutter.bridge;

/**
 * Two report names; QualifiedName is a dotted class name as text, not a Class reference.
 */
public class FL$apm {
    public static final String reportStartup = "reportStartup";
    public static final String reportError = "reportError";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.APMPlugin";
}
