package com.ixsatix.base.account.shadow;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class LoginInfo implements Serializable {
    public static String VIP_TYPE_SIMPLE = "simple_vip";
    public long user_id;
    @SerializedName("user_code")
    public String userCode;
    public String nick;
    public String avatar;
    public long tenant_user_id;
    @SerializedName("tenant_nick")
    public String tenantNick;
    public int gender;
    public String email;
    public String industry;
    public long expiration;
    public String token;
    public int credit;
    public int login_type;
    @SerializedName("invite_num")
    public int inviteNum;
    public int grade;
    public long expired_at;
    public int is_expire;
    public int coupon_count;
    public int not_recevied_tasks_count;
    public int account_type; //1 代表机构， 0 代表个人
    public UserExtra user_extra;
    public int work_count;
    public int favorite_count;
    public String vip_type;
    public List<VipInfo> vip_list;
    private List<UserRightEntity> user_rights;
    /**
     * Gson builds this class through its no-arg constructor, so when the response has no "role"
     * the field stays 4.
     */
    public int role = 4; //默认用户角色为4

    public String rawInfo;

    public String getAvatar() {
        return avatar;
    }

    public int getCredit() {
        return credit;
    }

    public String getEmail() {
        return email;
    }

    public long getExpiration() {
        return expiration;
    }

    public int getGender() {
        return gender;
    }

    public int getGrade() {
        return grade;
    }

    public String getIndustry() {
        return industry;
    }

    public int getLogin_type() {
        return login_type;
    }

    public String getNick() {
        return nick;
    }

    public String getToken() {
        return token;
    }

    public String getUserCode() {
        return userCode;
    }

    @Nullable
    public List<UserRightEntity> getUserRights() {
        return user_rights;
    }

    public long getUser_id() {
        return user_id;
    }

    public List<VipInfo> getVipList() {
        return vip_list;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserRights(@Nullable List<UserRightEntity> userRights) {
        this.user_rights = userRights;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setVipList(List<VipInfo> vipList) {
        this.vip_list = vipList;
    }

    /**
     * One VIP entry from vip_list. Gson fills the private fields by name, so the field names are
     * the JSON keys.
     */
    public static class VipInfo implements Serializable {
        private int id;
        private int vip_id;
        private int vip_code;
        private long start_at;
        private long expires_at;
        private int level;
        private Vip vip;

        public long getExpires_at() {
            return expires_at;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public long getStart_at() {
            return start_at;
        }

        public Vip getVip() {
            return vip;
        }

        public int getVip_code() {
            return vip_code;
        }

        public int getVip_id() {
            return vip_id;
        }

        public void setExpires_at(long expires_at) {
            this.expires_at = expires_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setStart_at(long start_at) {
            this.start_at = start_at;
        }

        public void setVip(Vip vip) {
            this.vip = vip;
        }

        public void setVip_code(int vip_code) {
            this.vip_code = vip_code;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }
    }


    public static class Vip implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * False for both a null list and an empty list.
     */
    public boolean hasUserRights() {
        return user_rights != null && !user_rights.isEmpty();
    }

    /**
     * True as soon as one right is not expired. A null or empty list gives false.
     */
    public boolean hasRightNoExpired() {
        if (user_rights != null) {
            for (UserRightEntity right : user_rights) {
                if (!right.isExpire()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * TextUtils.equals accepts null, so a right with no code is skipped rather than throwing.
     */
    public boolean hasRightNoExpire4MaterialRemoveLogo() {
        if (user_rights != null) {
            for (UserRightEntity right : user_rights) {
                if (!right.isExpire() && TextUtils.equals(right.getRightCode(), UserRightEntity.MATERIAL_REMOVE_LOGO_ACTIVITY)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches the account_type note: 1 is an org account, any other value is personal.
     */
    public boolean isOrg() {
        return this.account_type == 1;
    }

    /**
     * Here is_expire == 0 counts as active, the reverse of UserRightEntity, where 0 means expired.
     * Both must hold: for example grade 0 with is_expire 0 is not a VIP.
     */
    public boolean isVip() {
        return this.is_expire == 0 && this.grade > 0;
    }


    /**
     * Gson fills these fields by name. tmp_data and extra stay null when absent.
     */
    public static class UserExtra implements Serializable {
        public String birthday;
        public String professions;
        public String shortcuts;
        public String industries;
        public TmpData tmp_data;

        public static class TmpData implements Serializable {
            public long first_perfect_user_info_time;
            public long solution;
            public Map<String, String> extra;
        }

    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "user_id=" + user_id +
                ", userCode='" + userCode + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", industry='" + industry + '\'' +
                ", expiration=" + expiration +
                ", token='" + token + '\'' +
                ", credit=" + credit +
                ", login_type=" + login_type +
                ", inviteNum=" + inviteNum +
                ", grade=" + grade +
                ", expired_at=" + expired_at +
                ", is_expire=" + is_expire +
                ", coupon_count=" + coupon_count +
                ", not_recevied_tasks_count=" + not_recevied_tasks_count +
                ", user_extra=" + user_extra +
                ", work_count=" + work_count +
                ", favorite_count=" + favorite_count +
                ", vip_list=" + vip_list +
                ", user_rights=" + user_rights +
                ", role=" + role +
                '}';
    }
}
