package com.ixsatix.flutter.bridge;

public class FL$router {
    /**
     * Field route holds "router", not "route".
     */
    public static final String route = "router";
    public static final String pop = "pop";
    public static final String push = "push";
    public static final String gotoHomepage = "gotoHomepage";
    public static final String registerRoutes = "registerRoutes";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.RouterPlugin";
}
