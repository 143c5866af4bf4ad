/*
 * Keeps an ordered list of download entries for a list view, plus two maps keyed by download id:
 * the downloader tasks started for entries and the row holders currently showing them. Status,
 * byte counts and service readiness are asked of the FileDownloader singleton rather than stored
 * here. The listener is held weakly, so this list does not keep its screen alive.
 */
package downloadtask;

import android.util.SparseArray;

import com.ixsatix.module.ttxs.imageedit.text.task.TaskItemViewHolder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import download.TaskUpdateListener;

/**
 * A list of files to download (one TaskItem each) with their downloads' states as the downloader
 * keeps them, and the row holder that shows each download.
 */
public class TaskSource<T> {

    private final List<TaskItem<T>> items = new ArrayList<>();
    private final SparseArray<BaseDownloadTask> tasks = new SparseArray<>();
    private final SparseArray<TaskItemViewHolder> holders = new SparseArray<>();
    private WeakReference<TaskUpdateListener> updateListener;

    public void setUpdateListener(WeakReference<TaskUpdateListener> updateListener) {
        this.updateListener = updateListener;
    }

    public void notifyTasksUpdated() {
        // When no listener was set or it has already been collected, the update is dropped.
        TaskUpdateListener listener = updateListener == null ? null : updateListener.get();
        if (listener != null) {
            listener.onTasksUpdated();
        }
    }

    public void enqueue(String url, String path, T data) {
        items.add(new TaskItem<>(url, path, data));
    }

    /** The default entry heads the list. */
    public void enqueueDefault(String url, String path, T data) {
        // Inserting at 0 shifts every existing position by one.
        items.add(0, new TaskItem<>(url, path, data));
    }

    public TaskItem<T> getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public void addTask(BaseDownloadTask task) {
        // A later task with the same id replaces the earlier one.
        tasks.put(task.getId(), task);
    }

    public BaseDownloadTask getTask(int id) {
        return tasks.get(id);
    }

    /**
     * Both this method and updateViewHolder put the holder under the id and replace any earlier
     * one, so a recycled row takes over the download it now shows.
     */
    public void registerListener(int id, TaskItemViewHolder holder) {
        holders.put(id, holder);
    }

    public void updateViewHolder(int id, TaskItemViewHolder holder) {
        holders.put(id, holder);
    }

    /** The holder now showing the download id, or null. */
    public TaskItemViewHolder getViewHolder(int id) {
        return holders.get(id);
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getSoFarBytes(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public long getTotalBytes(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    /**
     * Only the completed status counts; paused, error or in-progress statuses give false.
     */
    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }
}
