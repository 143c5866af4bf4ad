/*
 * Backs a sticky-header font list from a TaskSource that holds the items, their download tasks and
 * the view holders registered for each download id. getView binds each row to its item's download
 * and picks one of three row states: installed, downloading with live progress, or the source's
 * stored status. A tap reports the font to the click listener, then either selects the font or
 * starts its download. The shared downloadListener pushes progress to the registered holder. When
 * a download completes, it selects that row if it was the one last tapped and tells the downloaded
 * listener. Headers group rows by font_type.
 */
package com.ixsatix.module.ttxs.imageedit.text.font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatix.foundations.sdk.download.IxsatixDownloader;
import com.ixsatix.module.common.model.FontResource;
import com.ixsatix.module.ttxs.imageedit.text.task.TaskItemViewHolder;
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper;
import com.ixsatix.module.ttxs.photoedit.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import downloadtask.TaskItem;
import downloadtask.TaskSource;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The older font panel's list (FontDialog): one row a font of the task source, under a header of its
 * group (font_type: 2 in use, 0 free, 1 paid, 3 non-commercial). A tap on a font that is not on the
 * device downloads it; the panel hears of the finished download.
 */
public class FontItemAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final TaskSource<FontResource> taskSource;
    /**
     * Index of the row whose checkbox shows as checked; it starts at 0, the first row, which is
     * always treated as installed.
     */
    private int selectedPosition;
    /**
     * Index of the row whose download the latest tap started, or -1 before any. Only that row is
     * selected automatically on completion, so an older download that finishes later does not take
     * the selection.
     */
    private int downloadingPosition = -1;
    private TextFontStyleAdapter.ItemClickListener itemClickListener;
    private ItemDownloadedListener itemDownloadedListener;

    public FontItemAdapter(Context context, TaskSource<FontResource> taskSource) {
        this.context = context;
        this.taskSource = taskSource;
    }

    public static boolean isFontInstalled(String fontName) {
        return FontNameHelper.isFontAvailable(fontName);
    }

    public void setOnItemClickListener(TextFontStyleAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemDownloadedListener(ItemDownloadedListener itemDownloadedListener) {
        this.itemDownloadedListener = itemDownloadedListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Redraws only on a real change, so re-selecting the current row causes no refresh.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return taskSource.getCount();
    }

    @Override
    public TaskItem<FontResource> getItem(int position) {
        return taskSource.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id, not the position, is what this adapter uses to look up download tasks.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontTaskItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_text_font, parent, false);
            holder = new FontTaskItemViewHolder(convertView);
        } else {
            // A recycled row carries its holder in the tag set just below.
            holder = (FontTaskItemViewHolder) convertView.getTag();
        }
        TaskItem<FontResource> item = getItem(position);
        FontResource font = item.getData();
        // The holder is rebound and registered again under this row's download id on every bind,
        // so progress for the font now shown reaches the recycled view.
        holder.bind(item.getDownloadId(), position);
        convertView.setTag(holder);
        taskSource.registerListener(holder.downloadId, holder);

        holder.fontName.setText(font.alias);
        // The checkbox image is set on every bind, because a recycled view may still show another
        // row's check.
        holder.checkView.setBackgroundResource(position == selectedPosition ? R.drawable.ic_checkbox_down : R.drawable.ic_checkbox_nomal);
        BaseDownloadTask task = taskSource.getTask(item.getId());
        // Row 0 counts as installed whatever its name, matching onItemClick, so it never shows a
        // download state.
        if (position == 0 || isFontInstalled(font.font_name)) {
            holder.showDeletable();
        } else if (task != null && task.isRunning()) {
            holder.showProgress(task.getStatus(), task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
        } else {
            holder.showStartState(taskSource.getStatus(item.getId(), item.getPath()), 0, 0);
        }
        // The listener is replaced on every bind, so a recycled view reports its current position.
        convertView.setOnClickListener(v -> onItemClick(v, position));
        return convertView;
    }

    private void onItemClick(View view, int position) {
        FontResource font = getItem(position).getData();
        // Uses the same installed rule as getView, checked again at tap time, so a font that
        // finished since the last draw is selected instead of downloaded again.
        boolean installed = position == 0 || isFontInstalled(font.font_name);
        if (itemClickListener != null) {
            // Every tap reaches the listener, installed or not, before the selection changes or a
            // download starts.
            itemClickListener.onItemClick(view, position, font, installed
                    ? TextFontStyleAdapter.FontDownloadStatus.IDLE : TextFontStyleAdapter.FontDownloadStatus.NOT_DOWNLOAD);
        }
        if (installed) {
            setSelectedPosition(position);
        } else {
            // Recorded even when a download for this item is already running, so the latest tap
            // decides which row completion selects.
            downloadingPosition = position;
            download(getItem(position));
        }
    }

    private void download(TaskItem<FontResource> item) {
        BaseDownloadTask running = taskSource.getTask(item.getId());
        // A task that is already running is left alone; a second tap starts no duplicate download.
        if (running != null && running.isRunning()) {
            return;
        }
        // Retries twice on its own and reports progress at most every 100 ms. It is added to the
        // source before start so that getView sees a running task on the next draw.
        BaseDownloadTask task = IxsatixDownloader.getInstance()
                .createDownloadTask(item.getUrl())
                .setPath(item.getPath())
                .setAutoRetryTimes(2)
                .setCallbackProgressMinInterval(100)
                .setListener(downloadListener);
        taskSource.addTask(task);
        task.start();
    }

    private final FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Progress goes straight to the registered holder without refreshing the whole list;
            // nothing is drawn when no holder is registered for the id.
            TaskItemViewHolder holder = taskSource.getViewHolder(task.getId());
            if (holder != null) {
                holder.showProgress(task.getStatus(), soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Scans every row instead of stopping at the first match, so each row with this id
            // fires the downloaded listener.
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getId() == task.getId()) {
                    // Only the row the user last tapped to download becomes selected.
                    if (i == downloadingPosition) {
                        setSelectedPosition(i);
                    }
                    if (itemDownloadedListener != null) {
                        itemDownloadedListener.onItemDownloaded(getItem(i).getData());
                    }
                }
            }
            // Called after the loop, and on error as well, so the source hears of every download
            // that ends, whether it succeeded or failed.
            taskSource.notifyTasksUpdated();
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            taskSource.notifyTasksUpdated();
        }
    };

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.font_listview_header, parent, false);
        }
        // Any type other than 1, 2 or 3 falls to the free label, so both 0 and an unknown value
        // show as free.
        int type = getItem(position).getData().font_type;
        ((TextView) convertView.findViewById(R.id.header_text)).setText(type == 2 ? R.string.font_group_in_use
                : type == 1 ? R.string.font_group_paid : type == 3 ? R.string.font_group_non_commercial : R.string.font_group_free);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is font_type itself, so consecutive rows of the same type share one
        // header; a type that reappears after another type gets a second header.
        return getItem(position).getData().font_type;
    }

    public interface ItemDownloadedListener {

        void onItemDownloaded(FontResource fontResource);
    }
}
