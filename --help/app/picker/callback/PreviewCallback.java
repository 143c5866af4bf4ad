package app.picker.callback;

/**
 * Held by PickerConfig; the picker reads it but calls no member of it.
 */
public interface PreviewCallback {
}
