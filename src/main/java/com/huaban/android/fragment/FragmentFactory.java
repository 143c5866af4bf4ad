/*
 * Builds screen fragments from a FragmentType and an untyped argument list. There are two
 * overloads. One forwards an ActionOfReplace to screens whose newInstance takes it, and the other
 * does not. Each case casts the elements of ob by position to the types its newInstance expects,
 * so callers must pass them in that order. A wrong type throws ClassCastException and too few
 * elements throw ArrayIndexOutOfBoundsException. Any type the chosen overload does not handle
 * leaves f null, so the same FragmentType can give a fragment from one overload and null from the
 * other.
 */
package com.huaban.android.fragment;

import android.support.v4.app.Fragment;

import com.huaban.android.adapter.UserListAdapter;
import com.huaban.android.fragment.weekly.WeeklyDetailFragment;
import com.huaban.android.fragment.weekly.WeeklyListFragment;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.view.NoResultView;
import com.huaban.api.model.Category;
import com.huaban.api.model.SNSType;
import com.huaban.api.model.Unread;

import java.util.ArrayList;

public class FragmentFactory {
	public static enum FragmentType {
		UserBoards,UserPins,UserLikes,UserDetail,UserMessage,Home,Category,DetailPin,BoardDetail,LazyPtrPlaListView,SearchResult,
		SearchCategory,SearchUser,WeeklyList,WeeklyDetail,AdsFragment,ShareFriend,FindFriends
	};

	/**
	 * Positional example: for SearchCategory, ob[0] must be a Category and ob[1] a String, in that
	 * order.
	 */
	public static Fragment getInstance(FragmentType type,ActionOfReplace aor,Object ...ob){
		Fragment f = null;
		switch (type){
			// The message screen is UserMessageMentionsFragment, which takes no Unread extra.
			case UserMessage:
				f = UserMessageMentionsFragment.newInstance();
				break;
			case Home:
				f = HomeFragment.newInstance(aor);
				break;
			case Category:
				f = CategoryFragment.newInstance(aor, (ArgsCategoryFragment)ob[0]);
				break;
			// FindFriends is handled only by this overload, while ShareFriend is handled only by
			// the one without an ActionOfReplace.
			case FindFriends:
				f = FindFriendsFragment.newInstance(aor);
				break;
			case UserDetail:
				f = UserInfoFragment.newInstance(aor,(String)ob[0]);
				break;
			case BoardDetail:
				f = BoardFragment.newInstance(aor,(String)ob[0]);
				break;
			case SearchResult:
				f = SearchFragment.newInstance(aor,(String)ob[0]);
				break;
			case SearchCategory:
				f = SearchCategoryFragment.newInstance(aor,(Category) ob[0],(String)ob[1]);
				break;
		}
		return f;
	}
	
	public static Fragment getInstance(FragmentType type,Object ...ob){
		Fragment f = null;
		
		switch (type){
			case LazyPtrPlaListView:
				f = LazyPtrPlaListViewFragment.newInstance((ArgsLazyPtrPlaListView) ob[0]);
				break;
			case WeeklyList:
				f = WeeklyListFragment.newInstance();
				break;
			case WeeklyDetail:
				f = WeeklyDetailFragment.newInstance((String) ob[0]);
				break;
			case UserBoards:
				// The argument count picks the newInstance overload: one element gives a loader
				// only, and two add a NoResultViewArgs. Any other count returns null.
				if(ob.length == 1)
					f = UserBoardsFragment.newInstance((IUILoader) ob[0]);
				else if(ob.length == 2)
					f = UserBoardsFragment.newInstance((IUILoader) ob[0],(NoResultView.NoResultViewArgs)ob[1]);
				break;
			case SearchUser:
				f = UserListViewFragment.newInstance((String) ob[0], (UserListAdapter.UserListViewTheme)ob[1]);
				break;
			case DetailPin:{
				// One element is a single String. Two are an ArrayList and an Integer position.
				// Three add an IUILoader.
				if(ob.length == 1)
					f = DetailPinFragment.newInstance((String) ob[0]);
				else if(ob.length == 2)
					f = DetailPinFragment.newInstance((ArrayList)ob[0],(Integer)ob[1]);
				else if(ob.length == 3)
					f = DetailPinFragment.newInstance((ArrayList)ob[0],(Integer)ob[1],(IUILoader)ob[2]);
				else if(ob.length == 4){
					
				}
				break;
			}
			case AdsFragment:
				f = AdsFragment.newInstance((String) ob[0]);
				break;
			case ShareFriend:
				// ob[0] must be the SNSType that the sharing screen loads friends and sends
				// invites for.
				f = FindFriendsWithSnsFragment.newInstance((SNSType)ob[0]);
				break;
		}
		return f;
	}
}
