/*
 * Builds partial user-update bodies: each static factory fills one field and leaves the rest null.
 * Nick, gender, avatar and scene updates set type to base. Industry, profession and birthday
 * updates leave type null and wrap the value in a fresh UserExtra.
 */
package com.ixsatix.base.account.model;

import androidx.annotation.Keep;

import com.ixsatix.base.account.shadow.LoginInfo;

import java.io.Serializable;

@Keep
public class UserInfoPut implements Serializable {
    /**
     * PASSWORD and INVITE are not set by any factory in this class.
     */
    public static String PASSWORD = "password";
    public static String BASE = "base";
    public static String INVITE = "invite";

    public String type;
    public String nick;
    /**
     * Boxed, so an update that does not touch gender leaves it null rather than 0.
     */
    public Integer gender;
    public String avatar;
    public String old_password;
    public String new_password;
    public String confirm_password;
    public LoginInfo.UserExtra user_extra;
    public String invite_code;
    public String questionnaire_code;
    public String last_scene_code;

    public static UserInfoPut newNickPut(String nick) {
        UserInfoPut put = new UserInfoPut();
        put.type = BASE;
        put.nick = nick;
        return put;
    }

    public static UserInfoPut newGendarPut(int gender) {
        UserInfoPut put = new UserInfoPut();
        put.type = BASE;
        put.gender = gender;
        return put;
    }

    public static UserInfoPut newAvatarPut(String avatar) {
        UserInfoPut put = new UserInfoPut();
        put.type = BASE;
        put.avatar = avatar;
        return put;
    }

    /**
     * Only user_extra is set, with a new UserExtra holding just industries; type stays null.
     */
    public static UserInfoPut newIndustryPut(String industries) {
        UserInfoPut put = new UserInfoPut();
        put.user_extra = new LoginInfo.UserExtra();
        put.user_extra.industries = industries;
        return put;
    }

    public static UserInfoPut newProfessionPut(String professions) {
        UserInfoPut put = new UserInfoPut();
        put.user_extra = new LoginInfo.UserExtra();
        put.user_extra.professions = professions;
        return put;
    }

    /**
     * Sets type with the literal base, which matches BASE's initial value.
     */
    public static UserInfoPut newSceneType(String last_scene_code) {
        UserInfoPut put = new UserInfoPut();
        put.type = "base";
        put.last_scene_code = last_scene_code;
        return put;
    }


    public static UserInfoPut newBirthdayPut(String birthday) {
        UserInfoPut put = new UserInfoPut();
        put.user_extra = new LoginInfo.UserExtra();
        put.user_extra.birthday = birthday;
        return put;
    }

    /**
     * Separate body holding only a UserExtra, with no type field.
     */
    public static class UserInfoExtraRequest implements Serializable {
        public LoginInfo.UserExtra user_extra;
    }
}
