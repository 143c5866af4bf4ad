/*
 * Binds the public mWeeklies list to rows, each with a cover image sized to the screen width and
 * three text fields from the item's title and release number. getView reuses rows through a Holder
 * stored in the view tag, and a tap on a cover opens the WeeklyDetail fragment for that row's
 * release number.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.widget.LruCacheIBtn;
import com.huaban.api.model.Weekly;

import java.util.ArrayList;

public class WeeklyListAdapter extends HBBaseAdapter {

	public ArrayList<Weekly> mWeeklies;
	private final int mEightPadding;
	// height / width of the cover image
	private final float mRatio = 0.41118422F;

	public WeeklyListAdapter(Context ctx) {
		super(ctx);
		mEightPadding = ctx.getResources().getDimensionPixelSize(R.dimen.eight);
	}

	@Override
	public int getCount() {
		return mWeeklies == null ? 0 : mWeeklies.size();
	}

	@Override
	public Object getItem(int position) {
		return mWeeklies == null ? null : mWeeklies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no row to recycle, so the child views are looked up
		// once and cached in a Holder. Recycled rows get their Holder back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.cell_weekly_list, null);
			holder.mImg = (LruCacheIBtn) convertView.findViewById(R.id.img_main);
			holder.mTvLeft = (TextView) convertView.findViewById(R.id.tv_left);
			holder.mTvRight = (TextView) convertView.findViewById(R.id.tv_right);
			holder.mTvRightNo = (TextView) convertView.findViewById(R.id.tv_right_no);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final Weekly weekly = mWeeklies.get(position);
		holder.mImg.getLayoutParams().width = getScreenWidth() - mEightPadding * 2;
		// The height keeps the cover at mRatio of its width. With getScreenWidth() at 1080 and
		// mEightPadding at 16, the width is 1048 and the height is 1048 × 0.41118422 ≈ 430.92,
		// which the int cast cuts to 430.
		holder.mImg.getLayoutParams().height = (int) ((getScreenWidth() - mEightPadding * 2) * mRatio);
		holder.mImg.setImageResource(R.drawable.verylightgray);
		holder.mImg.setUrl(weekly.mCover);
		holder.mImg.displayWithMemory(holder.mImg.getLayoutParams().width);
			
		String[] strSp = weekly.mReleaseNo.split("-");
		holder.mTvLeft.setText(weekly.mTitle);
		holder.mTvRight.setText(Weekly.getSecondPart(strSp));
		holder.mTvRightNo.setText(Weekly.getFirstPart(strSp));
		// The tag is rewritten on every bind, so the listener reads the release number of the row
		// now shown, even on a recycled view.
		holder.mImg.setTag(weekly.mReleaseNo);
		holder.mImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String releaseno = (String) v.getTag();
				final AragsOfReplace args = new AragsOfReplace(true, 
						FragmentFactory.FragmentType.WeeklyDetail, ActionOfReplace.Nil, releaseno);
				MainActivity.add(mContext, args);
			}
		});
		return convertView;
	}

	private static class Holder {
		LruCacheIBtn mImg;
		TextView mTvLeft, mTvRight, mTvRightNo;
	}
}
