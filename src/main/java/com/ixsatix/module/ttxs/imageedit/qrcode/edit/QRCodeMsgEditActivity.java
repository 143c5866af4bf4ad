/*
 * Collects the message text for a QR code and returns it with RESULT_OK. The launch flag picks one
 * of two layouts. In the link layout, tip buttons insert URL fragments, or the clipboard's first
 * item, at the cursor through insertText. The other layout has only the text field. Both layouts
 * share the same back and generate handlers, which are bound only after the chosen layout has set
 * messageEdit, generateButton and backButton.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityQrcodeMsgLinkEditBinding;
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityQrcodeMsgWechatEditBinding;

import app.common.toast.ToastUtils;

/**
 * Types the message of a QR code: a link (with quick inserts for its common parts and the clipboard) or a WeChat text.
 * "Generate" returns the trimmed message under "qrcode_msg"; an empty message is refused.
 */
public class QRCodeMsgEditActivity extends IxsatixActivity {

    private static final String KEY_IS_LINK = "qrcode_msg_is_link";

    /**
     * Assigned in initViews from whichever layout was inflated; insertText and the generate
     * handler both read it.
     */
    private EditText messageEdit;

    /**
     * The caller reads "qrcode_msg" from the result Intent under the same requestCode.
     */
    public static void start(Activity activity, int requestCode, boolean isLink) {
        Intent intent = new Intent(activity, QRCodeMsgEditActivity.class);
        intent.putExtra(KEY_IS_LINK, isLink);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        View generateButton;
        View backButton;
        // A missing flag defaults to false, which gives the non-link layout.
        if (getIntent().getBooleanExtra(KEY_IS_LINK, false)) {
            ActivityQrcodeMsgLinkEditBinding binding = ActivityQrcodeMsgLinkEditBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            messageEdit = binding.etQrcodeMsg;
            generateButton = binding.btnQrcodeMsgGenerate;
            backButton = binding.ivQrcodeMsgBack;
            // Each tip shows its own fragment as its label, so the label and the inserted text
            // always match.
            bindInsertTip(binding.tvQrcodeMsgTipHttp, "http://");
            bindInsertTip(binding.tvQrcodeMsgTipHttps, "https://");
            bindInsertTip(binding.tvQrcodeMsgTipWww, "www.");
            bindInsertTip(binding.tvQrcodeMsgTipCom, ".com");
            bindInsertTip(binding.tvQrcodeMsgTipCn, ".cn");
            binding.tvQrcodeMsgTipPaste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clipboard is read at tap time, so the paste button inserts whatever was
                    // copied most recently.
                    insertText(getClipboardText());
                }
            });
        } else {
            ActivityQrcodeMsgWechatEditBinding binding = ActivityQrcodeMsgWechatEditBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            messageEdit = binding.etQrcodeMsg;
            generateButton = binding.btnQrcodeMsgGenerate;
            backButton = binding.ivQrcodeMsgBack;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and is refused.
                String message = messageEdit.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(R.string.mark_qrcode_no_msg);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("qrcode_msg", message);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    private void bindInsertTip(TextView tipView, final String text) {
        tipView.setText(text);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertText(text);
            }
        });
    }

    /** Puts the text in place of the selection (at the cursor when nothing is selected). */
    private void insertText(CharSequence text) {
        // Null or empty text, such as an empty clipboard, leaves the field unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The selection ends can come in either order and can be -1 when there is no selection.
        // Taking min and max and clamping at 0 gives a valid range. For example, start 5 and end 2
        // replace characters 2 to 5, and a lone cursor at 3 gives the empty range 3..3, which is a
        // plain insert.
        int start = Math.max(0, Math.min(messageEdit.getSelectionStart(), messageEdit.getSelectionEnd()));
        int end = Math.max(0, Math.max(messageEdit.getSelectionStart(), messageEdit.getSelectionEnd()));
        messageEdit.getText().replace(start, end, text);
    }

    private CharSequence getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A null service, or a clipboard with no clip or no items, yields null, which insertText
        // ignores.
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText turns a non-text item, such as a URI or an Intent, into text, so whatever
        // the first item holds can be pasted.
        return clip.getItemAt(0).coerceToText(this);
    }
}
