package io.realm;

import com.huaban.android.common.Models.HBGeo;

/**
 * Bulk inserts cast each HBLastLoginGeo to this type to read geo.
 */
public interface HBLastLoginGeoRealmProxyInterface {
    public HBGeo realmGet$geo();
    public void realmSet$geo(HBGeo value);
}
