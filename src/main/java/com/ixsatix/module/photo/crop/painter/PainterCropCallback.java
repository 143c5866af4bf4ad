package com.ixsatix.module.photo.crop.painter;

/**
 * What PainterCropView tells its host (the canvas-size panel) while the image and the crop frame
 * are moved: whether a touch may start, each change of the frame or the transform, and the end of
 * each action with its {@link PainterActionType}.
 */
public interface PainterCropCallback {

    /** False keeps the view from taking touches (the panel is busy). */
    boolean canStartCrop();

    /** A handle of the crop frame was dragged. */
    void onCropRectChanged();

    /** The image was turned by the fingers. */
    void onTransformChanged();

    /** An action of the given {@link PainterActionType} has settled. */
    void onActionFinished(@PainterActionType int actionType);

    void onCropScaled();

    /** A finger gesture on the image ended. */
    void onCropMoved();

    /** Each frame of a change of the crop or the image, while touching or not. */
    void onCropSizeChanged(boolean isTouching, @PainterActionType int actionType);

    default void onTouchDown() {
    }
}
