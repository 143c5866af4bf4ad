/*
 * Lets the user choose a crop of one image and returns the cropped file. initViews binds the crop
 * view, the back and confirm buttons, the optional title and the notify event name. initData then
 * reads the serialized crop info and, once the crop view is laid out, loads the image at that
 * view's size for the preview. Confirm decodes the image again at its stored dimensions, crops it
 * on a background executor with the view's current matrix and crop rectangle, and finishWithResult
 * returns the saved path as "avatar_path", posting an ImageProcessResultEvent when the caller
 * asked for one.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.module.photo.crop.common.bean.CropInfoBean;
import com.ixsatix.module.photo.crop.rotate.view.RotateCropView;
import com.ixsatix.module.ttxs.imageedit.util.ImageCropUtil;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.photoedit.R;

import event.ImageProcessResultEvent;

import app.thread.TaskExecutor;

import org.greenrobot.eventbus.EventBus;

import imageloader.ImageLoader;
import imageloader.ImageLoadCallback;
import imageloader.ImageLoadRequest;

import com.ixsatix.foundations.sdk.core.ImageUtils2;

public class QRCodeAvatarCropActivity extends IxsatixActivity {

    private RotateCropView cropView;
    private ImageEditLoadingDialog loadingDialog;
    /**
     * Read from the "crop_info" extra in initData; when it is null the activity finishes before
     * any image is loaded.
     */
    private CropInfoBean cropInfo;
    /**
     * Set in initViews from the "notify_event_name" extra; only the exact value
     * "GetProcessedImageResultEvent" makes finishWithResult post an event.
     */
    private String notifyEventName;

    /**
     * Shows the loading dialog, then decodes the image at its own width and height as read from
     * the file, not at the preview size, so the crop works on full resolution. On success the
     * bitmap, matrix and rect go to cropBitmap; on failure finishWithResult(null) only dismisses
     * the dialog and the screen stays open.
     */
    private void cropAndSave(@NonNull String imagePath, @NonNull final Matrix transformMatrix, @NonNull final RectF cropRect) {
        showLoading();
        int[] size = ImageUtils2.getImageSize(imagePath);
        ImageLoadRequest<Bitmap> imageLoadRequest = new ImageLoadRequest<>();
        imageLoadRequest.setWidth(size[0]);
        imageLoadRequest.setHeight(size[1]);
        imageLoadRequest.setCallback(new ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap, boolean isOriginImage) {
                cropBitmap(bitmap, transformMatrix, cropRect);
            }

            @Override
            public void onFail(Exception e) {
                finishWithResult(null);
            }
        });
        ImageLoader.getInstance().load(imagePath, imageLoadRequest);
    }

    /**
     * The body is posted to the UI thread because this is reached from the image loader callback
     * and from the executor thread. A null path only dismisses the dialog: no result is set and
     * the activity is not finished. For a non-null path the optional event carries the size read
     * from the saved file, and RESULT_OK with the path is set before finish.
     */
    private void finishWithResult(String imagePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (imagePath != null) {
                    Intent intent = new Intent();
                    intent.putExtra("avatar_path", imagePath);
                    if (notifyEventName != null && notifyEventName.equals("GetProcessedImageResultEvent")) {
                        int[] imageSize = ImageUtils2.getImageSize(imagePath);
                        ImageProcessResultEvent resultEvent = new ImageProcessResultEvent(true, imagePath, imageSize[0], imageSize[1]);
                        EventBus.getDefault().post(resultEvent);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Also called from onDestroy; any exception from dismiss is printed and swallowed.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cropBitmap(@Nullable final Bitmap originBitmap, @NonNull final Matrix transformMatrix, @NonNull final RectF cropRect) {
        // The limit comes from the "cutom_max_px" extra, 0 when absent. It is read on the UI
        // thread and passed unchanged to saveCroppedBitmap.
        final int maxSize = getIntent().getIntExtra("cutom_max_px", 0);
        TaskExecutor.getInstance().execute("rotate-crop-bitmap", "image-mark", new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; whatever path saveCroppedBitmap returns goes to
                // finishWithResult, which treats null as dismiss-only.
                String filePath = ImageCropUtil.saveCroppedBitmap(originBitmap, transformMatrix, cropRect, maxSize);
                finishWithResult(filePath);
            }
        });
    }

    /**
     * Requests the preview at the crop view's width and height as passed from initData. A null
     * bitmap or a failure leaves the view empty. On success the crop info's matrix, rect and ratio
     * are applied, and the crop frame is then turned to that ratio.
     */
    private void loadOriginalImage(@NonNull final String imagePath, int originSize, int finalSize) {
        ImageLoadRequest<Bitmap> imageLoadRequest = new ImageLoadRequest<>();
        imageLoadRequest.setWidth(originSize);
        imageLoadRequest.setHeight(finalSize);
        imageLoadRequest.setCallback(new ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap, boolean isOriginImage) {
                if (bitmap == null) {
                    return;
                }
                cropView.setImage(bitmap, cropInfo.getTransformMatrix(), cropInfo.getCropRectF(), cropInfo.getCropRatio(), 1f);
                cropView.rotateCropTo(cropInfo.getCropRatio());
            }

            @Override
            public void onFail(Exception e) {

            }
        });
        ImageLoader.getInstance().load(imagePath, imageLoadRequest);
    }

    /**
     * The dialog is created once and reused on later confirms; exceptions from creating or showing
     * it are printed and ignored.
     */
    private void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new ImageEditLoadingDialog(this, R.string.mark_generate_loading, false);
                loadingDialog.setSource("Add_Filter_in_PicEdit");
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the crop info from the path alone and passes customPx as "cutom_max_px"; the result
     * returns to the calling activity under requestCode.
     */
    public static void startCrop(Activity activity, String imagePath, int customPx, int requestCode) {
        Intent intent = new Intent(activity, QRCodeAvatarCropActivity.class);
        CropInfoBean cropInfoBean = new CropInfoBean(imagePath, null, null, null, 1, 0f, 1f);
        intent.putExtra("crop_info", cropInfoBean);
        intent.putExtra("cutom_max_px", customPx);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns silently when the fragment has no activity. Argument order differs from startCrop:
     * requestCode comes before customPx. The result is delivered to the fragment.
     */
    public static void startCropFromFragment(@NonNull Fragment fragment, String imagePath, int requestCode, int customPx, @Nullable String customTitle) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, QRCodeAvatarCropActivity.class);
        CropInfoBean cropInfoBean = new CropInfoBean(imagePath, null, null, null, 1, 0f, 1f);
        intent.putExtra("crop_info", cropInfoBean);
        intent.putExtra("BUNDLE_KEY_CUSTOM_TITLE", customTitle);
        intent.putExtra("cutom_max_px", customPx);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片完成后，发广播事件
     */
    public static void startCropWithEvent(Activity activity, String imagePath, int customPx, int requestCode, String notifyEventName, String customTitle) {
        // Same extras as startCrop plus the event name and title; the event is posted only when
        // the name equals "GetProcessedImageResultEvent".
        Intent intent = new Intent(activity, QRCodeAvatarCropActivity.class);
        CropInfoBean cropInfoBean = new CropInfoBean(imagePath, null, null, null, 1, 0f, 1f);
        intent.putExtra("crop_info", cropInfoBean);
        intent.putExtra("cutom_max_px", customPx);
        intent.putExtra("notify_event_name", notifyEventName);
        intent.putExtra("BUNDLE_KEY_CUSTOM_TITLE", customTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_avatar_crop;
    }

    @Override
    protected void initData() {
        cropInfo = (CropInfoBean) getIntent().getSerializableExtra("crop_info");
        // Without crop info there is no image to load, so the screen closes at once.
        if (cropInfo == null) {
            finish();
            return;
        }
        // Posting defers the load until the crop view has been laid out, so getWidth and getHeight
        // give its real size instead of 0.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                loadOriginalImage(cropInfo.getOriginalImagePath(), cropView.getWidth(), cropView.getHeight());
            }
        });
    }

    @Override
    protected void initViews() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_qrcode_avatar_back);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_qrcode_avatar_confirm);
        cropView = (RotateCropView) findViewById(R.id.cropview_qrcode_avatar);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the view's live matrix and crop rect at tap time, so rotations and drags
                // made since loading are included.
                cropAndSave(cropInfo.getOriginalImagePath(), cropView.getTransformMatrix(), cropView.getCropRatioRectF());
            }
        });
        String customTitle = getIntent().getStringExtra("BUNDLE_KEY_CUSTOM_TITLE");
        // The layout's own title stays unless a non-empty title was passed.
        if (!TextUtils.isEmpty(customTitle)) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_qrcode_avatar_title);
            tvTitle.setText(customTitle);
        }
        notifyEventName = getIntent().getStringExtra("notify_event_name");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing if the screen is destroyed while a crop is running.
        dismissLoading();
    }

}
