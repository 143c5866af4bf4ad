/*
 * Shows a grid of thirteen categories, each cell having an image button, a checkbox and a label,
 * and collects the checked ones. The adapter keeps a map from checked positions to their URL keys,
 * and only the checkbox listener updates it. Tapping the image toggles the matching checkbox, so
 * both kinds of tap go through that listener. The complete button passes the collected keys to the
 * board-selection step and closes this screen.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.widget.HBIBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_guide_select_category)
public class GuideSelectCategoryActivity extends HBActivity {

	@InjectView(R.id.btn_right)
	Button mBtnComplete;

	@InjectView(R.id.gridview)
	GridView mGridView;

	SelectorCategoryAdapter mAdapter;

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, GuideSelectCategoryActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new SelectorCategoryAdapter();
		mGridView.setAdapter(mAdapter);

		mBtnComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> urls = mAdapter.getCheckedCategory();
				GuideSelectBoardActivity.show(getAct(), urls);
				finish();
			}

		});

	}

	class SelectorCategoryAdapter extends BaseAdapter {

		/**
		 * These three arrays are parallel, so index i gives a category's URL key, display name and
		 * image. getCount returns their length as the literal 13, so all four must change
		 * together.
		 */
		String[] mUrlCategory = { "beauty", "home", "food_drink",
				"photography", "apparel", "wedding_events", "men",
				"travel_places", "illustration", "design", "modeling_hair",
				"people", "tips" };

		String[] mNameCategory = { "美女", "家具", "美食/菜谱", "摄影", "服饰/街拍/秀场",
				"婚纱/婚礼", "男士风尚", "旅行/攻略", "手绘/插画", "平面/广告/工业设计", "造型/美妆",
				"名人/明星", "生活百科" };

		int[] mResId = { R.drawable.sc_beauty, R.drawable.sc_home,
				R.drawable.sc_food_drink, R.drawable.sc_photography,
				R.drawable.sc_apparel, R.drawable.sc_wedding_events,
				R.drawable.sc_men, R.drawable.sc_illustration,
				R.drawable.sc_illustration, R.drawable.sc_design,
				R.drawable.sc_modeling_hair, R.drawable.sc_people,
				R.drawable.sc_tips };

		/**
		 * mChecked maps position to URL key for each checked cell. mCbs holds the checkbox most
		 * recently created for each position so the image listener can reach it.
		 */
		HashMap<Integer, String> mChecked = new HashMap<Integer, String>();
		HashMap<Integer, CheckBox> mCbs = new HashMap<Integer, CheckBox>();

		/**
		 * The result follows the map's iteration order, not the order in which cells were checked;
		 * an empty list means nothing is checked.
		 */
		public ArrayList<String> getCheckedCategory() {
			ArrayList<String> checkeds = new ArrayList<String>();
			for (Map.Entry<Integer, String> item : mChecked.entrySet()) {
				checkeds.add(item.getValue());
			}
			return checkeds;
		}

		View.OnClickListener mIBtnListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the cell's position as last set in getView; toggle fires mCbListener,
				// which updates mChecked.
				int position = (Integer) v.getTag();
				CheckBox cb = mCbs.get(position);
				cb.toggle();
			}

		};

		CompoundButton.OnCheckedChangeListener mCbListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Example: checking position 3 stores 3 → "photography", and unchecking it removes
				// key 3.
				int position = (Integer) buttonView.getTag();
				if (isChecked) {
					mChecked.put(position, mUrlCategory[position]);
				} else {
					mChecked.remove(position);
				}
			}

		};

		@Override
		public int getCount() {
			return 13;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getThis(), R.layout.cell_select_category,
					null);
			Holder holder = new Holder();
			holder.mLayout = (RelativeLayout) view
					.findViewById(R.id.layout_select_category);
			holder.mIBtnSelectCategory = (HBIBtn) view
					.findViewById(R.id.ibtn_select_category);
			holder.mCbSelectCategory = (CheckBox) view
					.findViewById(R.id.cb_select_category);
			holder.mTvSelectCategory = (TextView) view
					.findViewById(R.id.tv_selector_category);

			holder.mIBtnSelectCategory.setImageResource(mResId[position]);
			holder.mIBtnSelectCategory.setTag(mUrlCategory[position]);

			// Replaces any earlier checkbox for this position, so mCbs points at the cell from the
			// latest getView call.
			mCbs.put(position, holder.mCbSelectCategory);

			holder.mIBtnSelectCategory.setTag(position);
			holder.mIBtnSelectCategory.setOnClickListener(mIBtnListener);
			holder.mTvSelectCategory.setText(mNameCategory[position]);
			holder.mCbSelectCategory.setTag(position);
			// The checked state is restored from mChecked before the listener is attached, so this
			// call does not fire mCbListener.
			holder.mCbSelectCategory.setChecked(mChecked.containsKey(position));
			holder.mCbSelectCategory.setOnCheckedChangeListener(mCbListener);

			return view;
		}

		class Holder {
			RelativeLayout mLayout;
			HBIBtn mIBtnSelectCategory;
			CheckBox mCbSelectCategory;
			TextView mTvSelectCategory;
		}

	}

}
