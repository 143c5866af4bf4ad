/*
 * Shows a filter's color choices as a six-column grid of circles that the user can toggle on and
 * off. The outer holder owns the grid's RecyclerView, and showColors builds a new
 * FilterItemColorAdapter over the given attribute list and attaches it. The adapter binds each
 * FilterAttribute into a FilterColorViewHolder. It paints the circle from the attribute's color
 * string after fixColorString reorders it, and shows the selected marker when isSelect is set. A
 * tap flips isSelect on the shared attribute object itself, updates the marker at once and reports
 * the change through the optional ColorSelectListener.
 */
package com.ixsatix.module.ttxs.webview.react.filterdialog.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.sdk.core.ColorParser;
import com.ixsatix.module.ttxs.webview.modle.FilterAttribute;
import com.ixsatix.module.ttxs.webview.modle.FilterItemColor;
import com.ixsatix.module.ttxs.webview.view.CircleColorView;
import com.ixsatix.webview.R;

import filter.FilterConfiguration;

import java.util.List;

public class FilterItemColorViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public FilterItemColorViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.rcv_color_dialog_filter);
        // Six cells per row, with each color item taking one span.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 6));
    }

    /**
     * Receives taps in the color grid, always with the same FilterAttribute instance whose
     * isSelect has already been flipped.
     */
    public interface ColorSelectListener {
        void onSelected(FilterAttribute attribute);

        void onDeselected(FilterAttribute attribute);
    }

    public static class FilterItemColorAdapter extends RecyclerView.Adapter<FilterColorViewHolder> {

        /**
         * Held by reference, so toggles write straight back into the caller's attribute objects.
         */
        private List<FilterAttribute> attributes;
        private ColorSelectListener listener;

        public FilterItemColorAdapter(List<FilterAttribute> attributes, FilterConfiguration configuration, ColorSelectListener listener) {
            this.attributes = attributes;
            this.listener = listener;
        }

        @NonNull
        @Override
        public FilterColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_filter_color_item, parent, false);

            return new FilterColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterColorViewHolder holder, int position) {
            FilterAttribute attribute = attributes.get(position);

            // Alpha moves to the front before parsing, so #FF000080 reaches ColorParser as
            // #80FF0000.
            String color = fixColorString(attribute.color);
            holder.colorView.setColor(ColorParser.parseColor(color));
            holder.selectedView.setVisibility(attribute.isSelect ? View.VISIBLE : View.GONE);

            // The click listener is replaced on every bind, so a recycled holder acts on the
            // attribute at its current position. The toggle updates the marker directly and does
            // not notify the adapter, so no rebind happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attribute.isSelect) {
                        attribute.isSelect = false;
                        holder.selectedView.setVisibility(View.GONE);
                        if (null != listener) {
                            listener.onDeselected(attribute);
                        }
                    } else {
                        attribute.isSelect = true;
                        holder.selectedView.setVisibility(View.VISIBLE);
                        if (null != listener) {
                            listener.onSelected(attribute);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid instead of an exception.
            return attributes == null ? 0 : attributes.size();
        }

    }

    /**
     * Each call installs a fresh adapter, so selection state survives only inside the attribute
     * objects.
     */
    public void showColors(FilterItemColor itemColor, FilterConfiguration configuration, ColorSelectListener listener) {
        FilterItemColorAdapter adapter = new FilterItemColorAdapter(itemColor.attributes, configuration, listener);
        recyclerView.setAdapter(adapter);
    }

    public static class FilterColorViewHolder extends RecyclerView.ViewHolder {

        public CircleColorView colorView;
        public TextView selectedView;

        public FilterColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.iv_color_dialog_filter);
            selectedView = itemView.findViewById(R.id.tv_color_selected_dialog_filter);
        }

    }

    // Moves the trailing alpha part of "#RRGGBBAA" to the front ("#AARRGGBB").
    private static String fixColorString(String color) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(color)) {
            return color;
        }
        // Only a #-prefixed string of seven or more characters is changed. For example, #112233
        // gives an empty alpha and stays #112233, while #11223344 splits into #112233 and 44 and
        // becomes #44112233.
        if (color.startsWith("#") && color.length() >= 7) {
            String colorAlpha = color.substring(7);
            String preColor = color.substring(0, 7);
            color = preColor.replace("#", "#" + colorAlpha);
        }
        return color;
    }
}
