/*
 * Drives the image editor's floating mark toolbar: it wires undo, redo and the batch checkbox to
 * the EditorManager, copies the manager's undo/redo and batch state back onto the toolbar, and
 * slides the toolbar vertically. initView must run first, because until it has found the toolbar
 * every method that changes the toolbar returns without doing anything. Undo and redo clicks are
 * dropped while the view model reports busy.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.BasImageEditorUIDelegate;
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval.EditorUiCallback;
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkFragmentUtil;
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.editor.core.editor.GDEditorManager;

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;

public class EditorToolbarUIDelegate extends BasImageEditorUIDelegate<EditorUiCallback> {

    /**
     * Holds the last animation started by animateToolbarTranslation, so that a new slide or
     * cancelAnimation can stop it.
     */
    protected @Nullable
    ObjectAnimator animator;
    private MarkFloatToolbar toolbar;

    public EditorToolbarUIDelegate(FragmentActivity activity, EditorUiCallback uiCallback) {
        super(activity, uiCallback);
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = (MarkFloatToolbar) findViewById(R.id.mft_image_editor_toolbar);
        // Both buttons start disabled; syncUndoRedoState later enables them from the manager's
        // history.
        toolbar.setUndoEnabled(false);
        toolbar.setRedoEnabled(false);
        toolbar.hideFunctionBar();
        toolbar.setOnToolbarClickListener(new MarkFloatToolbar.ToolbarClickAdapter() {
            @Override
            public void onUndo() {
                // A click made while busy is dropped, not queued, so the user must tap again once
                // the view model is free.
                if (EditorToolbarUIDelegate.this.getViewModel().isBusy()) {
                    return;
                }
                EditorManager editorManager = getEditorManager2();
                if (editorManager != null) {
                    editorManager.undo();
                }
            }

            @Override
            public void onRedo() {
                if (EditorToolbarUIDelegate.this.getViewModel().isBusy()) {
                    return;
                }
                EditorManager editorManager = getEditorManager2();
                if (editorManager != null) {
                    editorManager.redo();
                }
            }
        });
        // Checking the switch turns on batch mode in the manager, and syncToolbarMarkState copies
        // the manager's value back onto the switch.
        toolbar.setCheckedChangeListener((buttonView, isChecked) -> {
            EditorManager editorManager = getEditorManager2();
            if (editorManager != null) {
                editorManager.setBatchMode(isChecked);
            }
        });
    }

    public void syncToolbarMarkState() {
        GDEditorManager manager = getEditorManager2();
        if (manager != null && toolbar != null) {
            toolbar.setBatchChecked(manager.isBatchMode());
        }
    }

    public void syncUndoRedoState() {
        GDEditorManager manager = getEditorManager2();
        if (manager != null && toolbar != null) {
            toolbar.setUndoEnabled(manager.canUndo());
            toolbar.setRedoEnabled(manager.canRedo());
        }
    }

    /**
     * slideInToolbar(48) animates translationY from -48 dp to 0 over 250 ms.
     */
    public void slideInToolbar(int dp) {
        animateToolbarTranslation(-dp, 0);
    }

    public void setBatchSwitchPage(String text) {
        if (toolbar != null) {
            toolbar.setBatchSwitchPageChanged(text);
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setToolbarMode(boolean batch) {
        if (toolbar != null) {
            toolbar.setBatchModeVisible(batch);
        }
    }

    public void setBatchSwitchVisible(boolean visible) {
        if (toolbar != null) {
            toolbar.setBatchSwitchVisible(visible);
        }
    }

    /**
     * slideOutToolbar(48) animates from 0 to -48 dp, and the toolbar stays VISIBLE at that offset.
     */
    public void slideOutToolbar(int dp) {
        animateToolbarTranslation(0, -dp);
    }

    private void animateToolbarTranslation(int fromY, int toY) {
        if (toolbar == null) {
            return;
        }
        // Cancelling first keeps a running slide from competing with the new one over
        // translationY.
        cancelAnimation();
        // A toolbar hidden with setToolbarVisible(false) becomes visible again as soon as either
        // slide starts.
        toolbar.setVisibility(View.VISIBLE);
        // Offsets arrive in dp and are scaled to pixels; at density 3, an offset of 48 dp becomes
        // 144 px.
        float density = toolbar.getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(toolbar, "translationY", fromY * density, toY * density)
                .setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Does nothing until a page has loaded at least once; after that it applies the full rule set
     * when there is a previous page, and the simple rule set otherwise.
     */
    public void updateToolbarForPage(@Nullable ImageMarkBaseFragment fragment, boolean everLoaded, boolean hasPreviousPage) {
        if (!everLoaded) {
            return;
        }
        if (hasPreviousPage) {
            applyToolbarState(fragment);
        } else {
            applyToolbarStateSimple(fragment);
        }
    }

    /**
     * A missing manager or fragment, or a batch-switch fragment, shows the switch; a batch-mode
     * fragment puts the toolbar in batch mode and leaves switch visibility alone; any other
     * fragment hides the switch.
     */
    private void applyToolbarState(@Nullable ImageMarkBaseFragment fragment) {
        if (getEditorManager2() == null || fragment == null) {
            setBatchSwitchVisible(true);
        } else if (ImageMarkFragmentUtil.isBatchSwitchFragment(fragment)) {
            setBatchSwitchVisible(true);
        } else if (ImageMarkFragmentUtil.isBatchModeFragment(fragment)) {
            setToolbarMode(true);
        } else {
            setBatchSwitchVisible(false);
        }
    }

    /**
     * Unlike applyToolbarState, a missing manager or fragment falls back to batch mode here
     * instead of showing the switch.
     */
    private void applyToolbarStateSimple(@Nullable ImageMarkBaseFragment fragment) {
        if (getEditorManager2() == null || fragment == null) {
            setToolbarMode(true);
        } else if (ImageMarkFragmentUtil.isSimpleBatchModeFragment(fragment)) {
            setToolbarMode(true);
        } else {
            setBatchSwitchVisible(false);
        }
    }

    /**
     * Call this after any undo, redo or batch change on the manager so the buttons and switch
     * match its state.
     */
    public void refreshToolbar() {
        syncUndoRedoState();
        syncToolbarMarkState();
    }
}
