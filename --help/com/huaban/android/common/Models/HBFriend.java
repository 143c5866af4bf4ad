package com.huaban.android.common.Models;

import java.util.List;

/**
 * Friend group of one type. It lists bound users and, separately, friends with no binding.
 */
public class HBFriend {
    private List<HBBindingUser> friendsWithoutBinding;
    private String type;
    private List<HBUser> users;

    public List<HBBindingUser> getFriendsWithoutBinding() {
        return friendsWithoutBinding;
    }

    public String getType() {
        return type;
    }

    public List<HBUser> getUsers() {
        return users;
    }

    public void setFriendsWithoutBinding(List<HBBindingUser> friendsWithoutBinding) {
        this.friendsWithoutBinding = friendsWithoutBinding;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsers(List<HBUser> users) {
        this.users = users;
    }
}
