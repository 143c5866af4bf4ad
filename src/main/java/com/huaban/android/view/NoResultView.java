package com.huaban.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.android.R;

import java.io.Serializable;

/**
 * Placeholder laid over a list's screen while its first page loads; it tells that nothing was
 * found (noPins, or a screen's own image and text) or goes away once there is something to show.
 */
public class NoResultView extends BaseView {

	/** A screen's own image and text for an empty result. */
	public static class NoResultViewArgs implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mText;
		public int mImgRid;

		public NoResultViewArgs(String text, int imgRid) {
			mText = text;
			mImgRid = imgRid;
		}
	}

	private final ViewGroup mParent;

	public NoResultView(Context ctx, View root) {
		super(ctx);
		mParent = (ViewGroup) root;
		mView = View.inflate(ctx, R.layout.view_no_result, null);
		mParent.addView(mView, 0);
	}

	public void noPins() {
		refresh(R.drawable.icon_searchresult_noresult, mContext.getString(R.string.no_result_no_pins));
	}

	public void refresh(int imgRid, String text) {
		((ImageView) mView.findViewById(R.id.img_no_result)).setImageResource(imgRid);
		((TextView) mView.findViewById(R.id.tv_no_result)).setText(text);
	}

	public void destory() {
		mParent.removeView(mView);
	}
}
