/*
 * Screens built on this class open through animShow or animShowForResult with a slide-in and close
 * with a slide-out, because finish is overridden to set the exit transition; mFinishListener lets
 * a view close the screen the same way.
 */
package com.huaban.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huaban.android.R;

/**
 * Base of the screens that slide in from the bottom and slide out to it when they finish.
 */
public class BottomInHBActivity extends HBActivity {

	protected View.OnClickListener mFinishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	protected static void animShow(Context ctx, Intent intent) {
		ctx.startActivity(intent);
		// With a context that is not an Activity the screen still starts, but without the
		// slide-in, since only an Activity can override the transition.
		if (ctx instanceof Activity) {
			((Activity) ctx).overridePendingTransition(R.anim.anim_bottom_slide_in, 0);
		}
	}

	protected static void animShowForResult(Context ctx, Intent intent, int requestCode) {
		((Activity) ctx).startActivityForResult(intent, requestCode);
		((Activity) ctx).overridePendingTransition(R.anim.anim_bottom_slide_in, 0);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so the slide-out takes the place of the default exit
		// animation.
		overridePendingTransition(0, R.anim.anim_bottom_slide_out);
	}
}
