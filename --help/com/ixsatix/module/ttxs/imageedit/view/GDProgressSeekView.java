package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

public class GDProgressSeekView extends LinearLayout {

    private LinearLayout rootLayout;
    private GDSeekBar seekBar;
    private TextView titleText;
    private TextView valueText;

    private OnProgressSeekListener listener;

    public GDProgressSeekView(Context context) {
        super(context);
        init(context, null);
    }

    public GDProgressSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GDProgressSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Called from the constructor, so an override of getLayoutId runs before subclass fields
        // are set.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findViews();
        bindListeners();
        // Attributes are applied last, once the views are found and the listener is bound.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GDProgressSeekView);
        String title = typedArray.getString(R.styleable.GDProgressSeekView_psvTitle);
        int defaultProcess = typedArray.getInteger(R.styleable.GDProgressSeekView_psvDefaultProcess, 0);
        Drawable progressDrawable = typedArray.getDrawable(R.styleable.GDProgressSeekView_psvProgressDrawable);
        Drawable thumbDrawable = typedArray.getDrawable(R.styleable.GDProgressSeekView_psvProgressThumb);
        int paddingLeft = typedArray.getDimensionPixelSize(R.styleable.GDProgressSeekView_psvPaddingLeft, 0);
        int paddingRight = typedArray.getDimensionPixelOffset(R.styleable.GDProgressSeekView_psvPaddingRight, 0);
        typedArray.recycle();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // Only the value text receives psvDefaultProcess.
        valueText.setText(String.valueOf(defaultProcess));
        if (null != progressDrawable) {
            seekBar.setProgressDrawable(progressDrawable);
        }
        if (null != thumbDrawable) {
            seekBar.setThumb(thumbDrawable);
        }
        // Padding is applied only when both sides are non-zero. A single side set in XML is
        // ignored, and top and bottom become 0.
        if (paddingLeft != 0 && paddingRight != 0) {
            rootLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Forwards the bar's current progress. While no listener is set, changes are
                    // ignored.
                    listener.onProgressChanged(seekBar, seekBar.getProgress(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }


    private void findViews() {
        rootLayout = findViewById(R.id.ll_root);
        seekBar = findViewById(R.id.sb_painterSizeSeekBar);
        titleText = findViewById(R.id.tv_painterSizeSeek_title);
        valueText = findViewById(R.id.tv_painterSizeSeek_value);
    }

    /**
     * Subclasses may return another layout. It must still contain ll_root, sb_painterSizeSeekBar,
     * tv_painterSizeSeek_title and tv_painterSizeSeek_value, which findViews looks up.
     */
    public int getLayoutId() {
        return R.layout.layout_painter_size_seek_view;
    }


    public int getProgress() {
        return seekBar.getProgress();
    }

    public LinearLayout.LayoutParams getTitleLayoutParams() {
        // The cast holds only while the title's parent is a LinearLayout; otherwise it throws
        // ClassCastException.
        return (LayoutParams) titleText.getLayoutParams();
    }

    public TextView getTvSeekBarTitle() {
        return titleText;
    }

    public void setListener(OnProgressSeekListener listener) {
        this.listener = listener;
    }


    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        seekBar.setProgress(progress);
    }

    public void setRightText(String progress) {
        // Independent of the seek bar; changing progress never updates this text.
        valueText.setText(progress);
    }

    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface OnProgressSeekListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
