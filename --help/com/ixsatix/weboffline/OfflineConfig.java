package com.ixsatix.weboffline;

/**
 * Abstract class with no members; it can only be used through subclasses.
 */
public abstract class OfflineConfig {
    public OfflineConfig() {
    }
}
