/*
 * Holds three message values as primitive longs, lastTime, unread and unreadSystem, each tagged
 * with its own c_2 string.
 */
package submodules.huaban.common.Models;

import com.google.gson.w.c_2;

public class HBUnreadsResult {
    /**
     * Primitive long, so a missing value reads 0 rather than null; the same holds for the two
     * fields below.
     */
    @c_2("last_dm_time")
    private long lastTime;

    @c_2("unread_dm")
    private long unread;

    @c_2("unread_system_dm")
    private long unreadSystem;

    public long getLastTime() {
        return lastTime;
    }

    public long getUnread() {
        return unread;
    }

    public long getUnreadSystem() {
        return unreadSystem;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }

    public void setUnreadSystem(long unreadSystem) {
        this.unreadSystem = unreadSystem;
    }
}
