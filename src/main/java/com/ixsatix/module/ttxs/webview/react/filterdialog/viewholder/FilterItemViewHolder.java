/*
 * Holds the name text and the selection icon for one option row in the filter dialog list. Both
 * views are found once in the constructor, so the adapter can update them on each bind without
 * searching again.
 */
package com.ixsatix.module.ttxs.webview.react.filterdialog.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.webview.R;

public class FilterItemViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView iconView;

    public FilterItemViewHolder(@NonNull View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_name_dialog_filter);
        iconView = itemView.findViewById(R.id.iv_selected_dialog_filter);
    }

}
