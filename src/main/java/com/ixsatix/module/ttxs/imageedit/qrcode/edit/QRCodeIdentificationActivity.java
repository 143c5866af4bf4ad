/*
 * Shows a picked image, lets the user step through the QR codes the identification view decodes,
 * and returns the chosen code's text with RESULT_OK. A caller launches it through start, which
 * passes the image path. initViews wires the buttons and the decoder listener before calling
 * setImagePath, so every listener is attached before decoding begins. Back finishes the activity
 * with no result set.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.module.ttxs.imageedit.qrcode.view.QRCodeIdentificationView;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityQrcodeIdentificationBinding;

import app.common.toast.ToastUtils;

/**
 * Reads the QR code of a picked image: the image is shown in the identification view, which frames the code it found
 * (a tap on the hint frames the next one). "Confirm" returns the framed code's text under "qrcode_msg".
 */
public class QRCodeIdentificationActivity extends IxsatixActivity {

    private static final String KEY_IMAGE_PATH = "qrcode_image_path";

    /**
     * Starts the activity for a result; the caller reads "qrcode_msg" from the returned Intent,
     * under the same requestCode, in onActivityResult.
     */
    public static void start(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, QRCodeIdentificationActivity.class);
        intent.putExtra(KEY_IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ActivityQrcodeIdentificationBinding binding = ActivityQrcodeIdentificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final QRCodeIdentificationView identificationView = binding.qrcodeIdentificationView;
        binding.ivQrcodeIdentificationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvQrcodeIdentification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identificationView.showNextResult();
            }
        });
        binding.tvQrcodeIdentificationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = identificationView.getDecoderResult();
                // With no decoded text the screen stays open and shows the failure toast, so no
                // empty result is ever returned.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(R.string.mark_qrcode_identify_fail);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("qrcode_msg", message);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        identificationView.setOnQRCodeDecoderListener(new QRCodeIdentificationView.QRCodeDecoderListener() {
            @Override
            public void onFail(Throwable throwable) {
                // A decoding failure only shows a toast; the screen stays open so the user can
                // still go back.
                ToastUtils.show(R.string.mark_qrcode_identify_fail);
            }

            // Needs no action, because the text is read only when Confirm is tapped.
            @Override
            public void onSuccess() {
            }
        });
        // Called last, so the click handlers and the decoder listener are already in place when
        // the view starts on the image.
        identificationView.setImagePath(getIntent().getStringExtra(KEY_IMAGE_PATH));
    }
}
