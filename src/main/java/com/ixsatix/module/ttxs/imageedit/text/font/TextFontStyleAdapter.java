/*
 * Builds the font list rows in the text editor, where each row shows a font by name or by a
 * rendered SVG preview and carries a download state. bindItem registers each row's holder with the
 * task source under its download id, so the shared download listener can update the right row
 * while a download runs. Clicking a row starts or pauses its download, or selects it once the font
 * is usable. The selected row is kept in selectedPosition, and changing it rebinds every row.
 */
package com.ixsatix.module.ttxs.imageedit.text.font;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixsatix.foundations.sdk.download.IxsatixDownloader;
import com.ixsatix.module.common.model.FontResource;
import com.ixsatix.module.photo.platform.utils.FontSvgUtil;
import com.ixsatix.module.ttxs.imageedit.text.task.AbsTaskItemAdapter;
import com.ixsatix.module.ttxs.imageedit.text.task.TaskItemViewHolder;
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper;
import com.ixsatix.module.ttxs.photoedit.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import downloadtask.TaskItem;
import app.common.toast.ToastUtils;

/**
 * 字体样式 adapter
 */
public class TextFontStyleAdapter extends AbsTaskItemAdapter<FontResource, FontTaskItemViewHolder> {

    /**
     * Index of the highlighted row; it starts at 0, so row 0 is selected until setSelectedPosition
     * is called.
     */
    private int selectedPosition;

    /**
     * This listener is passed to every download task that a row click starts. Each step is shown on
     * the row that the task source holds for the task's download id.
     */
    private final FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Returns null when no holder is registered for this id, so updates for rows not on
            // screen are dropped.
            TaskItemViewHolder holder = taskSource.getViewHolder(task.getId());
            if (holder != null) {
                holder.showProgress(task.getStatus(), soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // A finished download switches the row to the deletable state, which the click handler
            // treats as selectable.
            TaskItemViewHolder holder = taskSource.getViewHolder(task.getId());
            if (holder != null) {
                holder.showDeletable();
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TaskItemViewHolder holder = taskSource.getViewHolder(task.getId());
            if (holder != null) {
                // Both a pause and an error put the row back in its start state, keeping the byte
                // counts so far.
                holder.showStartState(task.getStatus(), soFarBytes, totalBytes);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            TaskItemViewHolder holder = taskSource.getViewHolder(task.getId());
            if (holder != null) {
                holder.showStartState(task.getStatus(), task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
            }
        }
    };

    @NonNull
    @Override
    public FontTaskItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new FontTaskItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_text_font, parent, false));
    }

    @Override
    public void bindItem(@NonNull FontTaskItemViewHolder holder, final int position, TaskItem<FontResource> taskItem) {
        // Registering here, for every bind, keeps the id-to-holder map pointing at the holder
        // currently showing this row after recycling.
        taskSource.updateViewHolder(holder.downloadId, holder);

        // A recycled holder may still be disabled from the not-ready branch below, so it is
        // re-enabled before the state is worked out again.
        holder.itemView.setEnabled(true);

        FontResource fontResource = taskItem.getData();
        // Without a preview URL the row shows the font name as text; otherwise it shows the SVG
        // tinted gray.
        if (TextUtils.isEmpty(fontResource.font_preview_url)) {
            holder.fontImage.setVisibility(View.GONE);
            holder.fontName.setVisibility(View.VISIBLE);
            holder.fontName.setText(fontResource.font_name);
        } else {
            holder.fontImage.setVisibility(View.VISIBLE);
            holder.fontName.setVisibility(View.GONE);
            loadSvgIntoView(holder.fontImage, fontResource.getSVGPath(), R.color.gray_999999);
        }

        // Row 0 is styled through its text colour; every other row re-renders its SVG in white
        // when selected or gray when not.
        if (selectedPosition == position) {
            if (position == 0) {
                holder.fontName.setTextColor(Color.WHITE);
            } else {
                loadSvgIntoView(holder.fontImage, fontResource.getSVGPath(), R.color.white);
            }

            holder.checkView.setBackgroundResource(R.drawable.ic_checkbox_down);
        } else {
            if (position == 0) {
                holder.fontName.setTextColor(Color.GRAY);
            } else {
                loadSvgIntoView(holder.fontImage, fontResource.getSVGPath(), R.color.gray_999999);
            }

            holder.checkView.setBackgroundResource(R.drawable.ic_checkbox_nomal);
        }

        // Row 0 and installed fonts need no download; the "delete" tag makes a click on them
        // select the row.
        if (position == 0 || isFontInstalled(fontResource.font_name)) {
            holder.downloadView.setVisibility(View.GONE);
            holder.itemView.setTag(R.id.item_view_status_tag, "delete");
        } else {
            if (taskSource.isReady()) {
                // 按下载状态与本地文件是否存在刷新条目
                int status = taskSource.getStatus(taskItem.getId(), taskItem.getPath());
                if (status == 1 || status == 6 || status == 2) {
                    holder.showProgress(status, taskSource.getSoFarBytes(taskItem.getId()), taskSource.getTotalBytes(taskItem.getId()));
                } else if (new File(taskItem.getPath()).exists() || new File(FileDownloadUtils.getTempPath(taskItem.getPath())).exists()) {
                    if (taskSource.isDownloaded(status)) {
                        holder.showDeletable();
                    } else if (status == 3) {
                        holder.showProgress(status, taskSource.getSoFarBytes(taskItem.getId()), taskSource.getTotalBytes(taskItem.getId()));
                    } else {
                        holder.showStartState(status, taskSource.getSoFarBytes(taskItem.getId()), taskSource.getTotalBytes(taskItem.getId()));
                    }
                } else {
                    // Nothing on disk, so the row starts from zero bytes.
                    holder.showStartState(status, 0, 0);
                }
            } else {
                // Until the task source is ready, the row shows the download icon and ignores
                // clicks.
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.downloadView.setImageResource(R.drawable.ic_download);
                holder.itemView.setEnabled(false);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's plain tag must hold the row's holder; without it the click does
                // nothing.
                if (v.getTag() == null) {
                    return;
                }

                FontTaskItemViewHolder holder = (FontTaskItemViewHolder) v.getTag();
                boolean needSelect = false;
                String viewStatus = (String) v.getTag(R.id.item_view_status_tag);
                // A row with no status tag is treated as not yet downloaded.
                if (TextUtils.isEmpty(viewStatus)) viewStatus = "start";
                switch (viewStatus) {
                    case "pause":
                        FileDownloader.getImpl().pause(holder.downloadId);
                        ToastUtils.show(R.string.cancel);
                        break;
                    case "start":
                        // The item is read through holder.position, while selection further down
                        // uses the position captured at bind time.
                        TaskItem task = taskSource.getItem(holder.position);
                        // The task retries twice on its own and reports progress at most once
                        // every 100 ms.
                        BaseDownloadTask downloadTask = IxsatixDownloader.getInstance()
                                .createDownloadTask(task.getUrl())
                                .setPath(task.getPath())
                                .setAutoRetryTimes(2)
                                .setCallbackProgressMinInterval(100)
                                .setListener(downloadListener);
                        // The task and its holder are registered before start(), so the first
                        // callbacks already find the row.
                        taskSource.addTask(downloadTask);
                        taskSource.updateViewHolder(holder.downloadId, holder);
                        downloadTask.start();
                        break;
                    case "delete":
                    // "delete" and any unknown tag both select the row.
                    default:
                        needSelect = true;
                        break;
                }
                if (needSelect) {
                    setSelectedPosition(position);
                }
            }
        });
    }

    private boolean isFontInstalled(String fontName) {
        // Whether a font counts as installed is decided only by FontNameHelper, by name.
        return FontNameHelper.isFontAvailable(fontName);
    }

    private void loadSvgIntoView(ImageView imageView, String svgPath, int defaultColorRes) {
        // Try-with-resources closes the stream even when rendering fails.
        try (FileInputStream svgStream = new FileInputStream(svgPath)) {
            // The colour resource is resolved against the view's context and passed as the colour
            // to render with.
            Bitmap bitmap = FontSvgUtil.renderToBitmap(
                    svgStream,
                    ContextCompat.getColor(imageView.getContext(), defaultColorRes));
            imageView.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            // A missing file or a failed render is only logged, and the ImageView keeps whatever
            // it showed before.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the same position again does nothing, so clicking the selected row causes no
        // rebind.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Int constants for download state, used as a type annotation on the status argument of
     * ItemClickListener.
     */
    public @interface FontDownloadStatus {
        int IDLE = 0;
        int DOWNLOAD = 1;
        int NOT_DOWNLOAD = 2;
    }

    public interface ItemClickListener {

        /**
         * The status argument takes one of the FontDownloadStatus values.
         */
        void onItemClick(View v, int position, FontResource item, @FontDownloadStatus int status);
    }

}
