/*
 * Binds a list of media paths to grid cells that show a thumbnail, a duration label for videos and
 * a tag for GIFs. Thumbnails go through the picker's shared image loader, and when a signature is
 * registered for a path it is passed along with the load. Item clicks are forwarded to the
 * listener with the holder's current adapter position, after a range check.
 */
package com.ixsatix.module.imagepicker.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.uikit.widget.DrawableTextView;

import java.util.Map;
import java.util.List;

import app.common.log.AppLogger;
import app.media.util.MediaTypeUtils;
import app.media.util.VideoDurationUtils;
import app.picker.selection.PickerManager;

public class ImagesSelectAdapter extends RecyclerView.Adapter<ImagesSelectAdapter.SelectedItemViewHolder> {
    /**
     * Raw list whose elements are cast to String paths on bind, so it must hold only strings.
     */
    private List items;
    private Context context;
    private ImagesSelectAdapter.OnImageFolderChangeListener listener;

    /**
     * Optional map from path to a String signature; paths absent from it, or a null map, load
     * without a signature.
     */
    private Map signatures;

    public ImagesSelectAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setSignatures(Map signatures) {
        this.signatures = signatures;
    }

    @Override
    public SelectedItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_item_selected_media, null);
        SelectedItemViewHolder holder = new SelectedItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectedItemViewHolder holder, int position) {
        // The path is read at the position argument.
        String path = (String) items.get(position);

        String signature = null;
        if (signatures != null) {
            signature = (String) signatures.get(path);
        }

        try {
            if (signature != null) {
                PickerManager.getInstance().getImageLoader().loadImageWithSignature(holder.imageView,  path, signature);
            }else {
                PickerManager.getInstance().getImageLoader().loadImage(holder.imageView,  path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MediaTypeUtils.isVideo(path)) {
            holder.durationText.setVisibility(View.VISIBLE);
            // Reads the video's length from the file on each bind and formats it for the label.
            String durationText = VideoDurationUtils.formatDuration(VideoDurationUtils.getDuration(path));
            holder.durationText.setText(durationText);
        } else {
            holder.durationText.setVisibility(View.GONE);
        }
        if (MediaTypeUtils.isGif(path)) {
            holder.gifTag.setVisibility(View.VISIBLE);
        } else {
            holder.gifTag.setVisibility(View.GONE);
        }

        // The click handler is attached only if a listener is already set when the row is bound,
        // so set the listener before the rows are bound.
        if (listener != null)
            holder.itemView.setOnClickListener(v -> {
                // Reads the position at click time rather than using the bind-time argument, since
                // items may have moved; out-of-range positions are logged and ignored.
                if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= items.size()) {
                    AppLogger.error("image picker", "holder.getAdapterPosition() is error "+" pos= "+holder.getAdapterPosition());
                    return;
                }
                listener.onItemClick2(v, holder.getAdapterPosition());
            });
    }

    /**
     * Caches the three child views of one selected-media cell.
     */
    class SelectedItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView gifTag;
        private DrawableTextView durationText;

        public SelectedItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_selected_photo);
            gifTag = itemView.findViewById(R.id.iv_gif_tag);
            durationText = itemView.findViewById(R.id.tv_item_videoDuration);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnImageFolderChangeListener {
        void onItemClick2(View view, int position);
    }

    /**
     * Needs to be called before binding, because onBindViewHolder checks the listener then.
     */
    public void setOnImageFolderChangeListener(ImagesSelectAdapter.OnImageFolderChangeListener listener) {
        this.listener = listener;
    }
}
