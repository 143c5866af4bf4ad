package com.ixsatix.module.ttxs.imageedit.text.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.module.ttxs.photoedit.R;

import app.common.log.AppLogger;

public class TaskItemViewHolder extends RecyclerView.ViewHolder {

  private static final String TAG = "TaskItemViewHolder";

  public int downloadId;
  public int position;

  public TaskItemViewHolder(View itemView) {
    super(itemView);
  }


  public void bind(int downloadId, int position) {
    this.downloadId = downloadId;
    this.position = position;
  }

  public void showDeletable() {
    AppLogger.debug(TAG, "download id = " + downloadId + " Downloaded can be delete");
    itemView.setTag(R.id.item_view_status_tag, "delete");
  }

  /**
   * Each status is only logged; every one, including unknown codes, ends with the status tag set
   * to "pause".
   */
  public void showProgress(int status, long soFarBytes, long totalBytes) {
    switch (status) {
      case 1: {
        AppLogger.debug(TAG, "download id = " + downloadId + " pending");
        break;
      }
      case 6: {
        AppLogger.debug(TAG, "download id = " + downloadId + " started");
        break;
      }
      case 2: {
        AppLogger.debug(TAG, "download id = " + downloadId + " connected");
        break;
      }
      case 3: {
        // Float division avoids integer truncation, e.g. 512 of 2048 bytes gives 25. The cap holds
        // it at 100 if soFarBytes exceeds totalBytes. A zero or negative total stays at 0, so
        // there is no division by zero.
        int progress = 0;
        if (soFarBytes > 0 && totalBytes > 0) {
          progress = Math.min((int) (soFarBytes / (float) totalBytes * 100), 100);
        }
        AppLogger.debug(TAG, "download id = " + downloadId + " progressing =" + progress);
        break;
      }
      default: {
        AppLogger.debug(TAG, "download id = " + downloadId + " status = " + status);
        break;
      }
    }

    itemView.setTag(R.id.item_view_status_tag, "pause");
  }

  /**
   * Whatever the status, the tag always ends up as "start"; the switch only picks the log text.
   */
  public void showStartState(int status, long soFarBytes, long totalBytes) {
    switch (status) {
      case -2: {
        AppLogger.debug(TAG, "download id = " + downloadId + "pause");
        break;
      }
      case -1: {
        AppLogger.debug(TAG, "download id = " + downloadId + "error");
        break;
      }
      default: {
        AppLogger.debug(TAG, "download id = " + downloadId + "not downloaded");
        break;
      }
    }
    itemView.setTag(R.id.item_view_status_tag, "start");
  }
}
