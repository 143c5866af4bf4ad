/*
 * Maps the video module's layout ids and root tags to their generated binding classes for the data
 * binding library.
 */
package com.ixsatix.video;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsatix.video.databinding.ItemVideoClipFrameBindingImpl;
import com.ixsatix.video.databinding.ItemVideoFrameBindingImpl;

/**
 * The video module's data binding mapper: the two thumbnail layouts bound with a frame variable.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A known layout whose root tag differs from the expected one throws IllegalArgumentException;
    // a layout not listed here returns null.
    if (layoutId == R.layout.item_video_frame) {
      if ("layout/item_video_frame_0".equals(tag)) {
        return new ItemVideoFrameBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for item_video_frame is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_video_clip_frame) {
      if ("layout/item_video_clip_frame_0".equals(tag)) {
        return new ItemVideoClipFrameBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for item_video_clip_frame is invalid. Received: " + tag);
    }
    return null;
  }

  /**
   * This mapper builds no binding from several root views, so it returns null for every layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Each tag maps back to its layout id, and an unknown tag gives 0.
    if ("layout/item_video_frame_0".equals(tag)) {
      return R.layout.item_video_frame;
    }
    if ("layout/item_video_clip_frame_0".equals(tag)) {
      return R.layout.item_video_clip_frame;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    if (id == BR._all) {
      return "_all";
    }
    // Any BR id other than _all and frame gives null.
    return id == BR.frame ? "frame" : null;
  }
}
