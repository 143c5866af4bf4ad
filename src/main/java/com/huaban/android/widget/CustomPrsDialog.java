/*
 * A Dialog for a loading message. createDialog builds it with a custom style and layout and
 * centres its window. setMessage writes into the layout's message view and returns the dialog for
 * chaining. The constructors pass straight to Dialog.
 */
package com.huaban.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.huaban.android.R;

public class CustomPrsDialog extends Dialog {

	public CustomPrsDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CustomPrsDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CustomPrsDialog(Context context) {
		super(context);
	}

	public static CustomPrsDialog createDialog(Context context) {
		CustomPrsDialog customProgressDialog = new CustomPrsDialog(
				context, R.style.CustomProgressDialog);
		customProgressDialog
				.setContentView(R.layout.widget_custom_progressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	public CustomPrsDialog setMessage(String strMessage) {
		// If no message view is found, for example when a plain constructor is used instead of
		// createDialog, the text is skipped.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}

}
