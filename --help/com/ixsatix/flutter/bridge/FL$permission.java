package com.ixsatix.flutter.bridge;

/**
 * Names for one plugin; each value matches its field name.
 */
public class FL$permission {

    public static final String QualifiedName = "com.ixsatix.flutter.plugin.GDPermissionPlugin";

    public static final String permissionTypeWithCode = "permissionTypeWithCode";

    public static final String refreshPermission = "refreshPermission";

}
