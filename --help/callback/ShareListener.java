package callback;

/**
 * Result of a share to a social platform; onError gets the share module's error code.
 */
public interface ShareListener {
    void onSuccess();

    void onCancel();

    void onError(int code);
}
