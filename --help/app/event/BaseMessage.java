package app.event;

/**
 * Holds one message string; the no-argument constructor leaves it null.
 */
public abstract class BaseMessage {
    private String mMsg;

    public BaseMessage(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public BaseMessage() {
    }
}
