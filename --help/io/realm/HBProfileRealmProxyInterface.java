package io.realm;

/**
 * Every field is a String, so any of them can be null. Birthday is kept as a String as well.
 */
public interface HBProfileRealmProxyInterface {
    public String realmGet$about();
    public void realmSet$about(String value);
    public String realmGet$job();
    public void realmSet$job(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
    public String realmGet$birthday();
    public void realmSet$birthday(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    public String realmGet$jobName();
    public void realmSet$jobName(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
}
