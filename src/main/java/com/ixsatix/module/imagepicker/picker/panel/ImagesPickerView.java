/*
 * Shows a grid of pickable media: it inflates its layout, then sets up a RecyclerView with a
 * GridLayoutManager, an ImagePickerAdapter and spacing decoration. The adapter starts in select
 * mode 1 with the camera cell shown. The public setters pass options to that adapter. Some of them
 * redraw the grid at once, while others leave that to refresh(). The marks drawn in the grid come
 * from the VideoSelector singleton, so clearSelection empties that shared state before it redraws.
 */
package com.ixsatix.module.imagepicker.picker.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.module.imagepicker.module.picker.adpater.ImagePickerAdapter;
import com.ixsatix.module.imagepicker.picker.adapter.GridSpacingItemDecoration;

import java.util.List;

import app.media.util.ScaleItemProvider;
import app.picker.selection.VideoSelector;

// 选择图片集合
public class ImagesPickerView extends FrameLayout {

    private RecyclerView recyclerView;
    private ImagePickerAdapter adapter;
    /**
     * Final, so the column count is fixed when the view is built; the spacing decoration reads its
     * span count from here so the two agree.
     */
    private final GridLayoutManager layoutManager;

    public ImagesPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.picker_view_image_picker, this,
            true);

        recyclerView = root.findViewById(R.id.rlv_album_image_view);
        // The span count is asked of ScaleItemProvider once, for this view, and is not recomputed
        // on later layout changes.
        layoutManager = new GridLayoutManager(
            context,
            ScaleItemProvider.INSTANCE.getSpanCount(this)
        );
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ImagePickerAdapter();

        adapter.setSelectMode(1);
        adapter.setShowCamera(true);

        recyclerView.setAdapter(adapter);

        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 60 off-screen item views bound, so scrolling back over them does not rebind
        // them.
        recyclerView.setItemViewCacheSize(60);
        //添加分割线
        recyclerView.addItemDecoration(
            new GridSpacingItemDecoration(
                layoutManager.getSpanCount(),
                DisplayUtils.dp2px(getContext(), 1.0F),
                DisplayUtils.dp2px(getContext(), 45.0F),
                false
            )
        );
    }

    /** Drops the picked files (the shared selection the grid marks) and shows the grid unmarked. */
    public void clearSelection() {
        // The selection lives outside the adapter in the VideoSelector singleton; other screens
        // that read it see the emptied state too.
        VideoSelector.getInstance().clear();
        refresh();
    }

    //数据变化后刷新
    public void refresh() {
        if (adapter != null) {
            // A full rebind is needed because selection changes made elsewhere do not reach the
            // adapter on their own.
            adapter.notifyDataSetChanged();
        }
    }

    public void setImages(List images) {
        // A null list is ignored, so the grid keeps its previous items.
        if (adapter != null && images != null) {
            adapter.setItems(images);
        }
    }

    /**
     * 样式逻辑 复选框还是不是复选框
     */
    public void setHiddenCheckStyle(boolean isMultiSelectable) {
        if (adapter != null) {
            // This method itself does not notify the adapter; call refresh() to apply the change
            // to rows already on screen.
            adapter.setMultiSelect(isMultiSelectable);
        }
    }

    /**
     * visit view
     */
    public void setHiddenVisitView(boolean isVisit) {
        // The adapter is assigned only in the constructor, so it is set whenever this can be
        // called.
        adapter.setShowVisit(isVisit);
    }

    public void setImagePickerListener(@Nullable ImagePickerAdapter.ItemClickListener listener) {
        if (listener != null) {
            // A null listener is ignored, so the current listener stays and cannot be removed
            // through this method.
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setNestedChildScrollingEnabled(boolean isEnable) {
        recyclerView.setNestedScrollingEnabled(isEnable);
    }

    public void setSelectMode(int selectMode) {
        adapter.setSelectMode(selectMode);
    }

    public void setShowCamera(boolean show) {
        if (adapter != null) {
            adapter.setShowCamera(show);
            // Notifies at once, so the camera cell appears or disappears without a separate
            // refresh().
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param isShowHosTransfer 是否展示图标
     */
    public void setShowHosTransfer(boolean isShowHosTransfer) {
        //隐藏相机
        if (isShowHosTransfer) {
            // Showing the entry turns the camera cell off, but hiding it does not turn the camera
            // back on; call setShowCamera(true) for that.
            adapter.setShowCamera(false);
        }
        // The flag, the icon and the localized label all go into the adapter's camera slot
        // settings, and then the whole grid is redrawn.
        adapter.setCameraConfig(isShowHosTransfer, R.drawable.picker_ic_btn_hos_transfer, getContext().getString(R.string.picker_use_help));
        adapter.notifyDataSetChanged();
    }

}
