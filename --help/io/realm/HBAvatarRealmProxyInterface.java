package io.realm;

/**
 * The realmGet$/realmSet$ pair of each stored HBAvatar field, as the other model proxy interfaces.
 */
public interface HBAvatarRealmProxyInterface {
    public String realmGet$bucket();
    public void realmSet$bucket(String value);
    public String realmGet$farm();
    public void realmSet$farm(String value);
    public int realmGet$frames();
    public void realmSet$frames(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
}
