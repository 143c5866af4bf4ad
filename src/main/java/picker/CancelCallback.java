package picker;

/** Told that the user left the picker without picking. */
public interface CancelCallback {
    void onCancel();
}
