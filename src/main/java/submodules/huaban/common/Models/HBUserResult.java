/*
 * A holder with room for one user and for a list of users. Either field may be null, because
 * nothing here fills them in.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBUserResult {
    private HBUser user;
    private List<HBUser> users;

    public HBUser getUser() {
        return user;
    }
    public List<HBUser> getUsers() {
        return users;
    }
    public void setUser(HBUser user) {
        this.user = user;
    }
    public void setUsers(List<HBUser> users) {
        this.users = users;
    }
}
