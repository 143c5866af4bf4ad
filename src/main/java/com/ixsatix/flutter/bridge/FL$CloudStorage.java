/*
 * Holds the string names of the cloud storage plugin's calls, shared with the Flutter side, and
 * its qualified plugin name. Callers use the field values, not the field names, as keys.
 */
package com.ixsatix.flutter.bridge;

/**
 * Names for one plugin; field showCapacityAlmostFullAlert holds "showAlomstFullAlert".
 */
public class FL$CloudStorage {
    public static final String asyncFetchCapacityStatus = "asyncFetchCapacityStatus";
    public static final String capacityStatus = "capacityStatus";
    public static final String showCapacityAlmostFullAlert = "showAlomstFullAlert";
    public static final String showCapacityFullAlert = "showCapacityFullAlert";
    public static final String QualifiedName = "com.ixsatix.dam.flutter.CloudStoragePlugin";
}
