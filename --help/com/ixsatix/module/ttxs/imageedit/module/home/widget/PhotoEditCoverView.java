package com.ixsatix.module.ttxs.imageedit.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

public class PhotoEditCoverView extends FrameLayout {

    private ImageView topBarCover;
    private ImageView editorCover;
    private ImageView bottomCover2;
    private ImageView bottomCover;

    /**
     * Both shorter constructors chain to the three-argument one, which alone inflates, so the
     * layout is inflated exactly once.
     */
    public PhotoEditCoverView(@NonNull Context context) {
        this(context, null);
    }


    public PhotoEditCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this view itself. A getter returns null if the layout lacks its id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_edit_cover, this);
        topBarCover = findViewById(R.id.top_bar_cover);
        editorCover = findViewById(R.id.editor_cover);
        bottomCover2 = findViewById(R.id.bottom_cover2);
        bottomCover = findViewById(R.id.bottom_cover);
    }

    public PhotoEditCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ImageView getBottomCover() {
        return bottomCover;
    }

    public ImageView getBottomCover2() {
        return bottomCover2;
    }

    public ImageView getEditorCover() {
        return editorCover;
    }

    public ImageView getTopBarCover() {
        return topBarCover;
    }
}
