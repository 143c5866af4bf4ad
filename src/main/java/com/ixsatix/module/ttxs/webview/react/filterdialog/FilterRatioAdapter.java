/*
 * Lists filter attributes as text cells whose selected state follows each attribute's isSelect
 * flag, and reports taps by position to an ItemClickListener. setItems replaces the list and
 * redraws every row.
 */
package com.ixsatix.module.ttxs.webview.react.filterdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.module.ttxs.webview.modle.FilterAttribute;
import com.ixsatix.webview.R;

import filter.ItemClickListener;

import java.util.List;

public class FilterRatioAdapter extends RecyclerView.Adapter<FilterRatioAdapter.RatioViewHolder> {

    private List<FilterAttribute> items;
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
        FilterAttribute item = items.get(position);
        holder.nameView.setText(item.name);
        // Setting the selected state lets state-based text colors or backgrounds in the row layout
        // show the choice.
        holder.nameView.setSelected(item.isSelect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position this row was bound at; nothing happens until a listener
                    // is set.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RatioViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_filter_ratio, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter works before setItems is called.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list reference; changes made later show only after another notify.
     */
    public void setItems(List<FilterAttribute> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class RatioViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public RatioViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_ratio_name);
        }
    }
}
