/*
 * Builds the menu from view_menu and sends each feed choice through show, which pops the current
 * fragment, puts in the new one and closes the menu, in that order. Category rows come from the
 * adapter set when the Categorys load started in onStart succeeds; until then the list has no
 * adapter and so no rows to tap. The user button opens sign-in instead while nobody is signed in,
 * and the settings button starts an activity without replacing anything.
 */
package com.huaban.android.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.SettingActivity;
import com.huaban.android.activity.SignInActivity;
import com.huaban.android.adapter.CategoryTagsAdapter;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.ArgsCategoryFragment;
import com.huaban.android.fragment.CategoryFragment;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.api.model.Category;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The main screen's left sliding menu, which MainActivity puts behind the content: the user (sign
 * in when nobody is), the home feed, the followed pins, the settings, and the categories with the
 * search box above them (CategoryTagsAdapter), loaded from the API when the screen starts. A feed
 * replaces the content and the menu closes, after which the feed loads.
 */
public class MenuView extends BaseView implements View.OnClickListener {

	private final StickyListHeadersListView mListView;

	public MenuView(Context ctx, SlidingMenu sm) {
		super(ctx, sm);
		mView = View.inflate(ctx, R.layout.view_menu, null);
		mListView = (StickyListHeadersListView) mView.findViewById(R.id.listview_menu);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This is the adapter onStart set; marking the row and notifying redraws the
				// highlight before the feed changes.
				CategoryTagsAdapter adapter = (CategoryTagsAdapter) mListView.getAdapter();
				adapter.setSelectPosition(position);
				adapter.notifyDataSetChanged();
				// "all" has no category; "popular" has no subcategories.
				Category category = adapter.getCategory(position);
				// Positions 0 and 1 get CategoryWithoutSub, later ones CategoryWithSub; the row's
				// item doubles as its IUILoader, and a null category is titled with
				// category_tags_home.
				ArgsCategoryFragment args = new ArgsCategoryFragment(position < 2
						? CategoryFragment.CategoryType.CategoryWithoutSub : CategoryFragment.CategoryType.CategoryWithSub,
						(IUILoader) adapter.getItem(position), category == null
						? mContext.getString(R.string.category_tags_home) : category.categoryName, category);
				show(new AragsOfReplace(false, FragmentFactory.FragmentType.Category, ActionOfReplace.FromSlidingMenu, args));
			}
		});
		mView.findViewById(R.id.btn_menu_user).setOnClickListener(this);
		mView.findViewById(R.id.btn_menu_home).setOnClickListener(this);
		mView.findViewById(R.id.btn_menu_follow).setOnClickListener(this);
		mView.findViewById(R.id.btn_menu_setting).setOnClickListener(this);
	}

	public void onStart() {
		// Each onPost that succeeds sets a new adapter, dropping the previous list and its
		// selected row.
		getAppContext().getUILoader().executeTwice(UILoadFactory.getIntance(UILoadFactory.UILoadTAG.Categorys),
				new UICallback<HashMap<String, Category>>() {
					@Override
					public void onPre(UIResult<HashMap<String, Category>> result) {
					}

					@Override
					public void onPost(UIResult<HashMap<String, Category>> result, HashMap<String, Category> categorys) {
						// On failure the list keeps whatever adapter it had (none on a first
						// load); the error is only printed.
						if (result.hasEx()) {
							result.getEx().printStackTrace();
						} else {
							mListView.setAdapter(new CategoryTagsAdapter(mContext, categorys));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		AragsOfReplace args;
		switch (v.getId()) {
			case R.id.btn_menu_user:
				// Signed out: sign-in opens and the menu stays as it is, since show is skipped.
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
			// Of the four buttons given this listener, only btn_menu_setting reaches here; it
			// opens settings without touching the fragments or the menu.
			default:
				SettingActivity.show(mContext);
				return;
		}
		show(args);
	}

	private void show(AragsOfReplace args) {
		// Pop first, so the new feed doesn't stack on the old one; toggling last closes the menu,
		// which was open for the click.
		MainActivity.popFragment(mContext);
		MainActivity.replace(mContext, args);
		MainActivity.toggleSlidingMenu(mContext);
	}
}
