/*
 * Builds a user's profile page from a user id. The header comes from a detail load, and a radio
 * group swaps tab content into a child container. onCreateView binds the views and switches the
 * header to "own profile" mode when the id matches the signed-in user. onFirstViewCreatedComplete
 * opens the side menu and loads the user details. Each delivered result fills the header, stores
 * mUser, saves it as the current user when it is that user, and updates the side sub-menu. The
 * first result also selects the boards tab. mUser is shared with the about tab, which receives
 * whatever value mUser holds at the moment that tab is checked.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.widget.FollowUserCb;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.User;

public class UserInfoFragment extends LazyReplaceHBFragment implements
		View.OnClickListener {

	HBIBtn 			mIBtnUserHead;
	TextView 		mTvUserName;
	Button 			mBtnMyMessage;
	FollowUserCb 	mBtnFollow;
	RadioButton 	mBtnUserBoards;
	RadioButton 	mBtnUserPins;
	RadioButton 	mBtnUserLikes;
	RadioButton 	mBtnAbout;
	
	Button 			mBtnBack;
	TextView 		mTvTitle;
	Button 			mBtnFansAndFollows;

	RadioGroup  	mRgUserInfo;

	String  		mUserId;
	User			mUser;

	public static UserInfoFragment newInstance(ActionOfReplace action,
			String userid) {
		UserInfoFragment fragment = new UserInfoFragment();
		Bundle b = new Bundle();
		b.putString("userid", userid);
		// putAction adds the replace action to the same Bundle that carries the user id.
		putAction(b, action);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mUserId = args.getString("userid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_info, null);

		mIBtnUserHead   = (HBIBtn) view.findViewById(R.id.ibtn_head);
		mTvUserName     = (TextView) view.findViewById(R.id.tv_name);
		mBtnMyMessage   = (Button) view.findViewById(R.id.btn_my_message);
		mBtnFollow 		= (FollowUserCb) view.findViewById(R.id.btn_follow);
		mBtnUserBoards  = (RadioButton) view.findViewById(R.id.btn_board);
		mBtnUserPins  	= (RadioButton) view.findViewById(R.id.btn_pin);
		mBtnUserLikes   = (RadioButton) view.findViewById(R.id.btn_like);
		mBtnAbout 		= (RadioButton) view.findViewById(R.id.btn_about);
		mTvTitle 	    = (TextView) view.findViewById(R.id.tv_title);

		mBtnBack 			 = (Button) view.findViewById(R.id.btn_left);
		mBtnFansAndFollows   = (Button) view.findViewById(R.id.btn_fans_and_follows);

		mRgUserInfo = (RadioGroup) view.findViewById(R.id.rg_user_info);

		mBtnBack.setOnClickListener(this);

		// The same own-profile test is repeated in onClick. Here the back button becomes a menu
		// button with no text, follow is hidden, and the message button is shown.
		if (getCurrentUser() != null && getCurrentUser().userid.equals(mUserId)) {

			mBtnBack.setText("");
			mBtnBack.setBackgroundResource(R.drawable.selector_btn_title_menu);
			mBtnFollow.setVisibility(View.INVISIBLE);
			mBtnMyMessage.setVisibility(View.VISIBLE);
			mBtnMyMessage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) { 
					AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.UserMessage, ActionOfReplace.Itself);
					MainActivity.add(getRefAct(), args);
				}
			});
		}

		mRgUserInfo
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Each tab builds a fresh transaction on the child fragment manager and
						// replaces whatever is in layout_user_info_contain. Only the checked tab's
						// fragment is kept in the container.
						switch (checkedId) {
						case R.id.btn_pin: {
							FragmentTransaction pinsTransaction = getChildFragmentManager()
									.beginTransaction();
							ArgsLazyPtrPlaListView argsPins = new ArgsLazyPtrPlaListView();
							argsPins.mIUILoader = UILoadFactory.getIntance(
									UILoadFactory.UILoadTAG.UserPins, mUserId);
							// The pins and likes tabs use identical settings, with both pull
							// directions and the Full waterfall layout. They differ only in the
							// loader tag.
							argsPins.mMode = PullToRefreshBase.Mode.BOTH;
							argsPins.mType = WaterfallAdapter.WaterfallAdapterType.Full;
							Fragment pinsFragment = FragmentFactory
									.getInstance(
											FragmentFactory.FragmentType.LazyPtrPlaListView,
											argsPins);
							pinsTransaction.replace(
									R.id.layout_user_info_contain,
									pinsFragment);
							pinsTransaction.commit();
						}
							break;
						case R.id.btn_like: {
							FragmentTransaction likeTransaction = getChildFragmentManager()
									.beginTransaction();
							ArgsLazyPtrPlaListView argsLike = new ArgsLazyPtrPlaListView();
							argsLike.mIUILoader = UILoadFactory.getIntance(
									UILoadFactory.UILoadTAG.UserLikes, mUserId);
							argsLike.mMode = PullToRefreshBase.Mode.BOTH;
							argsLike.mType = WaterfallAdapter.WaterfallAdapterType.Full;
							Fragment likeFragment = FragmentFactory
									.getInstance(
											FragmentFactory.FragmentType.LazyPtrPlaListView,
											argsLike);
							likeTransaction.replace(
									R.id.layout_user_info_contain,
									likeFragment);
							likeTransaction.commit();
						}
							break;
						case R.id.btn_board: {
							FragmentTransaction ft = getChildFragmentManager()
									.beginTransaction();
							IUILoader uiloader = UILoadFactory.getIntance(
									UILoadFactory.UILoadTAG.UserBoards,
									mUserId);
							// The boards tab passes the loader itself to FragmentFactory instead
							// of an ArgsLazyPtrPlaListView.
							Fragment fragment = FragmentFactory.getInstance(
									FragmentFactory.FragmentType.UserBoards, uiloader);
							ft.replace(R.id.layout_user_info_contain, fragment);
							ft.commit();
						}
							break;
						case R.id.btn_about: {
							FragmentTransaction aboutTransaction = getChildFragmentManager()
							.beginTransaction();
					
							// mUser is null if this tab is checked before the detail load has
							// delivered a result.
							Fragment aboutFragment = UserAboutFragment.newInstance(mUser);
							aboutTransaction.replace(
									R.id.layout_user_info_contain,
									aboutFragment); 
							aboutTransaction.commit();
						}
							break;
						}
					}
				});
		mBtnFansAndFollows.setOnClickListener(this);

		return view;
	}

	@Override
	public void onFirstViewCreatedComplete() {
		// 开启侧滑菜单
		MainActivity.controlSlidingMenu(getRefAct(),
				MainActivity.SMAction.ShowSubUserMenu);
		// Because of the isFirst check below, later results for this load only refresh the header,
		// the stored user and the menu. Only the first result opens the boards tab.
		getUILoader().executeTwice(
				UILoadFactory
						.getIntance(UILoadFactory.UILoadTAG.UserDetail, mUserId),
				new UICallback<User>() {

					@Override
					public void onPre(UIResult<User> result) {
					}

					@Override
					public void onPost(UIResult<User> result, User object) {
						if (result.hasEx())
							result.getEx().printStackTrace();
						else {
							initView(object);
							mUser = object;
							// When the loaded profile is the signed-in user, setUser and saveUser
							// update the helper's copy with the fresh details.
							if (getCurrentUser() != null && getCurrentUser().userid.equals(object.userid)) {
								getAppContext().getHBAPIHelper().setUser(mUser);
								getAppContext().getHBAPIHelper().saveUser(mUser);
							}
							
							MainActivity.controlSlidingMenu(getRefAct(),
									MainActivity.SMAction.UpdateUserSubMenu, mUser);
							
							// performClick checks the boards radio button, which triggers
							// onCheckedChanged and its boards case to fill the container.
							if (result.isFirst())
								mBtnUserBoards.performClick();
						}
					}
				});
	}

	/**
	 * A null user changes nothing, and a user without an avatar keeps the current head image.
	 */
	private void initView(User user) {
		if (user != null) {
			if (user.avatar != null) {
				mIBtnUserHead.setUrl(user.avatar.getSquare());
				mIBtnUserHead.displayWithMemory();
			}
			mTvUserName.setText(user.username);
			// getString needs the fragment to be attached, so a detached fragment falls back to
			// literal labels. For example, boardCount 12 yields 12 followed by the board label.
			if (isAdded()) {
				mBtnUserBoards.setText(user.boardCount
						+ getString(R.string.user_info_board));
				mBtnUserLikes.setText(user.likeCount
						+ getString(R.string.user_info_like));
				mBtnUserPins
						.setText(user.pinCount
								+ getString(R.string.user_info_pin));
				// The about label is replaced only on the user's own profile; otherwise it keeps
				// its layout text.
				if (isCurrentUser(user.userid))
					mBtnAbout.setText(getString(R.string.user_info_about_me));
			} else {
				mBtnUserBoards.setText(user.boardCount + " 画板");
				mBtnUserLikes.setText(user.likeCount + " 赞");
				mBtnUserPins.setText(user.pinCount + " 采集");
				if (isCurrentUser(user.userid))
					mBtnAbout.setText("关于我");
			}
			mTvTitle.setText(user.username);

			mBtnFollow.init(user.userid, user.following);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: {
			// This matches the button set up in onCreateView. On the user's own profile it acts as
			// a menu toggle; on anyone else's it pops the back stack.
			if (getCurrentUser() != null && getCurrentUser().userid.equals(mUserId)) {
				MainActivity.shareSlidingMenu().toggle();
			} else {
				getFragmentManager().popBackStack();
			}
		}
			break;
		case R.id.btn_fans_and_follows: {
			MainActivity.shareSlidingMenu().showSecondaryMenu();
		}
			break;
		}
	}

}
