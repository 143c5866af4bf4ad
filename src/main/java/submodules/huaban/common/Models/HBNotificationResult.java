/*
 * Wraps a list of HBNotification entries, held in a field tagged with c_2("messages"), behind a
 * plain getter and setter.
 */
package submodules.huaban.common.Models;

import com.google.gson.w.c_2;

import java.util.List;

public class HBNotificationResult {
    @c_2("messages")
    private List<HBNotification> notifications;

    public void setNotifications(List<HBNotification> notifications) {
        this.notifications = notifications;
    }

    public List<HBNotification> getNotifications() {
        return notifications;
    }
}
