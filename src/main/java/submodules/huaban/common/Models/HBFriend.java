/*
 * Groups friends under one type string; users holds HBUser entries and friendsWithoutBinding holds
 * HBBindingUser entries, and both lists stay null until set.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBFriend {
    private String type;
    private List<HBUser> users;
    private List<HBBindingUser> friendsWithoutBinding;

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
