/*
 * Message direction, received or sent, keyed 0 and 1 so it can be converted from integer values.
 */
package submodules.huaban.common.Models.Enums;

public enum DirectMessageType {
    DirectMessageTypeReceived(0),       //接收
    DirectMessageTypeSent(1);             //发送

    private int key;

    private DirectMessageType(int key) {
        this.key = key;
    }

    /**
     * Returns the constant whose key equals the argument, or null for any other integer such as 2.
     */
    public static DirectMessageType findByAbbr(int key) {
        for (DirectMessageType type : DirectMessageType.values()) {
            if (type.key == key) {
                return type;
            }
        }
        return null;
    }


}
