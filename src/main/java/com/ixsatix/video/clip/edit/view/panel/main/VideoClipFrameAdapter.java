/*
 * Binds FrameEntity thumbnails into a strip of fixed-width image cells. The usable width is the
 * screen width minus twice the sum of the slider width and the margin. Four cells fill that width
 * exactly, and the leftover from integer division goes to the second-to-last cell. The first cell
 * rounds its left corners by 4dp and the last cell its right corners, while the others stay
 * square.
 */
package com.ixsatix.video.clip.edit.view.panel.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview.RoundedImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.base.Screen;
import com.ixsatix.video.clip.edit.model.FrameEntity;
import com.ixsatix.video.databinding.ItemVideoClipFrameBinding;

import java.util.List;

/**
 * 裁剪页面  裁剪时间段时   上方视频帧集合的适配器
 */
public class VideoClipFrameAdapter extends RecyclerView.Adapter<VideoClipFrameAdapter.VideoFrameHolder> {
    private List<FrameEntity> frames;
    private Context context;
    /**
     * 单个帧的宽度
     */
    private int frameWidth;
    /**
     * 屏幕宽度 - 4 * frameWidth  的剩余宽度
     */
    private int remainderWidth;

    public VideoClipFrameAdapter(List<FrameEntity> frames, Context context) {
        this.frames = frames;
        this.context = context;
        // Worked example: if the screen width minus twice the sum of the two dimensions comes to
        // 1001 px, then frameWidth is 250 and remainderWidth is 1.
        int screenWidth = (int) (Screen.INSTANCE.getWidth() - (context.getResources().getDimension(R.dimen.main_slider_width) + context.getResources().getDimension(R.dimen.music_clip_view_left_right_margin)) * 2);
        frameWidth = screenWidth / 4;
        // This always falls between 0 and 3 px, because it is what remains after dividing by 4.
        remainderWidth = screenWidth - 4 * frameWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoFrameHolder holder, int position) {
        RoundedImageView imageView = holder.binding.frameImage;
        // The width and corners are reset on every bind, because a recycled view may still carry
        // the widened width or rounded corners from an earlier position.
        imageView.getLayoutParams().width = frameWidth;
        imageView.setCornerRadius(0);

        // Branch order matters here. With one item, only the left corners are rounded. With two
        // items, position 0 takes this branch instead of the remainder branch, so no cell receives
        // the leftover width.
        if (position == 0) {//第一个  左侧两角圆角
            imageView.setCornerRadius(0, DensityUtil.dp2px(context, 4));
            imageView.setCornerRadius(3, DensityUtil.dp2px(context, 4));
        } else if (position == getItemCount() - 1) {//最后一个  右侧两角圆角
            imageView.setCornerRadius(1, DensityUtil.dp2px(context, 4));
            imageView.setCornerRadius(2, DensityUtil.dp2px(context, 4));
        } else if (position == getItemCount() - 2) {//倒数第二个frame  将剩余的空间给该frame item
            imageView.getLayoutParams().width = frameWidth + remainderWidth;
            imageView.setCornerRadius(0);
        } else {
            imageView.setCornerRadius(0);
        }
        // Sets the binding variable and runs the pending bindings at once, so the frame shows in
        // this layout pass.
        holder.bind(frames.get(position));
    }

    @NonNull
    @Override
    public VideoFrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemVideoClipFrameBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_video_clip_frame, parent, false);
        return new VideoFrameHolder(binding);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class VideoFrameHolder extends RecyclerView.ViewHolder {
        private ItemVideoClipFrameBinding binding;

        public VideoFrameHolder(ItemVideoClipFrameBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(FrameEntity frameEntity) {
            binding.setFrame(frameEntity);
            binding.executePendingBindings();
        }
    }
}
