package com.ixsatix.module.imagepicker.picker.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.module.imagepicker.picker.adapter.ImageFoldersAdapter;
import com.ixsatix.module.imagepicker.picker.adapter.MarginBottomDecoration;

import java.util.List;

/**
 * Frame that hosts the album folder list; the list colour and scrolling are set on the inner
 * RecyclerView.
 */
public class ImageFoldersView extends FrameLayout {

    private RecyclerView recyclerView;

    private ImageFoldersAdapter imageFoldersAdapter;

    public ImageFoldersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view, so the lookups below search this
        // frame.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.picker_view_image_picker_folder, this, true);
        recyclerView = container.findViewById(R.id.rlv_album_folders);
        // Adds a MarginBottomDecoration built from 45 dp, converted to pixels for the current
        // density.
        recyclerView.addItemDecoration(new MarginBottomDecoration(DisplayUtils.dp2px(getContext(), 45.0f)));
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        this.imageFoldersAdapter = new ImageFoldersAdapter(context);
        recyclerView.setAdapter(this.imageFoldersAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void refresh() {
        if (imageFoldersAdapter != null) {
            imageFoldersAdapter.notifyDataSetChanged();
        }
    }

    public void setFolders(List foldersList) {
        // A null list is ignored, so the adapter keeps whatever folders it had.
        if (foldersList != null && imageFoldersAdapter != null) {
            imageFoldersAdapter.setFolders(foldersList);
        }
    }

    /**
     * Colours the inner list rather than this frame.
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        recyclerView.setBackgroundColor(bgColor);
    }

    public void setFolderChoseListener(ImageFoldersAdapter.OnFolderChangeListener listener) {
        if (listener != null && imageFoldersAdapter != null) {
            imageFoldersAdapter.setOnImageFolderChangeListener(listener);
        }
    }

    public void setNestedChildScrollingEnabled(boolean enable) {
        recyclerView.setNestedScrollingEnabled(enable);
    }

    /**
     * Must be called on the main thread.
     */
    @UiThread
    public void setOnlyVideo(boolean only) {
        if (imageFoldersAdapter != null) {
            imageFoldersAdapter.setOnlyVideo(only);
        }
    }
}
