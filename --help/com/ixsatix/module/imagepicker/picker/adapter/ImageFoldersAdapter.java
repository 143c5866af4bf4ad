package com.ixsatix.module.imagepicker.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.module.imagepicker.data.MediaFolder;

import java.util.ArrayList;
import java.util.List;

import app.picker.selection.PickerManager;

/**
 * Lists the album folders: cover, name and file count; the chosen folder is marked.
 */
public class ImageFoldersAdapter extends RecyclerView.Adapter<ImageFoldersAdapter.FolderViewHolder> {
    private Context context;
    private List<MediaFolder> folders = new ArrayList<>();
    private int currentIndex = 0;
    private boolean onlyVideo;
    private OnFolderChangeListener listener;

    public ImageFoldersAdapter(Context context) {
        this.context = context;
    }

    public void setFolders(List<MediaFolder> folders) {
        this.folders = folders;
    }

    /**
     * With onlyVideo the count and cover come from each folder's video list.
     */
    public void setOnlyVideo(boolean onlyVideo) {
        this.onlyVideo = onlyVideo;
    }

    public void setOnImageFolderChangeListener(OnFolderChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.picker_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        MediaFolder folder = folders.get(position);
        List files = onlyVideo ? folder.getOnlyVideoFileList() : folder.getMediaFileList();
        holder.nameView.setText(folder.getFolderName());
        holder.countView.setText(String.valueOf(files == null ? 0 : files.size()));
        holder.checkView.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
        try {
            PickerManager.getInstance().getImageLoader().loadImage(holder.coverView, folder.getFolderCover());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            currentIndex = pos;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onImageFolderChange(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public interface OnFolderChangeListener {
        void onImageFolderChange(View view, int position);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView checkView;

        FolderViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_item_folder_cover);
            nameView = itemView.findViewById(R.id.tv_item_folder_name);
            countView = itemView.findViewById(R.id.tv_item_folder_count);
            checkView = itemView.findViewById(R.id.iv_item_folder_check);
        }
    }
}
