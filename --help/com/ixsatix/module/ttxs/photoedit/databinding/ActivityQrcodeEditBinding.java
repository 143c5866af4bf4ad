package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for activity_qrcode_edit with eighteen required child views. A binding is only built if
 * every one of them is present with its declared type.
 */
public final class ActivityQrcodeEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final EditText noteEdit;

    @NonNull
    public final ImageView avatarCircleImage;

    @NonNull
    public final ImageView avatarSquareImage;

    @NonNull
    public final ImageView deleteAvatarImage;

    @NonNull
    public final ImageView resultPicImage;

    @NonNull
    public final LinearLayout avatarLayout;

    @NonNull
    public final LinearLayout avatarItemLayout;

    @NonNull
    public final LinearLayout contentItemLayout;

    @NonNull
    public final FrameLayout menuItemLayout;

    @NonNull
    public final LinearLayout noteItemLayout;

    @NonNull
    public final TextView addAvatarText;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView downloadText;

    @NonNull
    public final TextView linkText;

    @NonNull
    public final TextView picUploadText;

    @NonNull
    public final TextView replaceAvatarText;

    @NonNull
    public final TextView wechatText;

    /**
     * The parameter order must mirror the call at the end of bind. Most arguments are ImageView,
     * LinearLayout or TextView, so swapping two of the same type still compiles and binds the
     * wrong view.
     */
    private ActivityQrcodeEditBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull EditText noteEdit, @NonNull ImageView avatarCircleImage,
            @NonNull ImageView avatarSquareImage, @NonNull ImageView deleteAvatarImage,
            @NonNull ImageView resultPicImage, @NonNull LinearLayout avatarLayout,
            @NonNull LinearLayout avatarItemLayout, @NonNull LinearLayout contentItemLayout,
            @NonNull FrameLayout menuItemLayout, @NonNull LinearLayout noteItemLayout,
            @NonNull TextView addAvatarText, @NonNull TextView cancelText,
            @NonNull TextView confirmText, @NonNull TextView downloadText,
            @NonNull TextView linkText, @NonNull TextView picUploadText,
            @NonNull TextView replaceAvatarText, @NonNull TextView wechatText) {
        this.rootLayout = rootLayout;
        this.noteEdit = noteEdit;
        this.avatarCircleImage = avatarCircleImage;
        this.avatarSquareImage = avatarSquareImage;
        this.deleteAvatarImage = deleteAvatarImage;
        this.resultPicImage = resultPicImage;
        this.avatarLayout = avatarLayout;
        this.avatarItemLayout = avatarItemLayout;
        this.contentItemLayout = contentItemLayout;
        this.menuItemLayout = menuItemLayout;
        this.noteItemLayout = noteItemLayout;
        this.addAvatarText = addAvatarText;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.downloadText = downloadText;
        this.linkText = linkText;
        this.picUploadText = picUploadText;
        this.replaceAvatarText = replaceAvatarText;
        this.wechatText = wechatText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityQrcodeEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind sees the same root either way. Attaching with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_qrcode_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeEditBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup reports its resource name.
        int id;
        // Eighteen lookups run in order. The first null breaks out with id set, so later views are
        // not checked and each failure reports only one missing ID.
        missingId: {
            id = R.id.et_qrcode_note;
            // A view under this ID of a different class throws ClassCastException at this
            // assignment rather than the missing-view error.
            EditText noteEdit = ViewBindings.findChildViewById(rootView, id);
            if (noteEdit == null) {
                break missingId;
            }

            id = R.id.iv_qrcode_avatar_circle;
            ImageView avatarCircleImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarCircleImage == null) {
                break missingId;
            }

            id = R.id.iv_qrcode_avatar_square;
            ImageView avatarSquareImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarSquareImage == null) {
                break missingId;
            }

            id = R.id.iv_qrcode_delete_avatar;
            ImageView deleteAvatarImage = ViewBindings.findChildViewById(rootView, id);
            if (deleteAvatarImage == null) {
                break missingId;
            }

            id = R.id.iv_qrcode_result_pic;
            ImageView resultPicImage = ViewBindings.findChildViewById(rootView, id);
            if (resultPicImage == null) {
                break missingId;
            }

            id = R.id.ll_qrcode_avatar;
            LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = R.id.ll_qrcode_avatar_item;
            LinearLayout avatarItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarItemLayout == null) {
                break missingId;
            }

            id = R.id.ll_qrcode_content_item;
            LinearLayout contentItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentItemLayout == null) {
                break missingId;
            }

            // The view with this ID must be a FrameLayout, unlike the neighbouring LinearLayout
            // lookups, or this assignment throws ClassCastException.
            id = R.id.ll_qrcode_menu_item;
            FrameLayout menuItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuItemLayout == null) {
                break missingId;
            }

            id = R.id.ll_qrcode_note_item;
            LinearLayout noteItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (noteItemLayout == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_add_avatar;
            TextView addAvatarText = ViewBindings.findChildViewById(rootView, id);
            if (addAvatarText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_cancel;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_confirm;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_download;
            TextView downloadText = ViewBindings.findChildViewById(rootView, id);
            if (downloadText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_link;
            TextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_pic_upload;
            TextView picUploadText = ViewBindings.findChildViewById(rootView, id);
            if (picUploadText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_replace_avatar;
            TextView replaceAvatarText = ViewBindings.findChildViewById(rootView, id);
            if (replaceAvatarText == null) {
                break missingId;
            }

            id = R.id.tv_qrcode_wechat;
            TextView wechatText = ViewBindings.findChildViewById(rootView, id);
            if (wechatText == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a missing child is reported ahead of a
            // root that is not a ConstraintLayout.
            return new ActivityQrcodeEditBinding((ConstraintLayout) rootView, noteEdit,
                    avatarCircleImage, avatarSquareImage, deleteAvatarImage, resultPicImage,
                    avatarLayout, avatarItemLayout, contentItemLayout, menuItemLayout,
                    noteItemLayout, addAvatarText, cancelText, confirmText, downloadText, linkText,
                    picUploadText, replaceAvatarText, wechatText);
        }
        // This is reachable only by break. getResourceName turns id into the resource name shown
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
