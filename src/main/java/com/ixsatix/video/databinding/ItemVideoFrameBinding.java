/*
 * Declares the typed binding for the item_video_frame layout: the frame image view plus a bindable
 * FrameEntity that subclasses store through setFrame. The static inflate and bind methods pass the
 * layout id to ViewDataBinding, which builds the concrete binding. The overloads without a
 * component fill in DataBindingUtil's default component.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.model.FrameEntity;

public abstract class ItemVideoFrameBinding extends ViewDataBinding {
  @NonNull
  public final ImageView frameView;

  @Bindable
  protected FrameEntity mFrame;

  protected ItemVideoFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView frameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameView = frameView;
  }

  public abstract void setFrame(@Nullable FrameEntity frame);

  @NonNull
  public static ItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the inflated root is added to parent, and the result is still the
    // binding for the item layout.
    return ViewDataBinding.<ItemVideoFrameBinding>inflateInternal(inflater, R.layout.item_video_frame, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoFrameBinding>inflateInternal(inflater, R.layout.item_video_frame, null, false, component);
  }

  public static ItemVideoFrameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoFrameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_video_frame, because ViewDataBinding.bind chooses
    // the binding type by the given layout id.
    return (ItemVideoFrameBinding)ViewDataBinding.bind(component, view, R.layout.item_video_frame);
  }
}
