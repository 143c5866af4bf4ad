package com.huaban.android.view;

import android.content.Context;
import android.view.View;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.SettingActivity;
import com.huaban.android.activity.SignInActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.ArgsCategoryFragment;
import com.huaban.android.fragment.CategoryFragment;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.slidingmenu.lib.SlidingMenu;

/**
 * The main screen's left sliding menu, which MainActivity puts behind the content: the user (sign
 * in when nobody is), the home feed, the followed pins and the settings. A feed replaces the
 * content and the menu closes, after which the feed loads.
 */
public class MenuView extends BaseView implements View.OnClickListener {

	public MenuView(Context ctx, SlidingMenu sm) {
		super(ctx, sm);
		mView = View.inflate(ctx, R.layout.view_menu, null);
		mView.findViewById(R.id.btn_menu_user).setOnClickListener(this);
		mView.findViewById(R.id.btn_menu_home).setOnClickListener(this);
		mView.findViewById(R.id.btn_menu_follow).setOnClickListener(this);
		mView.findViewById(R.id.btn_menu_setting).setOnClickListener(this);
	}

	public void onStart() {
	}

	@Override
	public void onClick(View v) {
		AragsOfReplace args;
		switch (v.getId()) {
			case R.id.btn_menu_user:
				if (getCurrentUser() == null) {
					SignInActivity.show(mContext);
					return;
				}
				args = new AragsOfReplace(false, FragmentFactory.FragmentType.UserDetail,
						ActionOfReplace.FromSlidingMenu, getCurrentUser().userid);
				break;
			case R.id.btn_menu_home:
				args = new AragsOfReplace(false, FragmentFactory.FragmentType.Home, ActionOfReplace.FromSlidingMenu);
				break;
			case R.id.btn_menu_follow:
				args = new AragsOfReplace(false, FragmentFactory.FragmentType.Category, ActionOfReplace.FromSlidingMenu,
						new ArgsCategoryFragment(CategoryFragment.CategoryType.CategoryWithoutSub,
								UILoadFactory.getIntance(UILoadFactory.UILoadTAG.FollowPins),
								mContext.getString(R.string.menu_my_follow), null));
				break;
			default:
				SettingActivity.show(mContext);
				return;
		}
		MainActivity.popFragment(mContext);
		MainActivity.replace(mContext, args);
		MainActivity.toggleSlidingMenu(mContext);
	}
}
