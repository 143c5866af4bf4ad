/*
 * Shows a horizontal row of background materials and tracks which one is selected. Each row is
 * drawn in one of three ways, chosen by the material's type string: a rounded mosaic tile, a solid
 * colour swatch, or a thumbnail fetched by the image loader into a rounded, bordered view. A click
 * reports the material to the registered listener, stores its position as the selection, and
 * rebinds every row so that only the selected row shows its highlight frame.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtils;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.MosaicDrawable;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.SolidColorDrawable;

import com.ixsatix.foundations.sdk.core.ColorParser;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import model.MattingMaterial;

public class ShadowAdapter extends RecyclerView.Adapter<ShadowAdapter.ShadowHolder> {
    private List<MattingMaterial> items;
    private int cornerRadius;
    /**
     * Adapter position of the highlighted row, not a reference to an item. It starts at 0, so the
     * first row shows its frame before any click, and it keeps the same index after addItems
     * appends rows.
     */
    private int selectedPosition = 0;

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(MattingMaterial shadow);
    }

    public static class ShadowHolder extends RecyclerView.ViewHolder {
        IxsatixImageView shadowIcon;
        FrameLayout selectedFrame;

        public ShadowHolder(View view) {
            super(view);
            shadowIcon = view.findViewById(R.id.shadow_icon);
            selectedFrame = view.findViewById(R.id.iv_selected);
        }

    }

    /**
     * A null list becomes an empty one so that getItemCount and addItems never dereference null. A
     * non-null list is stored by reference, so the caller's list and this adapter share the same
     * items.
     */
    public ShadowAdapter(List<MattingMaterial> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        // Nine dp converted to pixels once through the application context. The mosaic drawable
        // and the thumbnail view both use it, so their corners match.
        this.cornerRadius = DensityUtils.dp2px(IxsatixApplication.getContext(), 9f);
    }

    public void addItems(List<MattingMaterial> materials) {
        // Inserting at index items.size() appends after the existing rows. The full refresh then
        // rebinds every row, including the highlight frame.
        this.items.addAll(items.size(), materials);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ShadowHolder holder, int position) {
        if (holder == null) {
            return;
        }
        int itemPosition = position;
        MattingMaterial material = items.get(itemPosition);
        // A recycled holder may still hold the previous item's drawable. Clearing it first stops
        // that old image from showing on this row, for example while a thumbnail is still loading.
        holder.shadowIcon.setImageDrawable(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(material);
                }
                // The position this row was bound at becomes the selection. notifyDataSetChanged
                // rebinds all rows so the frame of the previously selected row is hidden.
                selectedPosition = itemPosition;
                notifyDataSetChanged();
            }
        });

        if ("background_mosaic".equals(material.getType())) {
            // The mosaic bitmap is decoded from resources again on every bind of a mosaic row and
            // wrapped with the shared corner radius.
            Bitmap bitmap = BitmapFactory.decodeResource(IxsatixApplication.getContext().getResources(), R.drawable.mosaic_shadow);
            MosaicDrawable mosaicDrawable = new MosaicDrawable(bitmap, cornerRadius);
            holder.shadowIcon.setImageDrawable(mosaicDrawable);
        } else if ("background_color".equals(material.getType())) {
            SolidColorDrawable colorDrawable = new SolidColorDrawable(material.getColor());
            holder.shadowIcon.setImageDrawable(colorDrawable);
        } else {
            // Any type other than the two above is treated as an image material. The placeholder
            // shows until the load finishes. The URL stays null when the material has no thumbnail
            // and is passed to the loader unchanged.
            holder.shadowIcon.setRadius(cornerRadius);
            holder.shadowIcon.setBorderColor(ColorParser.parseColor("#FFE7E7E7"));
            holder.shadowIcon.setBorderWidth(1);
            holder.shadowIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoadRequest request = new ImageLoadRequest<>();
            request.placeholder(R.drawable.btn_corner_gray);
            String url = null;
            if (material.getThumbnail() != null) {
                url = material.getThumbnail().getUrl();
            }
            ImageLoader.getInstance().load(url, holder.shadowIcon, request);
        }

        if (selectedPosition == position) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the frame's layout space, so rows do not change size when the
            // selection moves.
            holder.selectedFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ShadowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shadow_item, parent, false);
        return new ShadowHolder(inflatedView);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
