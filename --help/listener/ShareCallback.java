package listener;

/**
 * Result of a share made through share.ShareHelper, with the message that was toasted.
 */
public interface ShareCallback {
    void onComplete(String message);

    void onError(String message);

    void onCancel(String message);
}
