/*
 * Holds a list of HBFriend groups in one private field tagged with c_2("ctx").
 */
package submodules.huaban.common.Models;

import com.google.gson.w.c_2;

import java.util.List;

public class HBFriendResult {
    @c_2("ctx")
    private List<HBFriend> friends;
}
