package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for view_wifi. It owns its inflated root, which must be a LinearLayout because bind
 * casts it after all lookups succeed.
 */
public final class ViewWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWifi;

  @NonNull
  public final LinearLayout llWifiNot;

  @NonNull
  public final TextView tvIpCopy;

  @NonNull
  public final TextView tvWifiConnect;

  @NonNull
  public final TextView tvWifiIp;

  @NonNull
  public final TextView tvWifiName;

  private ViewWifiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWifi,
      @NonNull LinearLayout llWifiNot, @NonNull TextView tvIpCopy, @NonNull TextView tvWifiConnect,
      @NonNull TextView tvWifiIp, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.llWifi = llWifi;
    this.llWifiNot = llWifiNot;
    this.tvIpCopy = tvIpCopy;
    this.tvWifiConnect = tvWifiConnect;
    this.tvWifiIp = tvWifiIp;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params. The root is returned detached and the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here so the returned root is the inflated view. A true attachToParent adds
    // it afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWifiBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing child can be reported by name.
    int id;
    // All six children are required, even those that appear only in one state. The first id
    // missing in this order is the one reported.
    missingId: {
      id = R.id.ll_wifi;
      LinearLayout llWifi = ViewBindings.findChildViewById(rootView, id);
      if (llWifi == null) {
        break missingId;
      }

      id = R.id.ll_wifi_not;
      LinearLayout llWifiNot = ViewBindings.findChildViewById(rootView, id);
      if (llWifiNot == null) {
        break missingId;
      }

      id = R.id.tv_ip_copy;
      TextView tvIpCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvIpCopy == null) {
        break missingId;
      }

      id = R.id.tv_wifi_connect;
      TextView tvWifiConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnect == null) {
        break missingId;
      }

      id = R.id.tv_wifi_ip;
      TextView tvWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiIp == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, only after every child lookup has
      // succeeded.
      return new ViewWifiBinding((LinearLayout) rootView, llWifi, llWifiNot, tvIpCopy,
          tvWifiConnect, tvWifiIp, tvWifiName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
