package com.ixsatix.module.imagepicker.module.picker.adpater;

import java.util.List;

import app.picker.selection.ImageSelector;

/**
 * Same adapter, but selection state is read from the image selector.
 */
public class CanvasImagePickerAdapter extends ImagePickerAdapter {
    public CanvasImagePickerAdapter(List items, boolean showCamera) {
        super(items, showCamera);
        // Overrides the video selector that the parent constructor assigns.
        selectionManager = ImageSelector.getInstance();
    }

    public CanvasImagePickerAdapter() {
        selectionManager = ImageSelector.getInstance();
    }
}
