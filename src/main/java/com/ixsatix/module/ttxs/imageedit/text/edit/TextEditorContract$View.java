/*
 * Callbacks the text editor presenter drives: show or hide a loading dialog, and receive a loaded
 * text effect for a material id.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit;

import androidx.annotation.Nullable;

import com.ixsatix.painter.editor.element.text.model.TextElementModel;

import mvp.MvpView;

public interface TextEditorContract$View extends MvpView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void prepareTextEffectResource(@Nullable TextElementModel resource, long materialId);

}
