/*
 * Notification actions keyed 0 to 2, with a lookup that maps an integer back to its constant.
 */
package submodules.huaban.common.Models.Enums;

public enum NotificationAction {
    NotificationActionLike(0),       //喜欢
    NotificationActionComment(1),             //评论
    NotificationActionMentioned(2);            //提到

    private int key;

    private NotificationAction(int key) {
        this.key = key;
    }

    /**
     * Scans values() in order; for example, 2 returns NotificationActionMentioned, while -1 or 3
     * return null.
     */
    public static NotificationAction findByAbbr(int key) {
        for (NotificationAction type : NotificationAction.values()) {
            if (type.key == key) {
                return type;
            }
        }
        return null;
    }


}
