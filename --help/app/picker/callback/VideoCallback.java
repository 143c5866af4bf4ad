package app.picker.callback;

/**
 * Told when the user leaves the picker without picking.
 */
public interface VideoCallback {
    void onCancel();
}
