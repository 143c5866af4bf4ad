/*
 * Holds the title TextView for a header row in the filter dialog list, looked up once at creation
 * so that binding only sets text.
 */
package com.ixsatix.module.ttxs.webview.react.filterdialog.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.webview.R;

public class FilterItemTitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public FilterItemTitleViewHolder(@NonNull View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title_dialog_filter);
    }

}
