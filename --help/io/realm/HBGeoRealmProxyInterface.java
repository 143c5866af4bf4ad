package io.realm;

/**
 * Region accessors the proxy implements, where a region may be null.
 */
public interface HBGeoRealmProxyInterface {
    String realmGet$region();

    void realmSet$region(String str);
}
