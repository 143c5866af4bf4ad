/*
 * Shows a board: a header with the owner's avatar and name, pin and follower counts and a follow
 * button, above a child list of the board's pins. When the first view is ready,
 * onFirstViewCreatedComplete asks the UI loader for the board details and fills the header on
 * success. It also places a waterfall list fragment, fed by the board-pins loader, into the
 * content container. A tap on the avatar opens the owner's user page once the header is filled.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.widget.FollowBoardCb;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.Board;

public class BoardFragment extends LazyReplaceHBFragment implements View.OnClickListener {

	HBIBtn mIBtnUserHead;
	TextView mTvUserName, mTvPins, mTvFollows, mTvTitle;
	Button mBtnBack;
	FollowBoardCb mBtnFollow;
	String mBoardId;
	
	/**
	 * The action goes into the arguments through putAction, and the board id goes under "boardid",
	 * which onCreate reads back.
	 */
	public static BoardFragment newInstance(ActionOfReplace action,
			String boardid) {
		final BoardFragment fragment = new BoardFragment();
		final Bundle b = new Bundle();
		putAction(b, action);
		b.putString("boardid", boardid);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			mBoardId = args.getString("boardid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are only looked up here. Their content waits for the board details in initView.
		View view = inflater.inflate(R.layout.fragment_board, null);
		mIBtnUserHead = (HBIBtn) view.findViewById(R.id.ibtn_head);
		mTvUserName = (TextView) view.findViewById(R.id.tv_name);
		mBtnFollow = (FollowBoardCb) view.findViewById(R.id.btn_follow);
		mTvPins = (TextView) view.findViewById(R.id.tv_pins);
		mTvFollows = (TextView) view.findViewById(R.id.tv_follows);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mBtnBack = (Button) view.findViewById(R.id.btn_left);

		mBtnBack.setOnClickListener(this);
		mIBtnUserHead.setOnClickListener(this);
		return view;
	}

	private void initView(Board board) {
		// A null board leaves every header view as inflated. The owner's name and the title are
		// filled only when the avatar is present too.
		if (board != null) {
			if (board.owner != null && board.owner.avatar != null) {
				mIBtnUserHead.setUrl(board.owner.avatar.getSquare());
				mIBtnUserHead.displayWithMemory();
				// onClick reads the owner id from this tag. Before initView runs the tag is unset,
				// so a tap is ignored.
				mIBtnUserHead.setTag(board.owner.userid);
				mTvUserName.setText(board.owner.username);
				mTvTitle.setText(board.owner.username + "的画板");
			}
			mTvPins.setText(board.pinCount + "采集");
			mTvFollows.setText(board.followerCount + "关注");
			// The follow button receives the board id and its current following state.
			mBtnFollow.init(board.boardid, board.following);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.ibtn_head:
			final String userid = (String) v.getTag();
			if (userid == null) {
				break;
			}
			final AragsOfReplace args = new AragsOfReplace(true,
					FragmentFactory.FragmentType.UserDetail, ActionOfReplace.Itself, userid);
			MainActivity.add(getRefAct(), args);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFirstViewCreatedComplete() {
		getUILoader().executeTwice(
				UILoadFactory.getIntance(UILoadFactory.UILoadTAG.BoardDetail, mBoardId),
				new UICallback<Board>() {

					@Override
					public void onPre(UIResult<Board> result) {

					}

					@Override
					public void onPost(UIResult<Board> result, Board object) {
						// A failed load is printed and the header stays empty. Only a successful
						// result reaches initView.
						if (result.hasEx()) {
							result.getEx().printStackTrace();
						} else {
							BoardFragment.this.initView(object);
						}
					}
				});

		final ArgsLazyPtrPlaListView args = new ArgsLazyPtrPlaListView(
				WaterfallAdapter.WaterfallAdapterType.Board, PullToRefreshBase.Mode.BOTH,
				UILoadFactory.getIntance(UILoadFactory.UILoadTAG.BoardPins, mBoardId));

		final Fragment fragment = FragmentFactory.getInstance(
				FragmentFactory.FragmentType.LazyPtrPlaListView, args);
		// The child fragment manager keeps the pin list nested inside this fragment, so the list
		// goes with it when this fragment is removed.
		final FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		// replace is used rather than add, so a repeat call swaps the list instead of stacking a
		// second one.
		ft.replace(R.id.layout_board_contain, fragment);
		ft.commit();
	}
}
