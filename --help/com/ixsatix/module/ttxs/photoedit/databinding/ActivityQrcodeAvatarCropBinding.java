package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.rotate.view.RotateCropView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for activity_qrcode_avatar_crop: a rotate crop view, a back image and two text views
 * under a ConstraintLayout root.
 */
public final class ActivityQrcodeAvatarCropBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RotateCropView avatarCropView;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView titleText;

    private ActivityQrcodeAvatarCropBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RotateCropView avatarCropView, @NonNull ImageView backImage,
            @NonNull TextView confirmText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.avatarCropView = avatarCropView;
        this.backImage = backImage;
        this.confirmText = confirmText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityQrcodeAvatarCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added. attachToParent set to true needs a non-null parent, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_qrcode_avatar_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeAvatarCropBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup reports its resource name.
        int id;
        // The first absent view in this order ends the lookup and is the only ID named in the
        // exception.
        missingId: {
            id = R.id.cropview_qrcode_avatar;
            // The lookup result is assigned to a typed variable, so a view of another class under
            // this ID throws ClassCastException instead of being reported missing.
            RotateCropView avatarCropView = ViewBindings.findChildViewById(rootView, id);
            if (avatarCropView == null) {
                break missingId;
            }

            id = R.id.iv_qrcode_avatar_back;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_avatar_confirm;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_avatar_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast runs last, so a missing child is reported before a wrong root type.
            return new ActivityQrcodeAvatarCropBinding((ConstraintLayout) rootView, avatarCropView,
                    backImage, confirmText, titleText);
        }
        // id still holds the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
