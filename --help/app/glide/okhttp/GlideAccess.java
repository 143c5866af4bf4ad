package app.glide.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;

public abstract class GlideAccess {

	/**
	 * Throws ClassCastException unless Glide.t returns an AppRequestManager for this context.
	 */
	public static AppRequestManager with(Context context) {
		return ((AppRequestManager) Glide.with(context));
	}

}
