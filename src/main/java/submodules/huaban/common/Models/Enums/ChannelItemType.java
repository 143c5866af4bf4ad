/*
 * Channel item kinds tagged with integer keys 1 to 3, with a lookup from a key back to its
 * constant.
 */
package submodules.huaban.common.Models.Enums;

public enum ChannelItemType {
    ChannelItemTypeImageWithText(1),       //图片和文字
    ChannelItemTypeText(2),             //文字
    ChannelItemTypeImage(3);            //图片

    private int key;

    private ChannelItemType(int key) {
        this.key = key;
    }

    /**
     * Scans values() in order, so 0 or any key above 3 returns null, which callers must handle.
     */
    public static ChannelItemType findByAbbr(int key) {
        for (ChannelItemType type : ChannelItemType.values()) {
            if (type.key == key) {
                return type;
            }
        }
        return null;
    }


}
