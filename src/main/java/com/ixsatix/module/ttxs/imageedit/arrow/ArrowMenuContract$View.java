/*
 * Callbacks the arrow presenter uses to reach the screen: it reads the selected color, shape and
 * editor, each of which may be null, shows or hides a loading dialog, refreshes undo and redo, and
 * reacts when drawing starts.
 */
package com.ixsatix.module.ttxs.imageedit.arrow;

import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ColorBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.core.editor.PainterEditor;

import mvp.MvpView;

public interface ArrowMenuContract$View extends MvpView {
    void dismissLoadingDialog();

    @Nullable
    ColorBean getCurrentColor();

    @Nullable
    PainterEditor getCurrentEditor();

    @Nullable
    ImageMarkResourceBean getCurrentShape();

    void onStartDraw();

    void refreshUndoRedoEnabled();

    void showLoadingDialog();
}
