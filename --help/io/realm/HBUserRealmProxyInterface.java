package io.realm;

import com.huaban.android.common.Models.HBAvatar;
import com.huaban.android.common.Models.HBExtra;
import com.huaban.android.common.Models.HBLastLoginGeo;
import com.huaban.android.common.Models.HBProfile;

/**
 * Mixes value fields with object-typed pairs for avatar, profile, lastLoginGeo and extra.
 */
public interface HBUserRealmProxyInterface {
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public long realmGet$seq();
    public void realmSet$seq(long value);
    public int realmGet$following();
    public void realmSet$following(int value);
    public String realmGet$urlname();
    public void realmSet$urlname(String value);
    public String realmGet$tel();
    public void realmSet$tel(String value);
    public int realmGet$followerCount();
    public void realmSet$followerCount(int value);
    public int realmGet$followingCount();
    public void realmSet$followingCount(int value);
    public int realmGet$boardCount();
    public void realmSet$boardCount(int value);
    public int realmGet$likeCount();
    public void realmSet$likeCount(int value);
    public int realmGet$pinCount();
    public void realmSet$pinCount(int value);
    public int realmGet$exploreFollwingCount();
    public void realmSet$exploreFollwingCount(int value);
    public int realmGet$boardsLikeCount();
    public void realmSet$boardsLikeCount(int value);
    public HBAvatar realmGet$avatar();
    public void realmSet$avatar(HBAvatar value);
    public HBProfile realmGet$profile();
    public void realmSet$profile(HBProfile value);
    /**
     * HBLastLoginGeo itself holds a link to HBGeo, so this field reaches a second level of
     * objects.
     */
    public HBLastLoginGeo realmGet$lastLoginGeo();
    public void realmSet$lastLoginGeo(HBLastLoginGeo value);
    public HBExtra realmGet$extra();
    public void realmSet$extra(HBExtra value);
}
