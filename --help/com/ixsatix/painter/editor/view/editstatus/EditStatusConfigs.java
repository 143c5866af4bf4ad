package com.ixsatix.painter.editor.view.editstatus;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.R;

/**
 * The edit frames the element views use, and the listener of their handles.
 */
public final class EditStatusConfigs {

    private EditStatusConfigs() {
    }

    /**
     * Told what the user does with the handles of an element's edit frame; all do nothing unless
     * overridden.
     */
    public interface EditStatusListener<T extends BaseElement> {
        default void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
        }

        default void onItemMove(@NonNull EditStatusConfig.EditHandle handle, float size) {
        }

        default void onHandleMoved(@NonNull EditStatusConfig.EditHandle handle, float translation) {
        }

        default void onScale(@NonNull T element, float scale) {
        }

        default void onRotate(@NonNull T element, float rotation) {
        }

        default void onEditStart() {
        }

        default void onEditEnd() {
        }

        default boolean shouldSkipHandle(@NonNull EditStatusConfig.EditHandle handle) {
            return false;
        }
    }

    /**
     * A builder without handles.
     */
    @NonNull
    public static EditStatusConfig.EditStatusConfigBuilder newConfigBuilder() {
        return new EditStatusConfig.EditStatusConfigBuilder();
    }

    /**
     * A builder with the delete (top left), rotation (bottom middle) and scale (bottom right)
     * handles.
     */
    @NonNull
    public static EditStatusConfig.EditStatusConfigBuilder defaultBuilder() {
        return newConfigBuilder()
                .addHandle(R.drawable.editor_ic_handle_delete, EditStatusConfig.ItemPosition.TopLeft, "delete")
                .addHandle(R.drawable.editor_ic_handle_rotation, EditStatusConfig.ItemPosition.BottomMiddle, "rotation")
                .addHandle(R.drawable.editor_ic_handle_scale, EditStatusConfig.ItemPosition.BottomRight, "scale");
    }

    @NonNull
    public static EditStatusConfig defaultConfig() {
        return defaultBuilder().build();
    }

    @NonNull
    public static EditStatusConfig getTextEditConfig() {
        return defaultConfig();
    }
}
