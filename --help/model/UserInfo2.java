package model;

/**
 * Profile of a user as a social platform returns it after login.
 */
public class UserInfo2 {
    public String nickname;
    public String gender;
    public String avatar;
    public String figureUrl;
    public String unionId;
    public String openId;
    /** The platform's access token and user id, which the account login hands on. */
    public String token;
    public String uid;
}
