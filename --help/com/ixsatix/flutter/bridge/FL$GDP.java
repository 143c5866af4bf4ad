package com.ixsatix.flutter.bridge;

/**
 * Names for one plugin; QualifiedName gives its full class name as plain text.
 */
public class FL$GDP {
    /**
     * The field name uses underscores but the value is "setRealtimeCode".
     */
    public static final String set_realtime_code = "setRealtimeCode";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.GDPPlugin";
}
