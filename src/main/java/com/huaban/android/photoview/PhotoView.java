package com.huaban.android.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.huaban.android.widget.HBIBtn;

/**
 * The full-size image of the detail image screen: the image at its URL, fitted into the view.
 */
public class PhotoView extends HBIBtn {

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
