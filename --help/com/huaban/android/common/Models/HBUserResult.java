package com.huaban.android.common.Models;

import java.util.List;

/**
 * Response wrapper carrying either one user or a user list. Either may be null.
 */
public class HBUserResult {

    private HBUser user = null; //用户

    private List<HBUser> users;//用户列表

    public HBUser getUser() {
        return this.user;
    }

    public List<HBUser> getUsers() {
        return this.users;
    }

    public void setUser(HBUser user) {
        this.user = user;
    }

    public void setUsers(List<HBUser> users) {
        this.users = users;
    }
}
