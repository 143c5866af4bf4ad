package com.ixsatix.flutter.bridge;

public class FL$storage {
    /**
     * Field saveValue holds "saveString" and fetchValue holds "getString".
     */
    public static final String saveValue = "saveString";
    public static final String fetchValue = "getString";
    /**
     * Fields deleteValue and cleanAllData hold the bare values "delete" and "clear".
     */
    public static final String deleteValue = "delete";
    public static final String cleanAllData = "clear";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.GDStoragePlugin";
}
