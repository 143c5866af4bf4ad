package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Floating toolbar for mark editing, with undo, redo, delete, copy, alpha, mirror, split and
 * download buttons plus a batch switch. Clicks go to whichever listener is set and are ignored
 * while it is null.
 */
public class MarkFloatToolbar extends RelativeLayout {

    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView deleteButton;
    private ImageView copyButton;
    private ImageView alphaButton;
    private ImageView mirrorButton;
    private LinearLayout splitLayout;
    private LinearLayout functionLayout;
    private ImageView downloadButton;
    @Nullable
    private OnToolbarClickListener toolbarListener;
    @Nullable
    private OnDownloadClickListener downloadListener;
    @Nullable
    private OnMirrorClickListener mirrorListener;
    @Nullable
    private OnBatchCheckedChangeListener batchCheckedListener;
    private LinearLayout switchModeLayout;
    private TextView batchNumText;
    private SwitchButton batchSwitch;

    public MarkFloatToolbar(Context context) {
        super(context);
        init(context);
    }

    public MarkFloatToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarkFloatToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflate, then find views, then bind listeners and set the font, since the later steps
        // use the found views.
        LayoutInflater.from(context).inflate(R.layout.layout_photo_edit_float_toolbar, this, true);
        findViews();
        bindClickListeners();
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Loaded from assets on every construction; createFromAsset throws if the font file is
        // missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/AirbnbCerealBook.ttf");
        batchNumText.setTypeface(typeface);
    }

    private void bindClickListeners() {
        // 撤销
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onUndo();
                }
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onRedo();
                }
            }
        });
        // 删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onDelete();
                }
            }
        });
        // 透明度
        alphaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onAlpha();
                }
            }
        });
        // 复制
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onCopy();
                }
            }
        });
        // 分隔线
        splitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onSplitClick();
                }
            }
        });
        // 下载
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    // Download and mirror have their own listeners, so an OnToolbarClickListener
                    // alone never receives these clicks.
                    downloadListener.onClick();
                }
            }
        });
        // 镜像
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mirrorListener != null) {
                    mirrorListener.onClick();
                }
            }
        });
        // 批量模式 开关监听
        batchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (batchCheckedListener != null) {
                    batchCheckedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    private void findViews() {
        functionLayout = findViewById(R.id.mark_float_bar_function_root);
        undoButton = findViewById(R.id.iv_image_mark_toolbar_undo);
        redoButton = findViewById(R.id.iv_image_mark_toolbar_redo);
        deleteButton = findViewById(R.id.iv_image_mark_toolbar_delete);
        mirrorButton = findViewById(R.id.iv_image_mark_toolbar_menu_mirror);
        copyButton = findViewById(R.id.iv_image_mark_toolbar_copy);
        alphaButton = findViewById(R.id.iv_image_mark_toolbar_menu_alpha);
        splitLayout = findViewById(R.id.ll_mark_float_bar_split);
        downloadButton = findViewById(R.id.iv_image_mark_toolbar_menu_download);
        // Download starts hidden; only setDownloadVisibility(true) shows it.
        downloadButton.setVisibility(GONE);
        switchModeLayout = findViewById(R.id.image_mark_switch_mode_layout);
        batchNumText = findViewById(R.id.tv_batch_num);
        batchSwitch = findViewById(R.id.btn_image_mark_batch);
    }

    /**
     * 隐藏复制按钮
     */
    public void hideCopy() {
        copyButton.setVisibility(GONE);
    }

    /**
     * 隐藏删除按钮
     */
    public void hideDelete() {
        deleteButton.setVisibility(GONE);
    }

    /**
     * 隐藏功能区图标+分割线.
     */
    public void hideFunctionBar() {
        functionLayout.setVisibility(GONE);
    }

    public LinearLayout getFunctionLayout() {
        return functionLayout;
    }

    /**
     * 切换批量模式
     */
    public void setBatchModeVisible(boolean show) {
        // In both branches the switch itself and the function area end up hidden. Only the layout
        // and the count text follow show.
        if (show) {
            switchModeLayout.setVisibility(VISIBLE);
            batchNumText.setVisibility(VISIBLE);
        } else {
            switchModeLayout.setVisibility(GONE);
            batchNumText.setVisibility(GONE);
        }
        batchSwitch.setVisibility(GONE);
        functionLayout.setVisibility(GONE);

    }

    /**
     * 批量开关 && 图标按钮
     */
    public void setBatchSwitchVisible(boolean show) {
        // The function area is hidden in both branches, and nothing here brings it back.
        if (show) {
            switchModeLayout.setVisibility(VISIBLE);
            batchSwitch.setVisibility(VISIBLE);
            batchNumText.setVisibility(VISIBLE);
        } else {
            switchModeLayout.setVisibility(GONE);
            batchSwitch.setVisibility(GONE);
            batchNumText.setVisibility(GONE);
        }
        functionLayout.setVisibility(GONE);
    }

    /**
     * 显示复制按钮
     */
    public void showCopy() {
        copyButton.setVisibility(VISIBLE);
    }

    /**
     * 显示删除按钮
     */
    public void showDelete() {
        deleteButton.setVisibility(VISIBLE);
    }

    /**
     * 更新切换页面控件的状态.
     *
     * @param checked 是否正在批量切换页面.
     */
    public void setBatchChecked(boolean checked) {
        // Changes state without notifying batchCheckedListener, so syncing from code does not loop
        // back into the listener.
        batchSwitch.setCheckedImmediatelyNoEvent(checked);
    }

    /**
     * 更新批量模式下的数量文字.
     *
     * @param content 范围文字信息.
     */
    public void setBatchSwitchPageChanged(String content) {
        batchNumText.setText(content);
    }

    /**
     * 设置批量模式下切换按钮选择事件.
     *
     * @param listener OnBatchCheckedChangeListener事件.
     */
    public void setCheckedChangeListener(@Nullable OnBatchCheckedChangeListener listener) {
        this.batchCheckedListener = listener;
    }

    /**
     * 设置删除是否开启.
     *
     * @param enable 是否可以删除.
     */
    public void setDeleteEnabled(boolean enable) {
        // Delete is turned off by hiding the button (GONE). Undo and redo stay visible but
        // disabled.
        if (enable) {
            showDelete();
        } else {
            hideDelete();
        }
    }

    /**
     * 设置工具条上下载监听.
     *
     * @param listener 下载点击监听对象.
     */
    public void setDownloadClickListener(@Nullable OnDownloadClickListener listener) {
        this.downloadListener = listener;
    }


    /**
     * 设置下载按钮是否可见
     *
     * @param visibility 下载按钮的可见性
     */
    public void setDownloadVisibility(boolean visibility) {
        downloadButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置工具条上镜像监听.
     *
     * @param listener 镜像点击监听.
     */
    public void setMirrorClickListener(@Nullable OnMirrorClickListener listener) {
        this.mirrorListener = listener;
    }

    /**
     * 设置事件监听.
     *
     * @param listener OnToolbarClickListener事件监听
     */
    public void setOnToolbarClickListener(OnToolbarClickListener listener) {
        // Passing null stops forwarding, and clicks are then ignored.
        toolbarListener = listener;
    }

    /**
     * 设置重做事件开关.
     *
     * @param enable 是否可点击.
     */
    public void setRedoEnabled(boolean enable) {
        // A disabled button receives no clicks, so onRedo is not called while it is disabled.
        redoButton.setEnabled(enable);
    }

    /**
     * 设置撤销事件开关.
     *
     * @param enable 是否可点击.
     */
    public void setUndoEnabled(boolean enable) {
        undoButton.setEnabled(enable);
    }

    public interface OnToolbarClickListener {
        void onUndo();

        void onRedo();

        void onDelete();

        void onSplitClick();

        void onAlpha();

        void onCopy();
    }

    /**
     * {@link OnToolbarClickListener}的简单实现，删除 透明度 复制 分隔点击默认为空实现，
     * 撤销和重做由子类实现.
     */
    public abstract static class ToolbarClickAdapter implements OnToolbarClickListener {

        /**
         * Subclasses must still implement onUndo and onRedo. The other four do nothing unless
         * overridden.
         */
        @Override
        public void onDelete() {
        }

        @Override
        public void onAlpha() {
        }

        @Override
        public void onCopy() {
        }

        @Override
        public void onSplitClick() {
        }

    }

    /**
     * 镜像点击事件监听.
     */
    public interface OnMirrorClickListener {
        /**
         * 镜像点击.
         */
        void onClick();
    }

    /**
     * 下载点击事件监听.
     */
    public interface OnDownloadClickListener {
        /**
         * 下载点击监听.
         */
        void onClick();
    }

    /**
     * 批量切换页面事件监听.
     */
    public interface OnBatchCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean checked);
    }
}
