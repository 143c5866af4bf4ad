package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

/**抽象独立复用的浮动编辑工具条*/
public class PadMarkFloatToolbar extends RelativeLayout {

    /**
     * One callback per toolbar button.
     */
    public interface OnToolbarClickListener{
        void onUndo();
        void onRedo();
        void onSplit();

        void onAlpha();
        void onCopy();
        void onDelete();
    }

    private LinearLayout redoUndoLayout;
    private LinearLayout alphaDeleteLayout;
    // 撤销按钮
    private ImageView undoView;
    // 重做按钮
    private ImageView redoView;

    // 删除按钮
    private ImageView deleteView;
    // 复制按钮
    private ImageView copyView;
    // 透明度按钮
    private ImageView alphaView;

    // 拆分按钮
    private LinearLayout splitView;
    // 分割线
    private View dividerView;

    @Nullable
    private OnToolbarClickListener listener;

    public PadMarkFloatToolbar(Context context) {
        super(context);
        initView(context, null);
    }

    public PadMarkFloatToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PadMarkFloatToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The order is inflate, find views, then bind, because bindListeners dereferences the
        // fields that findViews assigns.
        LayoutInflater.from(context).inflate(R.layout.layout_photo_edit_pad_float_toolbar, this, true);

        findViews();
        bindListeners();
    }

    private void bindListeners() {
        // The listener is read at click time, so it may be set after construction. Clicks with no
        // listener are ignored.
        undoView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onUndo();
                }
            }
        });

        redoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRedo();
                }
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });

        alphaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlpha();
                }
            }
        });

        copyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopy();
                }
            }
        });

        splitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplit();
                }
            }
        });
    }

    private void findViews() {
        redoUndoLayout = findViewById(R.id.redo_undo_layout);
        alphaDeleteLayout = findViewById(R.id.mark_float_bar_function_root);
        undoView = findViewById(R.id.iv_image_mark_toolbar_undo);
        redoView = findViewById(R.id.iv_image_mark_toolbar_redo);
        deleteView = findViewById(R.id.iv_image_mark_toolbar_delete);
        copyView = findViewById(R.id.iv_image_mark_toolbar_copy);
        alphaView = findViewById(R.id.iv_image_mark_toolbar_menu_alpha);
        splitView = findViewById(R.id.ll_mark_float_bar_split);
        dividerView = findViewById(R.id.v_mark_float_bar_divider);
    }

    public void hideDelete() {
        deleteView.setVisibility(View.GONE);
        refreshFunctionBar();
    }

    /**
     * Hides only the container and divider. The buttons keep their own visibility.
     */
    public void hideFunctionBar() {
        alphaDeleteLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    /**
     * Collapses the container and divider when all four function buttons are GONE; INVISIBLE
     * buttons count as shown. Otherwise both are made visible.
     */
    public void refreshFunctionBar() {
        if (alphaView.getVisibility() == View.GONE
                && copyView.getVisibility() == View.GONE
                && splitView.getVisibility() == View.GONE
                && deleteView.getVisibility() == View.GONE) {
            hideFunctionBar();
        } else {
            showDivider();
            alphaDeleteLayout.setVisibility(View.VISIBLE);
        }
    }

    public LinearLayout getAlphaDeleteLayout() {
        return alphaDeleteLayout;
    }

    public ImageView getAlphaView() {
        return alphaView;
    }

    public LinearLayout getRedoUndoLayout() {
        return redoUndoLayout;
    }

    public void showDelete() {
        deleteView.setVisibility(View.VISIBLE);
        refreshFunctionBar();
    }

    public void showDivider() {
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the delete button's visibility and refreshes the function bar. setRedoEnabled and
     * setUndoEnabled instead keep their buttons visible and only change the enabled state.
     */
    public void setDeleteEnabled(boolean canDelete) {
        if (canDelete) {
            showDelete();
        } else {
            hideDelete();
        }
    }

    /**
     * Replaces any previous listener. Passing null stops callbacks.
     */
    public void setOnToolbarClickListener(OnToolbarClickListener listener) {
        this.listener = listener;
    }

    public void setRedoEnabled(boolean enabled) {
        redoView.setEnabled(enabled);
    }

    public void setUndoEnabled(boolean enabled) {
        undoView.setEnabled(enabled);
    }

}
