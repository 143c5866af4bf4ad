/*
 * Shows a list of filter attributes as color swatches, each with a "selected" marker, and reports
 * taps to an ItemClickListener by row position. The owner passes the list in through setItems,
 * which redraws every row. onBindViewHolder reads each attribute's color and isSelect flag. It
 * rewrites the color text from "#RRGGBBAA" to "#AARRGGBB" before parsing it.
 */
package com.ixsatix.module.ttxs.webview.react.filterdialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.sdk.core.ColorParser;
import com.ixsatix.module.ttxs.webview.modle.FilterAttribute;
import com.ixsatix.module.ttxs.webview.view.CircleColorView;
import com.ixsatix.webview.R;

import filter.ItemClickListener;

import java.util.List;

/**
 * The rows show the attributes passed to setItems directly, so an attribute's isSelect flag
 * decides its marker the next time the row is bound.
 */
public class FilterColorAdapter extends RecyclerView.Adapter<FilterColorAdapter.ColorViewHolder> {

    private List<FilterAttribute> items;
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        FilterAttribute item = items.get(position);
        // A missing, short or malformed color shows as transparent instead of failing the bind.
        holder.colorView.setColor(ColorParser.parseColor(formatColor(item.color)));
        holder.selectedView.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position this row was bound at; taps made before
                    // setOnItemClickListener is called are ignored.
                    listener.onItemClick(position);
                }
            }
        });
    }


    // Moves the trailing alpha part of "#RRGGBBAA" to the front ("#AARRGGBB")
    private static String formatColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Example: "#11223344" gives an alpha of "44", and "#112233" becomes "#44112233". A
            // plain "#112233" has an empty alpha part and comes back unchanged.
            if (color.startsWith("#") && color.length() >= 7) {
                String alpha = color.substring(7);
                return color.substring(0, 7).replace("#", "#" + alpha);
            }
        }
        // Null, empty, non-"#" or shorter than "#RRGGBB" input is returned as is.
        return color;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_filter_color, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void setItems(List<FilterAttribute> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        public CircleColorView colorView;
        public TextView selectedView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.iv_color_dialog_filter);
            selectedView = itemView.findViewById(R.id.tv_color_selected_dialog_filter);
        }
    }
}
