/*
 * Notification kinds keyed 1 to 8 in declaration order, and findByAbbr maps a key back to its
 * constant.
 */
package submodules.huaban.common.Models.Enums;

public enum NotificationType {
    NotificationTypeComment(1),             //评论
    NotificationTypeLikePin(2),		        //喜欢图片
    NotificationTypeFollowUser(3), 		    //关注用户
    NotificationTypeRepin(4), 				//转采图片
    NotificationTypeRepin2nd(5), 			//转采转采图片
    NotificationTypeLikeBoard(6), 			//喜欢画板
    NotificationTypePinText(7), 			//图片@
    NotificationTypeFollowBoard(8); 		//关注画板

    /**
     * Keys must stay unique, because the lookup returns the first constant that matches.
     */
    private int key;

    private NotificationType(int key) {
        this.key = key;
    }

    /**
     * Scans the eight constants on each call; for example, 5 returns NotificationTypeRepin2nd,
     * while 0 or 9 return null.
     */
    public static NotificationType findByAbbr(int key) {
        for (NotificationType type : NotificationType.values()) {
            if (type.key == key) {
                return type;
            }
        }
        return null;
    }


}
