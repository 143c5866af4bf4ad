package com.huaban.android.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The oldest app's toasts.
 */
public class HuaBanToast {

	public static void showQuickToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
}
