/*
 * Lists "hot" weekly boards that are passed in as fragment arguments under "hotboards". Each row
 * shows a title, a pin count and eight small thumbnails. Tapping any thumbnail opens that board's
 * detail screen. The adapter gets its own reference to the list after construction, and views are
 * cached in a Holder per recycled row.
 */
package com.huaban.android.fragment.weekly;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.WeeklyBoard;

import java.util.ArrayList;

public class DetailTwoFragment extends HBFragment{
	ListItemAdapter mAdapter;
	ArrayList<WeeklyBoard> mHotBoards;
	int mScreenWidth;
	public static DetailTwoFragment newIntance(ArrayList<WeeklyBoard> _mHotBoards){
		DetailTwoFragment fragment = new DetailTwoFragment();
		Bundle bundle = new Bundle();
		// WeeklyBoard must be Serializable to go into the Bundle. onCreate reads it back under the
		// same key.
		bundle.putSerializable("hotboards", _mHotBoards);
		fragment.setArguments(bundle);
		return fragment;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHotBoards = (ArrayList<WeeklyBoard>) getArguments().getSerializable("hotboards");
		mScreenWidth = getAppContext().getScreenHeight(getRefAct());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weekly_detail_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		mAdapter = new ListItemAdapter(getRefAct());
		// The adapter's list is assigned before setAdapter, so the first getCount already sees the
		// boards.
		mAdapter.mHotBoards = mHotBoards;
		listview.setAdapter(mAdapter);
		return view; 
	}
	
	class ListItemAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<WeeklyBoard> mHotBoards;
		
		public ListItemAdapter( Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mHotBoards == null ? 0 : mHotBoards.size();
		}

		@Override
		public Object getItem(int position) {
			return mHotBoards == null ? null : mHotBoards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A new row inflates and caches its title, its count text and its eight thumbnails in
			// img_0..img_7 order. Recycled rows reuse that Holder.
			if( convertView ==null ){
				Holder holder = new Holder();
				view = View.inflate(mContext, R.layout.cell_weekly_detail_type_two, null);			
				holder.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
				holder.mTvPin = (TextView) view.findViewById(R.id.tv_pin);
				ArrayList<HBIBtn> imgList = new ArrayList<HBIBtn>();
				imgList.add((HBIBtn) view.findViewById(R.id.img_0));
				imgList.add((HBIBtn) view.findViewById(R.id.img_1));
				imgList.add((HBIBtn) view.findViewById(R.id.img_2));
				imgList.add((HBIBtn) view.findViewById(R.id.img_3));
				imgList.add((HBIBtn) view.findViewById(R.id.img_4));
				imgList.add((HBIBtn) view.findViewById(R.id.img_5));
				imgList.add((HBIBtn) view.findViewById(R.id.img_6));
				imgList.add((HBIBtn) view.findViewById(R.id.img_7));
				holder.mImgList = imgList;
				// The layout's original top padding is kept so that rows other than row 0 can
				// restore it after recycling.
				holder.mPaddingTop = view.getPaddingTop();
				view.setTag(holder);
			} else {
				view = convertView;
			}
			Holder holder = (Holder) view.getTag();
			WeeklyBoard board = mHotBoards.get(position);
			// The loop runs over the holder's 8 thumbnails, so each board's mHotImg must have at
			// least 8 entries or get throws IndexOutOfBoundsException.
			int size = holder.mImgList.size();
			for (int i = 0; i < size; i ++) {
				holder.mImgList.get(i).setUrl( board.mHotImg.get(i).getSq74());
				holder.mImgList.get(i).displayWithMemory();
				// Every thumbnail is tagged with the row position, and mBoardListener reads that
				// position to find the board id.
				holder.mImgList.get(i).setTag(Integer.valueOf(position));
				holder.mImgList.get(i).setOnClickListener(mBoardListener);
			}
			holder.mTvTitle.setText(board.mTitle);
			// Example: a pinCount of 42 shows as "(42采集)".
			holder.mTvPin.setText("(" + board.pinCount + "采集)");
			
			// Only the first row gets the extra top padding from R.dimen.eight. The other rows
			// return to the saved padding.
			if(position == 0) {
				view.setPadding(view.getPaddingLeft(), 
						getResources().getDimensionPixelSize(R.dimen.eight), 
						view.getPaddingRight(), view.getPaddingBottom());
			} else {
				view.setPadding(view.getPaddingLeft(), holder.mPaddingTop, 
						view.getPaddingRight(), view.getPaddingBottom());
			}
			
			return view;
		}
		
		View.OnClickListener mBoardListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is always an Integer set in getView, so the unboxing cast holds for
				// these thumbnails.
				int position = (Integer) v.getTag();
				String boardid =  getBoardId(position);
				AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.BoardDetail, 
						ActionOfReplace.Itself, boardid);
				MainActivity.add(mContext, args);
			}
		};
		private String getBoardId(int position) {
			return mHotBoards.get(position).boardid;
		}
		class Holder{
			TextView mTvTitle;
			TextView mTvPin;
			ArrayList<HBIBtn> mImgList;
			int mPaddingTop;
		}
		
	}
}
