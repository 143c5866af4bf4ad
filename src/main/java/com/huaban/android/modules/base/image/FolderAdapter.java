/*
 * List adapter for a folder picker. Row 0 is a synthetic entry that totals every folder's images
 * and shows the first folder's cover, and one row per Folder follows it. List positions are
 * shifted by one against the folders list, so getItem returns null for row 0. selectIndex marks
 * the chosen row with an indicator, and both setData and setSelectIndex refresh the list through
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored as each view's tag.
 */
package com.huaban.android.modules.base.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Folder;

public class FolderAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * setData stores the caller's list itself, not a copy.
     */
    private List<Folder> folders = new ArrayList<>();

    int coverSize;
    /**
     * List position of the selected row; 0 is the all-images entry.
     */
    int selectIndex = 0;

    /**
     * Sums the image counts of all folders. For example, folders of 3 and 5 images give 8 for row
     * 0.
     */
    private int getTotalImageCount() {
        int count = 0;

        if (this.folders != null && this.folders.size() > 0) {
            for (Folder f : folders) {
                count += f.images.size();
            }
        }
        return count;
    }

    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size);
    }

    @Override
    public int getCount() {
        // The extra row is the all-images entry, so an empty folder list still shows one row.
        return folders.size() + 1;
    }

    @Override
    public Folder getItem(int position) {
        if (position == 0)
            return null;
        // Position 1 maps to folders index 0.
        return folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(com.huaban.android.R.layout.item_list_folder, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled view already carries its holder as a tag, set in the ViewHolder
            // constructor.
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            if (position == 0) {
                // the "recent" entry showing all images
                holder.name.setText(com.huaban.android.R.string.folder_recent_file);
                holder.size.setText(String.valueOf(getTotalImageCount()));
                // cover of the first folder
                if (folders.size() > 0) {
                    // Row 0 borrows the first folder's cover when it has one.
                    Folder folder = folders.get(0);
                    // Shows the default error image when the first folder has no cover.
                    if (folder != null && folder.cover != null) {
                        Picasso.get()
                                .load(new File(folder.cover.path))
                                .error(R.drawable.mis_default_error)
                                .resizeDimen(R.dimen.mis_folder_cover_size, R.dimen.mis_folder_cover_size)
                                .centerCrop()
                                .into(holder.cover);
                    } else {
                        holder.cover.setImageResource(R.drawable.mis_default_error);
                    }
                }
            } else {
                holder.bind(getItem(position));
            }
            // Every row resets its indicator, because a recycled view may still show a previous
            // row's state.
            if (this.selectIndex == position) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    public void setData(List<Folder> folders) {
        // A null or empty list clears the stored list instead of replacing it. If that list came
        // from an earlier setData, the caller's own list is emptied too.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        // Skips the refresh when the selection does not change.
        if (this.selectIndex == index)
            return;

        this.selectIndex = index;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            path = (TextView) view.findViewById(R.id.path);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);

            // Stored as the tag so that getView can reuse this holder for recycled rows.
            view.setTag(this);
        }

        void bind(Folder folder) {
            if (folder == null) {
                return;
            }
            name.setText(folder.name);
            if (folder.images != null) {
                size.setText(String.valueOf(folder.images.size()));
            } else {
                // Shown when a folder has no image list.
                size.setText("*");
            }

            if (folder.cover != null) {
                // Folder rows show the default image as a placeholder while loading, whereas row 0
                // sets it only as the error image.
                Picasso.get()
                        .load(new File(folder.cover.path))
                        .placeholder(R.drawable.mis_default_error)
                        .resizeDimen(R.dimen.mis_folder_cover_size, R.dimen.mis_folder_cover_size)
                        .centerCrop()
                        .into(cover);
            } else {
                cover.setImageResource(R.drawable.mis_default_error);
            }
        }

    }

}
