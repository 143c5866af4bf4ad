/*
 * Fits each new bitmap inside the screen size, which is read once in the constructor, and places
 * it with a matrix. The bitmap is centred horizontally and moved down by a third of the spare
 * vertical space.
 */
package com.huaban.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huaban.android.AppContext;

public class CameraImageView extends ImageView {

	private int mScreenHeight;
	private int mScreenWidth;
	

	public CameraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mScreenHeight = AppContext.getInstance(context).getScreenHeight(context);

		mScreenWidth = AppContext.getInstance(context).getScreenWidth(context);

	}

	@Override
	public void setImageBitmap(Bitmap bmp) {
		super.setImageBitmap(bmp);
		
		if(bmp != null) {
			float mImgWidth = bmp.getWidth();
			float mImgHeight = bmp.getHeight();

			// The divisor is a float, so the ratio keeps its fraction.
			float xScale_w = mScreenWidth/mImgWidth;
			float xScale_h = mScreenHeight/mImgHeight;

			// The smaller ratio makes both sides fit: for a 1080x1920 screen and a 2160x1080
			// bitmap, the ratios are 0.5 and about 1.78, so scale is 0.5 and the bitmap becomes
			// 1080x540.
			float scale = xScale_w > xScale_h ? xScale_h : xScale_w;

			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			matrix.postTranslate(0, 0);
	
			float newImgHeight = scale * mImgHeight;
			float newImgWidth = scale * mImgWidth;

			if (newImgHeight <= mScreenHeight) {
				// In the example, the offset is (1920 - 540) / 3 = 460.
				matrix.postTranslate(0, (mScreenHeight - newImgHeight)*1.0f/3);
			}
			if (newImgWidth <= mScreenWidth) {
				// In the example, the width equals the screen width, so the offset is 0.
				matrix.postTranslate((mScreenWidth - newImgWidth)*1.0f/2, 0);
			}
			setImageMatrix(matrix);
		}
	}
}
