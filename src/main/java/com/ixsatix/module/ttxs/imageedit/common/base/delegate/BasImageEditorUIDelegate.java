/*
 * Gives a UI delegate access to the editor through its view model, whose type must implement
 * EditorProvider. Both getters simply forward to that view model, and either result may be null,
 * so callers must check before use.
 */
package com.ixsatix.module.ttxs.imageedit.common.base.delegate;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate;
import com.ixsatix.painter.editor.core.editor.PainterEditor;

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;

public class BasImageEditorUIDelegate<ViewModel extends BasImageEditorUIDelegate.EditorProvider> extends UIDelegate<ViewModel>{

    public BasImageEditorUIDelegate(Activity activity, ViewModel viewModel) {
        super(activity, viewModel);
    }

    @Nullable
    public PainterEditor getCurrentEditor2() {
        return getViewModel().getCurrentEditor();
    }

    public EditorManager getEditorManager2() {
        return getViewModel().getEditorManager();
    }

    public interface EditorProvider {

        @Nullable
        PainterEditor getCurrentEditor();

        @Nullable
        EditorManager getEditorManager();
    }
}
