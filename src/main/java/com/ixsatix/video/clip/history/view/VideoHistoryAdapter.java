/*
 * Shows History entries as covers sized to half the screen width less 40dp. Each cover's height
 * follows its image's aspect ratio, and an entry with no cover path gets a square placeholder.
 * Each item shows the duration, a relative update time and a mark for an unfinished entry. Taps on
 * the item and on its delete icon go through OnSingleClickListener to a HistoryActionListener.
 * formatUpdateTime builds the relative time from the entry's age in minutes, in hours, as a
 * month-day date or as a full date.
 */
package com.ixsatix.video.clip.history.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.core.TimeFormatter;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.foundations.uikit.adapter.ComRecyclerViewAdapter;
import com.ixsatix.foundations.uikit.adapter.RecyclerViewHolder;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.db.entity.History;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.bumptech.glide.Glide;
import com.huaban.android.managers.AppContextHolder;
import com.ixsatix.module.common.listener.OnSingleClickListener;

/**
 * 历史记录
 */
public class VideoHistoryAdapter extends ComRecyclerViewAdapter<History> {
  /**
   * context and containerWidth are refreshed on every convert call, and bindCover reads them
   * afterwards.
   */
  private Context context;
  /**
   * 列表容器的宽
   */
  private int containerWidth;

  private HistoryActionListener listener;

  protected VideoHistoryAdapter() {
    super(null, null, 0);
  }

  public void setOnHistoryListener(HistoryActionListener listener) {
    this.listener = listener;
  }

  /**
   * time is in seconds, so it is multiplied by 1000 for Date. It is formatted with a new
   * SimpleDateFormat in the default time zone.
   */
  public static String formatTimestamp(Long time, String rs) {
    return new SimpleDateFormat(rs).format(new Date(time * 1000));
  }

  @Override
  public void convert(RecyclerViewHolder holder, final History item, final int position) {
    context = holder.itemView.getContext();
    containerWidth = DensityUtil.getScreenWidth(context);
    IxsatixImageView giv_bottom_mask = (IxsatixImageView) holder.getView(R.id.giv_bottom_mask);
    IxsatixImageView giv_top_mask = (IxsatixImageView) holder.getView(R.id.giv_top_mask);
    IxsatixImageView iv_cover = (IxsatixImageView) holder.getView(R.id.iv_cover);
    // convert sets context and containerWidth first, because bindCover reads both.
    bindCover(holder.itemView, item.getCoverPath(), iv_cover);
    //显示有漏转码完成的view
    holder.setVisible(R.id.tv_exception, item.isUnfinished());
    ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
    // The bound position is stored on the view, and the click reads it back to look up the entry
    // in the adapter's data list at click time.
    iv_delete.setTag(position);
    iv_delete.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void singleClick(View v) {
        //局部变量获得点击的条目位置
        int pos = (int) v.getTag();
        if (listener != null) {
          listener.onDeleteClick(data.get(pos), pos);
        }
      }
    });
    holder.itemView.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void singleClick(View v) {
        if (listener != null) {
          // Passes the History object captured when this item was bound.
          listener.onItemClick(item);
        }
      }
    });
    giv_bottom_mask.setRadius(DensityUtil.dp2px(context, 4));
    giv_top_mask.setRadius(DensityUtil.dp2px(context, 4));
    holder.setText(R.id.tv_duration, TimeFormatter.formatDuration(item.getDurationTime()));
    // The update time is stored in milliseconds, so it is divided down to seconds for
    // formatUpdateTime; a value of 0 shows an empty label.
    holder.setText(R.id.tv_update_time, item.getUpdateTime() == 0 ? "" : formatUpdateTime(item.getUpdateTime() / 1000));
  }

  /**
   * 绑定封面
   */
  private void bindCover(View itemView, String coverPath, IxsatixImageView cover) {
    // Worked example: on a 1080 px screen at density 3, 40dp is 120 px, so width = (1080 - 120) /
    // 2 = 480.
    final float width = (containerWidth - DensityUtil.dp2px(context, 40)) / 2f;
    if (StringUtils.isEmpty(coverPath)) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
      layoutParams.width = layoutParams.height = (int) width;
      layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, 8));
      itemView.setLayoutParams(layoutParams);
      cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
      cover.setRadius(DensityUtil.dp2px(context, 4));
      cover.setImageResource(R.drawable.ic_nor_cover);
      return;
    } else {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // With inJustDecodeBounds set, only the image dimensions are read and no bitmap is
      // allocated.
      BitmapFactory.decodeFile(coverPath, options);
      final int originWidth = options.outWidth;
      final int originHeight = options.outHeight;

      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
      layoutParams.width = (int) width;
      // Worked example: a 480 px wide cell with a 1920x1080 cover gets a height of 480 * 1080 /
      // 1920 = 270.
      layoutParams.height = (int) (width * (originHeight / (originWidth + 0F)));
      layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, 8));
      itemView.setLayoutParams(layoutParams);

      // With both caches skipped, the cover is read from the file on every bind and decoded at the
      // cell's size.
      Glide.with(context)
        .load(coverPath)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .override(layoutParams.width, layoutParams.height)
        .into(cover);
    }
  }

  public String formatUpdateTime(long dateTime/*传过来的是秒*/) {
    long nowTime = System.currentTimeMillis() / 1000;
    // Seconds since the update. A time in the future gives a negative value, which lands in the
    // "now" branch.
    int time = (int) (nowTime - dateTime);
    if (time < 60) {
      return AppContextHolder.getContext().getString(R.string.video_clip_update_now);
    } else if (time < 3600 && time >= 60) {
      return AppContextHolder.getContext().getString(R.string.video_clip_update_time) +
        time / 60 + AppContextHolder.getContext().getString(com.ixsatix.foundations.sdk.R.string.sdk_minutes_ago);
    } else if (time < 24 * 3600 && time >= 3600) {
      return AppContextHolder.getContext().getString(R.string.video_clip_update_time) +
        time / 3600 + AppContextHolder.getContext().getString(com.ixsatix.foundations.sdk.R.string.sdk_hours_ago);
    } else if (time < 365 * 24 * 3600 && time >= 24 * 3600) {
      return AppContextHolder.getContext().getString(R.string.video_clip_update_time) + formatTimestamp(dateTime, "MM-dd HH:mm");
    }
    return AppContextHolder.getContext().getString(R.string.video_clip_update_time) + formatTimestamp(dateTime, "yyyy-MM-dd  HH:mm");
  }


  public interface HistoryActionListener {
    void onItemClick(History item);

    void onDeleteClick(History item, int pos);
  }
}
