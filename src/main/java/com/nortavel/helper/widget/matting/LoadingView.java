package com.nortavel.helper.widget.matting;

/**
 * The loading state that MatImageView shows while it reloads an undo snapshot.
 */
public interface LoadingView {
    void show();

    void hide();
}
