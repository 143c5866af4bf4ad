/*
 * Edits a QR code model passed in by the caller and returns it. loadIntentData reads the model,
 * remembers and then clears its watermark flag, fills the note, avatar and shape controls from it,
 * scales it to fit a 180dp preview and renders a first bitmap. The message comes back from
 * QRCodeIdentificationActivity or QRCodeMsgEditActivity, and the avatar from
 * QRCodeAvatarCropActivity, each through onActivityResult; every change rerenders the preview
 * through refreshQRCode. Download saves a watermarked render to the gallery. Confirm writes the
 * current preview bitmap to the cache directory, undoes the preview scale, restores the watermark
 * flag and returns the model with the upload flag.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DescriptorPolicy;
import com.ixsatix.foundations.sdk.core.AlbumUtils;
import com.ixsatix.foundations.sdk.core.BitmapWriter;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditBaseActivity;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkRecentDataManager;
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;
import com.ixsatix.painter.editor.renderer.QRCodeGenerator;

import imagescale.ImageScaleUtil;

import java.util.List;

import com.ixsatix.painter.editor.util.ImageCacheDir;

import app.thread.TaskExecutor;

import picker.ImagePickCallback;


import app.common.toast.ToastUtils;

public class QRCodeEditActivity extends PhotoEditBaseActivity<QRCodeEditContract.View, QRCodeEditContract.Presenter> implements QRCodeEditContract.View {

    private TextView downloadButton;
    private ImageView resultImage;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView picUploadButton;
    private TextView wechatButton;
    private TextView linkButton;
    private TextView addAvatarButton;
    private LinearLayout avatarLayout;
    private ImageView squareAvatarView;
    private ImageView circleAvatarView;
    private TextView replaceAvatarButton;
    private ImageView deleteAvatarButton;
    private EditText noteEdit;
    private int pendingRequestType = -1;
    private int avatarMode = -1;

    /**
     * Model from the "qrcode_model" extra. All presenter getters and setters act on it, and it is
     * handed back whole on confirm.
     */
    private QRCodeGroupElementModel groupModel;
    /**
     * The watermark flag the model arrived with. While editing, the model keeps watermarks off so
     * previews render without one; this flag is put back on the model only for download renders
     * and on confirm.
     */
    private boolean watermarkEnabled;
    /**
     * Passed through unchanged from the "qrcode_upload" extra into the result intent.
     */
    private boolean needUpload;
    /**
     * Present only when the screen is started through startEdit; when set, confirm records it as a
     * recent item.
     */
    @Nullable
    private ImageMarkResourceBean resourceBean;

    /**
     * The last successful render; confirm writes exactly this bitmap to file.
     */
    @Nullable
    private Bitmap qrCodeBitmap;
    /**
     * Factor applied to the model in loadIntentData for the preview; confirm applies its
     * reciprocal, so the returned model is back at its incoming size.
     */
    private float scale = 1f;

    private ImageEditLoadingDialog loadingDialog;

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing model or an empty message leaves nothing to encode, so the user gets a
                // toast instead.
                if (groupModel == null || TextUtils.isEmpty(getPresenter().getMessage(groupModel))) {
                    ToastUtils.show(getString(R.string.mark_qrcode_no_msg));
                    return;
                }
                // The watermark is on only for this render and is switched off again in both
                // callbacks, so later previews stay without it.
                groupModel.setWatermarkEnable(watermarkEnabled);
                new QRCodeGenerator(groupModel).buildQRCodeBitmap(new QRCodeGenerator.OnQRCodeGeneratorListener() {
                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        groupModel.setWatermarkEnable(false);
                        BitmapWriter.ImageDecodeResult result = BitmapWriter.saveToGallery(bitmap);
                        // The success toast appears only for a file result; any other result type
                        // shows nothing.
                        if (result instanceof BitmapWriter.ImageDecodeResult.FileImageResult) {
                            ToastUtils.show(getString(R.string.mark_save_image_to_gallery));
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        groupModel.setWatermarkEnable(false);
                        ToastUtils.show(getString(R.string.mark_qrcode_no_msg));
                    }
                });
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupModel == null || TextUtils.isEmpty(getPresenter().getMessage(groupModel))) {
                    ToastUtils.show(getString(R.string.mark_qrcode_no_msg));
                    return;
                }
                // qrCodeBitmap is null until a successful refreshQRCode and after a failed one.
                // Pressing confirm then does nothing.
                if (qrCodeBitmap == null) {
                    return;
                }

                showLoading();
                // Saving the note, writing the bitmap and recording the recent item run on the
                // executor; model scaling, the result intent and finish go back to the UI thread.
                TaskExecutor.getInstance().submit("rotate-crop-bitmap", "image-mark", new Runnable() {

                    @Override
                    public void run() {
                        // comparison result is not used
                        TextUtils.equals(getPresenter().getName(groupModel), noteEdit.getText().toString().trim());
                        getPresenter().setName(groupModel, noteEdit.getText().toString().trim());

                        // A millisecond timestamp names the file, so each confirm writes a new
                        // PNG, and the model then points at it through its image URL.
                        String filePath = ImageCacheDir.PATH + System.currentTimeMillis() + ".png";
                        AlbumUtils.saveBitmap(qrCodeBitmap, filePath);
                        groupModel.setImageUrl(filePath);

                        if (resourceBean != null) {
                            ImageMarkRecentDataManager.saveGenerateRecent(resourceBean);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Worked example: if loadIntentData computed scale 2, this applies
                                // 0.5 and the model returns to its incoming size.
                                float revertScale = 1f / scale;
                                groupModel.onParentScale(revertScale, revertScale);
                                groupModel.setWatermarkEnable(watermarkEnabled);
                                Intent intent = new Intent();
                                intent.putExtra("qrcode_model", groupModel);
                                intent.putExtra("qrcode_upload", needUpload);
                                setResult(Activity.RESULT_OK, intent);
                                dismissLoading();
                                finish();
                            }
                        });
                    }
                });
            }
        });
        picUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first picked image goes to QRCodeIdentificationActivity under request 888,
                // and its "qrcode_msg" result is handled in onActivityResult.
                ImagePickerManager.pickPhotos(QRCodeEditActivity.this, new ImagePickCallback() {
                    @Override
                    public void onItemSelect(Activity context, List<String> list, boolean isOriginImage, String scene) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        pendingRequestType = 0;
                        QRCodeIdentificationActivity.start(QRCodeEditActivity.this, list.get(0), 888);
                    }

                    @Override
                    public void onItemUnSelect(Activity context, List<String> list, boolean isOriginImage, String scene) {
                    }
                });
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingRequestType = 1;
                // The boolean is false here and true for linkButton; both open the message editor
                // under request 666 and return "qrcode_msg".
                QRCodeMsgEditActivity.start(QRCodeEditActivity.this, 666, false);
            }
        });
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingRequestType = 2;
                QRCodeMsgEditActivity.start(QRCodeEditActivity.this, 666, true);
            }
        });

        addAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerManager.pickPhotos(QRCodeEditActivity.this, new ImagePickCallback() {
                    @Override
                    public void onItemSelect(Activity context, List<String> list, boolean isOriginImage, String scene) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // The first picked image is cropped with 360000 passed as "cutom_max_px";
                        // the cropped path returns under request 777.
                        QRCodeAvatarCropActivity.startCrop(QRCodeEditActivity.this, list.get(0), 360000, 777);
                    }

                    @Override
                    public void onItemUnSelect(Activity context, List<String> list, boolean isOriginImage, String scene) {

                    }
                });
            }
        });
        replaceAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerManager.pickPhotos(QRCodeEditActivity.this, new ImagePickCallback() {
                    @Override
                    public void onItemSelect(Activity context, List<String> list, boolean isOriginImage, String scene) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // Replacing uses the same pick-and-crop path as adding, so
                        // onActivityResult handles both alike.
                        QRCodeAvatarCropActivity.startCrop(QRCodeEditActivity.this, list.get(0), 360000, 777);
                    }

                    @Override
                    public void onItemUnSelect(Activity context, List<String> list, boolean isOriginImage, String scene) {

                    }
                });
            }
        });

        squareAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the shape that is already selected does nothing; only a change rewrites
                // the shape and rerenders.
                if (!squareAvatarView.isSelected()) {
                    squareAvatarView.setSelected(true);
                    circleAvatarView.setSelected(false);
                    updateShape();
                    refreshQRCode();
                }
            }
        });

        circleAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!circleAvatarView.isSelected()) {
                    circleAvatarView.setSelected(true);
                    squareAvatarView.setSelected(false);
                    updateShape();
                    refreshQRCode();
                }
            }
        });

        deleteAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null clears the icon URL and shape and hides the avatar controls.
                avatarMode = 0;
                applyAvatarPath(null);
            }
        });
    }

    private void showAvatarLayout() {
        avatarLayout.setVisibility(View.VISIBLE);
        addAvatarButton.setVisibility(View.GONE);
    }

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
     * Also passes the resource bean so confirm can record it as recent; startEditNoResource leaves
     * it out and resourceBean stays null.
     */
    public static void startEdit(Activity activity, QRCodeGroupElementModel groupModel, ImageMarkResourceBean resourceBean, boolean needUpload, int requestCode) {
        Intent intent = new Intent(activity, QRCodeEditActivity.class);
        intent.putExtra("qrcode_model", groupModel);
        intent.putExtra("qrcode_resource", resourceBean);
        intent.putExtra("qrcode_upload", needUpload);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startEditNoResource(Activity activity, QRCodeGroupElementModel groupModel, boolean needUpload, int requestCode) {
        Intent intent = new Intent(activity, QRCodeEditActivity.class);
        intent.putExtra("qrcode_model", groupModel);
        intent.putExtra("qrcode_upload", needUpload);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public QRCodeEditContract.Presenter createPresenter() {
        return new QRCodeEditPresenter();
    }

    private void applyAvatarPath(String avatarPath) {
        // An empty path hides the avatar controls and clears the shape; a non-empty one shows them
        // and applies the selected shape. Either way the icon URL is set to the given value and
        // the preview is rerendered.
        if (TextUtils.isEmpty(avatarPath)) {
            hideAvatarLayout();
            getPresenter().setIconShape(groupModel, null);
        } else {
            avatarMode = 1;
            showAvatarLayout();
            updateShape();
        }
        getPresenter().setIconUrl(groupModel, avatarPath);
        refreshQRCode();
    }

    private void updateShape() {
        // Square maps to "rect" and anything else to "round", so an incoming "oval" shape is
        // rewritten as "round" by the updateShape call in loadIntentData.
        getPresenter().setIconShape(groupModel, squareAvatarView.isSelected() ? "rect" : "round");
    }

    private void refreshQRCode() {
        // On success the bitmap is kept for confirm. On failure the bitmap is cleared so confirm
        // does nothing, and the previous preview remains.
        new QRCodeGenerator(groupModel).buildQRCodeBitmap(new QRCodeGenerator.OnQRCodeGeneratorListener() {
            @Override
            public void onSuccess(@NonNull Bitmap bitmap) {
                qrCodeBitmap = bitmap;
                resultImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(Throwable e) {
                qrCodeBitmap = null;
            }
        });
    }

    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAvatarLayout() {
        avatarLayout.setVisibility(View.GONE);
        addAvatarButton.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        DescriptorPolicy.apply(this);
    }

    /**
     * Called from onCreate after super.onCreate; it uses noteEdit and the avatar views, so those
     * must already be bound. A missing model ends the screen with a toast before any view is
     * touched.
     */
    protected void loadIntentData() {
        groupModel = (QRCodeGroupElementModel) getIntent().getSerializableExtra("qrcode_model");
        needUpload = getIntent().getBooleanExtra("qrcode_upload", false);
        resourceBean = (ImageMarkResourceBean) getIntent().getSerializableExtra("qrcode_resource");
        if (groupModel == null) {
            ToastUtils.show(getString(R.string.mark_qrcode_no_msg));
            finish();
            return;
        }
        // Keeps the incoming flag and turns it off on the model so every preview renders without a
        // watermark.
        watermarkEnabled = groupModel.isWatermarkEnable();
        groupModel.setWatermarkEnable(false);

        noteEdit.setText(getPresenter().getName(groupModel));

        if (!TextUtils.isEmpty(getPresenter().getIconUrl(groupModel))) {
            showAvatarLayout();
        }

        // "oval" or "round" selects the circle; any other value, including none, selects the
        // square.
        String shape = getPresenter().getIconShape(groupModel);
        if ("oval".equals(shape) || "round".equals(shape)) {
            circleAvatarView.setSelected(true);
        } else {
            squareAvatarView.setSelected(true);
        }

        // scale the model to fit the 180dp preview
        int initialSize = DensityUtil.dp2px(IxsatixApplication.getContext(), 180f);
        // The pixel size of 180dp is divided by the factor from ImageScaleUtil and then by the
        // model width. For example, if 180dp is 540px, the factor is 1 and the model width is 270,
        // scale is 2 and the model is doubled for the preview.
        scale = initialSize / ImageScaleUtil.getScaleInfo("#00000000", initialSize, initialSize, initialSize, initialSize).getScale() / groupModel.getWidth();
        groupModel.onParentScale(scale, scale);
        updateShape();
        refreshQRCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_edit;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        downloadButton = (TextView) findViewById(R.id.tv_qrcode_download);
        resultImage = (ImageView) findViewById(R.id.iv_qrcode_result_pic);
        cancelButton = (TextView) findViewById(R.id.tv_qrcode_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_qrcode_confirm);
        picUploadButton = (TextView) findViewById(R.id.tv_qrcode_pic_upload);
        wechatButton = (TextView) findViewById(R.id.tv_qrcode_wechat);
        linkButton = (TextView) findViewById(R.id.tv_qrcode_link);
        addAvatarButton = (TextView) findViewById(R.id.tv_qrcode_add_avatar);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_qrcode_avatar);
        squareAvatarView = (ImageView) findViewById(R.id.iv_qrcode_avatar_square);
        circleAvatarView = (ImageView) findViewById(R.id.iv_qrcode_avatar_circle);
        replaceAvatarButton = (TextView) findViewById(R.id.tv_qrcode_replace_avatar);
        deleteAvatarButton = (ImageView) findViewById(R.id.iv_qrcode_delete_avatar);
        noteEdit = (EditText) findViewById(R.id.et_qrcode_note);
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Requests 666 and 888 both return text under "qrcode_msg", which replaces the model's
        // message before rerendering; 777 returns the cropped avatar path.
        if (requestCode == 666 || requestCode == 888) {
            String message = data.getStringExtra("qrcode_msg");
            getPresenter().setMessage(groupModel, message);
            refreshQRCode();
        } else if (requestCode == 777) {
            String avatarPath = data.getStringExtra("avatar_path");
            applyAvatarPath(avatarPath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog left showing if the screen goes away during confirm.
        dismissLoading();
    }
}
