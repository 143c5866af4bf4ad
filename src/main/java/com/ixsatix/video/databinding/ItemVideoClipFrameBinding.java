/*
 * Declares the data-binding class for item_video_clip_frame, which keeps a RoundedImageView
 * frameImage and a bindable FrameEntity in mFrame; setFrame is left abstract. Every inflate
 * overload ends in ViewDataBinding.inflateInternal, and every bind overload ends in
 * ViewDataBinding.bind with the layout ID. The overloads differ in whether they use
 * DataBindingUtil's default component or a given one.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview.RoundedImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.model.FrameEntity;

public abstract class ItemVideoClipFrameBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView frameImage;

  @Bindable
  protected FrameEntity mFrame;

  protected ItemVideoClipFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView frameImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameImage = frameImage;
  }

  public abstract void setFrame(@Nullable FrameEntity frame);

  @NonNull
  public static ItemVideoClipFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoClipFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoClipFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the general ViewDataBinding type, hence the cast; attachment is
    // handled by the library through attachToRoot rather than a separate addView.
    return (ItemVideoClipFrameBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_video_clip_frame, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemVideoClipFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemVideoClipFrameBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_video_clip_frame, null, false, component);
  }

  public static ItemVideoClipFrameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoClipFrameBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVideoClipFrameBinding)bind(component, view, R.layout.item_video_clip_frame);
  }
}
