package com.ixsatix.flutter.bridge;

/**
 * Names for one plugin; here the field name equals its value.
 */
public class FL$abtest {
    public static final String valueForVariableName = "valueForVariableName";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.ABTestPlugin";
}
