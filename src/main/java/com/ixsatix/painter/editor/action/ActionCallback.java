package com.ixsatix.painter.editor.action;

import androidx.annotation.NonNull;

/**
 * Told of each change an editor makes to its page (add, remove, update), for the undo/redo
 * buttons and the edit history.
 */
public interface ActionCallback {
    void onAction(@NonNull Action action);

    /**
     * The editor saved a history record of its page.
     */
    default void onSaveHistory() {
    }
}
