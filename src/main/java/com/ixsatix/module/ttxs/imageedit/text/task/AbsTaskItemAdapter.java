/*
 * Base RecyclerView adapter that reads rows from a TaskSource and links each holder to its row's
 * download id, so the source can send status updates to that holder. After that link is made, it
 * hands the item to the subclass's bindItem.
 */
package com.ixsatix.module.ttxs.imageedit.text.task;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import downloadtask.TaskItem;
import downloadtask.TaskSource;

public abstract class AbsTaskItemAdapter<T, VH extends TaskItemViewHolder> extends RecyclerView.Adapter<VH> {

  protected TaskSource<T> taskSource;

  @Override
  public void onBindViewHolder(@NonNull VH holder, int position) {
    TaskItem<T> item = taskSource.getItem(position);
    holder.bind(item.getDownloadId(), position);
    holder.itemView.setTag(holder);
    // register the holder as listener for its download id
    taskSource.registerListener(holder.downloadId, holder);
    holder.itemView.setEnabled(true);
    // This runs last, after the holder is registered and re-enabled, so a subclass can override
    // those defaults.
    bindItem(holder, position, item);
  }

  @Override
  public int getItemCount() {
    return taskSource.getCount();
  }

  public abstract void bindItem(@NonNull VH holder, int position, TaskItem<T> item);
}
