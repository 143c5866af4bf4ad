/*
 * Binds one font row of the download list, adding a check mark, a preview image, a name and a
 * download indicator on top of the generic task row. It switches the indicator as the task reports
 * its start, its progress and its completion.
 */
package com.ixsatix.module.ttxs.imageedit.text.font;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatix.foundations.uikit.widget.DownLoadingView;
import com.ixsatix.module.ttxs.imageedit.text.task.TaskItemViewHolder;
import com.ixsatix.module.ttxs.photoedit.R;

public class FontTaskItemViewHolder extends TaskItemViewHolder {

    ImageView checkView;
    ImageView fontImage;
    TextView fontName;
    DownLoadingView downloadView;

    FontTaskItemViewHolder(View itemView) {
        super(itemView);
        checkView = (ImageView) itemView.findViewById(R.id.btn_check);
        fontImage = (ImageView) itemView.findViewById(R.id.img_font);
        fontName = (TextView) itemView.findViewById(R.id.tv_font);
        downloadView = (DownLoadingView) itemView.findViewById(R.id.img_download);
    }

    @Override
    public void showDeletable() {
        super.showDeletable();
        // A finished font shows a full indicator and then hides it.
        downloadView.setProgress(100);
        if (downloadView.getVisibility() != View.GONE) {
            downloadView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showProgress(int soFarBytes, long sofar, long total) {
        super.showProgress(soFarBytes, sofar, total);
        // Stays 0 until both counts are positive, which also avoids dividing by zero.
        int progress = 0;
        if (sofar > 0 && total > 0) {
            // Float division, then truncation: 512 of 2048 bytes gives 0.25 and then 25; values
            // past 100 are capped.
            float percent = sofar / (float) total;
            progress = (int) (percent * 100f);
            progress = Math.min(progress, 100);
        }
        if (downloadView.getVisibility() != View.VISIBLE) {
            downloadView.setVisibility(View.VISIBLE);
        }

        downloadView.setProgress(progress);
    }

    @Override
    public void showStartState(int taskId, long sofar, long total) {
        super.showStartState(taskId, sofar, total);
        if (downloadView.getVisibility() != View.VISIBLE) {
            downloadView.setVisibility(View.VISIBLE);
        }

        // A starting task shows the download icon and makes the indicator visible.
        downloadView.setImageResource(R.drawable.ic_download);
    }
}
