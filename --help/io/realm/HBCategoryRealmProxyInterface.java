package io.realm;

import com.huaban.android.common.Models.HBPin;

/**
 * Accessor contract for HBCategory fields; each realmGet$/realmSet$ pair reads or writes one
 * stored field of the object.
 */
public interface HBCategoryRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$urlname();
    public void realmSet$urlname(boolean value);
    public String realmGet$navLink();
    public void realmSet$navLink(String value);
    public RealmList<HBPin> realmGet$covers();
    public void realmSet$covers(RealmList<HBPin> value);
    public long realmGet$lastVisitTime();
    public void realmSet$lastVisitTime(long value);
}
