/*
 * Board kinds, each paired with the integer key used when decoding JSON numbers.
 */
package submodules.huaban.common.Models.Enums;

public enum BoardPrivateType {
    BoardTypeNormal(0),             //正常
    BoardTypeAbnormal(1),             //非正常
    BoardTypeQuickCollect(2);         //快速收集

    /**
     * Keys are unique per constant, from 0 to 2, so the lookup finds at most one match.
     */
    private int key;

    private BoardPrivateType(int key) {
        this.key = key;
    }

    /**
     * Scans values() in order and returns null for an unmatched key such as 3, without throwing.
     */
    public static BoardPrivateType findByAbbr(int key) {
        for (BoardPrivateType type : BoardPrivateType.values()) {
            if (type.key == key) {
                return type;
            }
        }
        return null;
    }


}
