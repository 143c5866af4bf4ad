package com.ixsatix.module.imagepicker.module.picker.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.module.imagepicker.data.MediaFile;
import com.ixsatix.module.imagepicker.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

import app.picker.selection.MediaSelectionManager;
import app.picker.selection.PickerManager;
import app.picker.selection.VideoSelector;
import app.media.util.MediaTypeUtils;
import app.media.util.VideoDurationUtils;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.BaseHolder> {
    private int cameraIconRes = -1;
    private String cameraText = "";
    private List items;
    private boolean showCamera = true;
    private boolean multiSelect;
    private boolean showVisit;

    private int selectMode = 0;

    /**
     * Values outside 0..2 are clamped, e.g. 5 becomes 2 and -1 becomes 0.
     */
    public void setSelectMode(int selectMode) {
        if (selectMode > 2) {
            selectMode = 2;
        } else if (selectMode < 0) {
            selectMode = 0;
        }
        this.selectMode = selectMode;
    }

    private ItemClickListener itemClickListener;
    protected MediaSelectionManager selectionManager;

    public ImagePickerAdapter(List items, boolean showCamera) {
        this.items = items;
        this.showCamera = showCamera;
        selectionManager = VideoSelector.getInstance();

    }

    public ImagePickerAdapter() {
        this.items = new ArrayList<>();
        selectionManager = VideoSelector.getInstance();

    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCameraConfig(boolean showCamera, int resId, String text) {
        this.showCamera = showCamera;
        this.cameraIconRes = resId;
        this.cameraText = text;
    }

    public boolean isShowCamera() {
        return showCamera;
    }


    /**
     * With the camera cell shown, adapter positions are shifted by one: position 0 gives null and
     * position 3 gives items[2].
     */
    public MediaFile getItem(int position) {
        if (showCamera) {
            if (position <= 0) {
                return null;
            }
            return (MediaFile) items.get(position - 1);
        } else {
            return (MediaFile) items.get(position);
        }
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        // View types: 1 is the camera cell, 2 an image and 3 a video.
        int itemType = getItemViewType(holder.getAdapterPosition());
        final MediaFile mediaFile = getItem(holder.getAdapterPosition());
        if (itemType == 2 || itemType == 3) {
            bindImage((MediaHolder) holder, mediaFile);
        } else if (itemType == 1) {
            CameraHolder cameraHolder = (CameraHolder) holder;
            Context context = cameraHolder.itemView.getContext();
            cameraHolder.titleView.setText(TextUtils.isEmpty(cameraText) ? context
                    .getText(R.string.picker_take_photo) : cameraText);
            cameraHolder.imageView.setImageResource(
                    cameraIconRes == -1 ? R.drawable.picker_ic_btn_camera
                            : cameraIconRes);
        }
        if (itemClickListener != null) {
            // The position is read again at click time, but mediaFile is the item captured at bind
            // time.
            View.OnClickListener clickListener = (v) -> {
                if (showCamera && holder.getAdapterPosition() == 0) {
                    //点击相机
                    itemClickListener.onOpenCamera(v, holder.getAdapterPosition());
                } else {
                    // Guards against a null item, so clicks without a media file do nothing.
                    if (mediaFile == null) {
                        return;
                    }

                    // In modes 0 and 1 with single select, a click toggles the item. With multi
                    // select it always reports a selection.
                    if (selectMode == 0 || selectMode == 1) {
                        if (multiSelect) {
                            //如果允许多选
                            itemClickListener.onSelected(v, holder.getAdapterPosition(),
                                    mediaFile.getPath(), mediaFile);
                        } else {
                            //判断如果已经选过这图片了
                            if (selectionManager.isSelected(mediaFile.getPath())) {
                                itemClickListener.onUnSelect(v, holder.getAdapterPosition(),
                                        mediaFile.getPath(), mediaFile);
                            } else {
                                itemClickListener.onSelected(v, holder.getAdapterPosition(),
                                        mediaFile.getPath(), mediaFile);
                            }
                        }
                    } else {
                        // Mode 2 always reports a selection, so the same item can be picked again
                        // and its count goes up.
                        itemClickListener.onSelected(v, holder.getAdapterPosition(),
                                mediaFile.getPath(), mediaFile);
                    }
                }
            };
            // Listeners are set again on every bind, so a recycled holder never fires for its
            // previous item.
            holder.container.setOnClickListener(clickListener);
            //监听Check
            if (holder instanceof MediaHolder) {
                MediaHolder mediaHolder = (MediaHolder) holder;
                mediaHolder.checkView.setOnClickListener(clickListener);
                mediaHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete icon always reports an unselect, whatever the mode.
                        itemClickListener.onUnSelect(v, holder.getAdapterPosition(), mediaFile.getPath(), mediaFile);
                    }
                });
                mediaHolder.visitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onVisitClick(v, holder.getAdapterPosition(), mediaFile.getPath());
                    }
                });
            }
        }
    }

    /**
     * Visibility is changed only when it differs from the current value.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (!isVisible) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new GifHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_image, null));
        } else if (viewType == 3) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_video, null));
        } else if (viewType == 1) {
            return new CameraHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_camera, null));
        } else {
            // Unknown view types fall back to the image layout.
            return new GifHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_image, null));
        }
    }

    private void bindImage(MediaHolder holder, MediaFile mediaFile) {
        String path = mediaFile.getPath();
        // Uses the modified time as the cache signature, so a changed file is loaded again instead
        // of served from cache.
        String signature = String.valueOf(mediaFile.getDateModified());
        try {
            // Loader errors are caught so the selection marks below are still bound.
            PickerManager.getInstance().getImageLoader().loadImageWithSignature(holder.imageView, path, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isSelected = selectionManager.isSelected(path);
        if (holder instanceof VideoHolder) {
            // The duration label is hidden while the video is selected.
            String time = VideoDurationUtils.formatDuration(mediaFile.getDuration());
            ((VideoHolder) holder).durationView.setText(time);
            ((VideoHolder) holder).durationView.setVisibility(!isSelected ? View.VISIBLE : View.GONE);

        }
        if (holder instanceof GifHolder) {
            // The GIF badge is shown only for unselected GIF paths.
            boolean showGif = MediaTypeUtils.isGif(path) && !isSelected;
            ((GifHolder) holder).gifView.setVisibility(showGif ? View.VISIBLE : View.GONE);
        }

        // Mode 1 shows no selection marks, mode 0 a check mark, mode 2 the selection count
        if (selectMode == 1) {
            setViewVisible(holder.deleteView, false);
            setViewVisible(holder.countView, false);
            setViewVisible(holder.checkView, false);
            setViewVisible(holder.visitView, false);
        } else if (selectMode == 0) {
            setViewVisible(holder.deleteView, false);
            setViewVisible(holder.countView, false);
            setViewVisible(holder.visitView, !showVisit);
            // The dark tint and check mark are shown only in single select. In multi select the
            // tile stays plain.
            if (selectionManager.isSelected(path) && !multiSelect) {
                Context context = holder.itemView.getContext();
                holder.imageView.setColorFilter(context.getResources().getColor(R.color.picker_light_black));

                setViewVisible(holder.checkView, true);
            } else {
                holder.imageView.setColorFilter(null);
                setViewVisible(holder.checkView, false);
            }
        } else if (selectMode == 2) {
            setViewVisible(holder.checkView, false);
            // A count above zero means the item is selected. The count is shown with a delete
            // icon, e.g. 2 after picking it twice.
            int count = selectionManager.getSelectedCount(path);
            if (count > 0) {
                Context context = holder.itemView.getContext();
                holder.imageView.setColorFilter(context.getResources().getColor(R.color.picker_light_black));
                setViewVisible(holder.visitView, false);
                setViewVisible(holder.deleteView, true);
                setViewVisible(holder.countView, true);
                holder.countView.setText(String.valueOf(count));
            } else {
                holder.imageView.setColorFilter(null);
                setViewVisible(holder.visitView, !showVisit);
                setViewVisible(holder.deleteView, false);
                setViewVisible(holder.countView, false);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, even when the camera cell is enabled.
        if (items == null) {
            return 0;
        }
        // The camera cell adds one position ahead of the media items.
        return showCamera ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            if (position == 0) {
                return 1;
            }
            position--;
        }
        MediaFile mediaFile = (MediaFile) items.get(position);
        // Any item with a positive duration is treated as a video. All others use the image
        // holder.
        if (mediaFile.getDuration() > 0) {
            return 3;
        }
        return 2;
    }

    /**
     * Does not notify the adapter. The caller has to refresh the list after replacing it.
     */
    public void setItems(List data) {
        items = data;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setShowVisit(boolean showVisit) {
        this.showVisit = showVisit;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onSelected(View view, int position, String imgePath, MediaFile mediaFile);

        void onUnSelect(View view, int position, String imgePath, MediaFile mediaFile);

        void onOpenCamera(View view, int position);

        void onVisitClick(View view, int position, String imgePath);
    }

    class CameraHolder extends BaseHolder {

        public SquareImageView imageView;
        public TextView titleView;

        public CameraHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_image);
            titleView = itemView.findViewById(R.id.iv_item_text);
        }
    }

    abstract class BaseHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public BaseHolder(View itemView) {
            super(itemView);
            // Every item layout has to contain srl_item, because click handling is attached to
            // this container.
            this.container = itemView.findViewById(R.id.srl_item);
        }
    }

    abstract class MediaHolder extends BaseHolder {

        public SquareImageView imageView;
        public ImageView checkView;
        public ImageView deleteView;
        public ImageView visitView;
        public TextView countView;

        public MediaHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_image);
            checkView = itemView.findViewById(R.id.iv_item_check);
            deleteView = itemView.findViewById(R.id.iv_item_delete);
            visitView = itemView.findViewById(R.id.iv_item_visit);
            countView = itemView.findViewById(R.id.tv_item_count);
        }
    }

    class VideoHolder extends MediaHolder {

        private TextView durationView;

        public VideoHolder(View itemView) {
            super(itemView);
            durationView = itemView.findViewById(R.id.tv_item_videoDuration);
        }
    }

    class GifHolder extends MediaHolder {

        public ImageView gifView;

        GifHolder(View itemView) {
            super(itemView);
            gifView = itemView.findViewById(R.id.iv_item_gif);
        }
    }
}
