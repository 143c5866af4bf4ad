/*
 * Lists weekly boards that are passed in as fragment arguments under "topicboards". Each row shows
 * a large main image, eight square thumbnails, a title and a description. Image sizes are computed
 * from the screen width, which the adapter's constructor stores in the fragment before any row is
 * drawn. Tapping the main image or either thumbnail strip opens that board's detail screen.
 * Tapping the title or the description shows or hides a longer description.
 */
package com.huaban.android.fragment.weekly;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

public class DetailOneFragment extends HBFragment{
	ArrayList<WeeklyBoard> mBoards;
	private int mScreenWidth;
	/**
	 * The list is placed in the arguments Bundle and read back in onCreate, so WeeklyBoard must be
	 * Serializable.
	 */
	public static DetailOneFragment newIntance(ArrayList<WeeklyBoard> _mBoards){
		DetailOneFragment fragment = new DetailOneFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("topicboards", _mBoards);
		fragment.setArguments(bundle);
		return fragment;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is non-null only when the fragment was built through newIntance.
		mBoards = (ArrayList<WeeklyBoard>) getArguments().getSerializable("topicboards");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weekly_detail_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		// The adapter reads the fragment's mBoards field directly, so it sees the list loaded in
		// onCreate.
		ListItemAdapter mAdapter = new ListItemAdapter(getRefAct(), mBoards);
		listview.setAdapter(mAdapter);
		return view; 
	}

	// height-to-width ratio of the main image
	final float wtoh = 0.8639456F;
	
	class ListItemAdapter extends BaseAdapter {
		Context mContext;
		
		public ListItemAdapter(Context context, ArrayList<WeeklyBoard> mBoard) {
			this.mContext = context;
			// This writes the outer fragment's mScreenWidth, which getView needs for all of its
			// size math.
			mScreenWidth = getAppContext().getScreenWidth(context);
		}

		@Override
		public int getCount() {
			return mBoards == null ? 0 : mBoards.size();
		}

		@Override
		public Object getItem(int position) {
			return mBoards == null ? null : mBoards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A new row inflates its views and caches them once. The thumbnails are listed in
			// img_0..img_7 order because the bind loop maps index i to topic image i + 1.
			if( convertView ==null ){
				Holder holder = new Holder();
				view = View.inflate(mContext, R.layout.cell_weekly_detail_type_one, null);			
				holder.mImgMain = (HBIBtn) view.findViewById(R.id.img_main);
				holder.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
				holder.mTvDes = (TextView) view.findViewById(R.id.tv_des);
				holder.mTvDesMore = (TextView) view.findViewById(R.id.tv_des_more);
				holder.mLayoutListOne = (LinearLayout) view.findViewById(R.id.ll_weekly_list_one);
				holder.mLayoutListTwo = (LinearLayout) view.findViewById(R.id.ll_weekly_list_two);
				ArrayList<HBIBtn> listImg = new ArrayList<HBIBtn>();
				listImg.add((HBIBtn) view.findViewById(R.id.img_0));
				listImg.add((HBIBtn) view.findViewById(R.id.img_1));
				listImg.add((HBIBtn) view.findViewById(R.id.img_2));
				listImg.add((HBIBtn) view.findViewById(R.id.img_3));
				listImg.add((HBIBtn) view.findViewById(R.id.img_4));
				listImg.add((HBIBtn) view.findViewById(R.id.img_5));
				listImg.add((HBIBtn) view.findViewById(R.id.img_6));
				listImg.add((HBIBtn) view.findViewById(R.id.img_7));
				holder.mImgList = listImg;
				// The layout's own top padding is saved so that recycled rows can restore it after
				// row 0 has changed it.
				holder.mPaddingTop = view.getPaddingTop();
				view.setTag(holder);
			}else {
				view = convertView;
			}
			
			Holder holder = (Holder) view.getTag();
			WeeklyBoard board = mBoards.get(position);
			// Example: with a screen width of 720, fwidth = (720 - 56) * 0.5 = 332, the main image
			// becomes 332 by 286 (332 * 0.8639456 truncated), and each thumbnail is 83 tall.
			float fwidth = (mScreenWidth - (16 + 16 + 8 * 3)) * 0.5f;
			holder.mImgMain.getLayoutParams().width = (int) fwidth;
			holder.mImgMain.getLayoutParams().height = (int) (fwidth * wtoh );
			int eachWidth = (int) (fwidth / 4);
			for( HBIBtn imageView : holder.mImgList){
				imageView.getLayoutParams().height = eachWidth;
			}
			
			// mTopicImg must hold at least 9 entries: index 0 feeds the main image and indexes
			// 1..8 feed the thumbnails. Fewer entries throw IndexOutOfBoundsException.
			holder.mImgMain.setUrl(board.mTopicImg.get(0).getFW254());
			holder.mImgMain.displayWithMemory();
			
			for( int i = 0; i < 8; i++ ){			
				holder.mImgList.get(i).setUrl(board.mTopicImg.get(i + 1).getSq120());
				//默认小图
				holder.mImgList.get(i).displayWithMemory();
			}
			
			holder.mTvTitle.setText(board.boardName);
			holder.mTvDes.setText(board.boardDesc);
			holder.mTvDesMore.setText(board.boardDesc);
			// The longer description is hidden on every bind, so a recycled row never arrives
			// already expanded.
			holder.mTvDesMore.setVisibility(View.GONE);
			// The position stored in each tag is how mBoardListener finds the board id.
			holder.mLayoutListOne.setTag(Integer.valueOf(position));
			holder.mLayoutListOne.setOnClickListener( mBoardListener );
			
			holder.mLayoutListTwo.setTag(Integer.valueOf(position));
			holder.mLayoutListTwo.setOnClickListener( mBoardListener );
			
			holder.mImgMain.setTag(Integer.valueOf(position));
			holder.mImgMain.setOnClickListener( mBoardListener );
			
			// The title and the short description carry the longer TextView in their tags, so
			// DescriptionListener can toggle it without a lookup.
			holder.mTvTitle.setTag(holder.mTvDesMore);
			holder.mTvTitle.setOnClickListener( DescriptionListener );
			
			holder.mTvDes.setTag(holder.mTvDesMore);
			holder.mTvDes.setOnClickListener( DescriptionListener );
			
			holder.mTvDesMore.setOnClickListener(TvDesMoreClickListener);
			
			// Only the first row gets the top padding from R.dimen.eight. The other rows restore
			// the padding saved from the layout.
			if( position == 0 ){
				view.setPadding(view.getPaddingLeft(), 
						getResources().getDimensionPixelSize(R.dimen.eight), 
						view.getPaddingRight(), view.getPaddingBottom() );
			}else {
				view.setPadding(view.getPaddingLeft(), holder.mPaddingTop, 
						view.getPaddingRight(), view.getPaddingBottom() );
			}
			
			return view;
		}
		View.OnClickListener mBoardListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				String boardid = getBoardId(position);
				AragsOfReplace args = new AragsOfReplace(true, 
						FragmentFactory.FragmentType.BoardDetail, ActionOfReplace.Itself, boardid);
				MainActivity.add(mContext, args);
			}
		};
		/**
		 * Tapping the expanded text itself collapses it again.
		 */
		View.OnClickListener TvDesMoreClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		};
		View.OnClickListener DescriptionListener = new View.OnClickListener() {
			// toggles the full description view stored in the tag
			@Override
			public void onClick(View v) {
				
				TextView tvMore = (TextView) v.getTag();
				// isShown is true only when the view and all of its ancestors are visible.
				if(tvMore.isShown()) {
					tvMore.setVisibility(View.GONE);
				}else {
					tvMore.setVisibility(View.VISIBLE);
				}
			}
		};
		private String getBoardId(int position) {
			return mBoards.get(position).boardid;
		}
		
		private class Holder{
			HBIBtn mImgMain;
			ArrayList<HBIBtn> mImgList;
			
			LinearLayout mLayoutListOne;
			LinearLayout mLayoutListTwo;
			
			TextView mTvTitle;
			TextView mTvDes;
			TextView mTvDesMore;
			int mPaddingTop;
		}
		
	}
}
