package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ixsatix.module.ttxs.photoedit.R;

/**一个包含Title-LabelProgress的SeekBar实现*/
public class MarkSeekBarLayout extends LinearLayout {

    @Nullable
    private MarkSeekBar sbProgress;
    @Nullable
    private TextView tvProgress;

    public MarkSeekBarLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public MarkSeekBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MarkSeekBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        setGravity(Gravity.CENTER);

        // Attaches the inflated children to this layout, so the findViewById calls below can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_mark_seek_bar_layout, this, true);

        // 自定义属性自己根据 attrs 中的值选择或调整子View状态
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarkSeekBarLayout);
        String progressTitle = typedArray.getString(R.styleable.MarkSeekBarLayout_progressTitle);
        Drawable progressIcon = typedArray.getDrawable(R.styleable.MarkSeekBarLayout_progressIcon);
        // The 14dp default is converted to pixels to match getDimension, which also returns
        // pixels. The size is then applied with the PX unit.
        float progressTitleSize = typedArray.getDimension(R.styleable.MarkSeekBarLayout_progressTitleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()));
        int progressTitleColor = typedArray.getColor(R.styleable.MarkSeekBarLayout_progressTitleColor, ContextCompat.getColor(getContext(), R.color.gray_5d6675));
        // Recycled once all attributes are read. The typed array must not be used after this.
        typedArray.recycle();

        TextView tvSeekBarTitle = findViewById(R.id.tv_mark_seek_bar_title);
        ImageView ivSeekBarTitle = findViewById(R.id.iv_mark_seek_bar_title);
        if (tvSeekBarTitle != null && ivSeekBarTitle != null) {
            // An icon takes priority over the title text. Size and color are still applied to the
            // hidden text view.
            if (progressIcon != null) {
                tvSeekBarTitle.setVisibility(GONE);
                ivSeekBarTitle.setVisibility(VISIBLE);
                ivSeekBarTitle.setImageDrawable(progressIcon);
            } else {
                tvSeekBarTitle.setVisibility(VISIBLE);
                ivSeekBarTitle.setVisibility(GONE);
                tvSeekBarTitle.setText(progressTitle);
            }
            tvSeekBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, progressTitleSize);
            tvSeekBarTitle.setTextColor(progressTitleColor);
        }
        sbProgress = findViewById(R.id.sb_mark_seek_bar_progress);
        tvProgress = findViewById(R.id.tv_mark_seek_bar_progress);
    }

    @NonNull
    public MarkSeekBar getSeekBar() {
        if (sbProgress != null) {
            return sbProgress;
        }
        // Falls back to a fresh lookup. requireViewById throws if the child is absent rather than
        // returning null.
        return ViewCompat.requireViewById(this, R.id.sb_mark_seek_bar_progress);
    }

    @NonNull
    public TextView getTvProgress() {
        if (tvProgress != null) {
            return tvProgress;
        }
        return ViewCompat.requireViewById(this, R.id.tv_mark_seek_bar_progress);
    }
}
