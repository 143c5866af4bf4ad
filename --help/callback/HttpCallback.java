package callback;

/**
 * Answer of one request of app.share.HttpUtils, on the main thread.
 */
public interface HttpCallback {
    void onComplete(String text);

    void onException(Exception e);
}
