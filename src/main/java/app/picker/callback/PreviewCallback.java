package app.picker.callback;

/**
 * Held by PickerConfig; told of a tap on the picker's confirm button, with the button's text.
 */
public interface PreviewCallback {
    void onClick(String confirmText);
}
