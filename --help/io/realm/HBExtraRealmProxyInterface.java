package io.realm;

/**
 * Boxed types let pro, expireAt and jobId hold null, matching their nullable columns.
 */
public interface HBExtraRealmProxyInterface {
    public Integer realmGet$pro();
    public void realmSet$pro(Integer value);
    public Integer realmGet$expireAt();
    public void realmSet$expireAt(Integer value);
    public Long realmGet$jobId();
    public void realmSet$jobId(Long value);
    public String realmGet$gdId();
    public void realmSet$gdId(String value);
}
