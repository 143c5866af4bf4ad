package com.ixsatix.module.imagepicker.picker;

/**
 * Adds nothing to ImagePickerActivity; it is only a separate activity class.
 */
public class ImagePickerPadActivity extends ImagePickerActivity {
}
