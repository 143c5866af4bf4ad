/*
 * Lays out children in rows from left to right, with an eight-size margin before each child, and
 * starts a new row when a child would pass the right edge. onMeasure estimates the height from the
 * last child's height and a row count of the child count divided by six, plus one. onLayout then
 * places each child by its measured size.
 */
package com.huaban.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.huaban.android.R;

public class LineBreakViewGroup extends ViewGroup {

	private final static String TAG = "LineBreakViewGroup";

	private final int MARGIN_EIGHT = getResources().getDimensionPixelSize(
			R.dimen.eight);
	private final int MARGIN_TEN = getResources().getDimensionPixelSize(
			R.dimen.ten);

	public LineBreakViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Log.i(TAG, "widthMeasureSpec = " + widthMeasureSpec
				+ " heightMeasureSpec" + heightMeasureSpec);
		int heightC = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			child.measure(0, 0);
			Log.i("", " child height :" + child.getMeasuredHeight());
			heightC = child.getMeasuredHeight();
		}
		// For example, 7 children give 7 / 6 + 1 = 2 rows and 5 children give 1 row; each row
		// takes the child height plus twice MARGIN_TEN.
		int rowcount = getChildCount() / 6 + 1;
		int heightSpecSize = MeasureSpec.makeMeasureSpec((MARGIN_TEN * 2 + heightC) * rowcount, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpecSize);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int botom) {
		Log.i(TAG, "changed = " + changed + " left = " + left + " top = " + top
				+ " right = " + right + " botom = " + botom);
		final int count = this.getChildCount();
		int lengthX = 0;
		int lengthY = 0;
		int line = 0;
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			int go = MARGIN_EIGHT;
			int wa = view.getMeasuredWidth();
			int ha = view.getMeasuredHeight();
			Log.i(TAG, "i : width :" + wa);
			Log.i(TAG, "i : height :" + ha);

			lengthX += wa + go;
			// Bottom edge of the current row, computed from this child's height, so rows line up
			// only when all children share a height.
			lengthY = line * (ha + MARGIN_TEN) + MARGIN_TEN + ha;
			// wrap to the next line when the child would pass the right edge
			if (lengthX > right - left) {
				lengthX = wa + go;
				line++;
				lengthY = line * (ha + MARGIN_TEN) + MARGIN_TEN + ha;
			}
			view.layout(lengthX - wa, lengthY - ha, lengthX, lengthY);
		}
		Log.i("", "lenght Y :" + lengthY);
	}
}
