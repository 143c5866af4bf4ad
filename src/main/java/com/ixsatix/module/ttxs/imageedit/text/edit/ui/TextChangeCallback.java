/*
 * Carries one content-field edit into the text element through TextElementUtil.changeText:
 * doTextChange rewrites the model, then afterTextChange commits it for redraw and notifies linked
 * text.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.ui;

import android.text.Editable;

import androidx.annotation.NonNull;

import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.util.TextElementUtil;

/**
 * text change listener
 */
class TextChangeCallback implements TextElementUtil.TextChangeListener {

    final TextChangeWatcher watcher;
    final Editable editable;

    TextChangeCallback(TextChangeWatcher watcher, Editable editable) {
        this.watcher = watcher;
        this.editable = editable;
    }

    @Override
    public void afterTextChange(@NonNull TextElementModel model) {
        watcher.fragment.updateTextRenderer();

        //关联文本编辑
        watcher.fragment.notifyLinkedTextChanged();
    }

    @Override
    public void doTextChange(@NonNull TextElementModel model) {
        if (watcher.fragment.mTextElementModel == null) {
            return;
        }
        // Rich runs are rebuilt before setContent, because updateRichText compares the removed
        // length with the old content length.
        if (model.hasRichText()) {
            watcher.fragment.updateRichText(watcher.start, watcher.before, watcher.count, model, editable.toString());
        }
        watcher.fragment.mTextElementModel.setContent(editable.toString());
        float maxWidth = 0;
        // Zero means no width is set, so the fit width falls back to 90% of the canvas: 900 for a
        // 1000-pixel canvas.
        if (model.getAutoSubtitleMaxWidth() == 0) {
            maxWidth = watcher.fragment.getCurrentEditor().getPainterInfo()
                .getWidth() * 0.9f;
        } else {
            maxWidth = model.getAutoSubtitleMaxWidth();
        }
        TextElementUtils.adaptTextToBounds(maxWidth, model);

    }
}
