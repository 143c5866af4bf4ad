/*
 * Maps a UILoadTAG to a new IUILoader for that screen, passing entries of the varargs array to the
 * loader's constructor. Callers pick a tag from the nested enum and pass the identifiers that
 * loader needs: thirteen tags read one String, the two search-category tags read two, and seven
 * tags read none. Each call builds a fresh loader, with no caching or sharing between calls.
 */
package com.huaban.android.uiloadimpl;

import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.uiloadimpl.search.SearchBoardsImpl;
import com.huaban.android.uiloadimpl.search.SearchCategoryBoardsImpl;
import com.huaban.android.uiloadimpl.search.SearchCategoryPinsImpl;
import com.huaban.android.uiloadimpl.search.SearchPinsImpl;
import com.huaban.android.uiloadimpl.search.SearchUsersImpl;
import com.huaban.android.uiloadimpl.user.UserBoardsImpl;
import com.huaban.android.uiloadimpl.user.UserDetailImpl;
import com.huaban.android.uiloadimpl.user.UserFansImpl;
import com.huaban.android.uiloadimpl.user.UserFollowsImpl;
import com.huaban.android.uiloadimpl.user.UserLikesImpl;
import com.huaban.android.uiloadimpl.user.UserPinsImpl;

public class UILoadFactory {

	/**
	 * Preconditions: tag must not be null, since a switch on a null enum throws
	 * NullPointerException, and ob must hold as many Strings as the chosen constructor reads; too
	 * few entries throw ArrayIndexOutOfBoundsException and a non-String throws ClassCastException.
	 * Every constant has a case, so null comes back only for a constant added without one.
	 */
	public static IUILoader getIntance(UILoadTAG tag, Object... ob) {
		IUILoader iuiload = null;
		switch (tag) {
		case PopuloarPins:
			iuiload = new PopularPinsImpl();
			break;
		case Weeklies:
			iuiload = new WeekliesImpl();
			break;
		case FollowPins:
			iuiload = new FollowPinsImapl();
			break;
		case Categorys:
			iuiload = new CategorysImpl();
			break;
		case CategoryPins:
			iuiload = new CategoryPinsImpl((String) ob[0]);
			break;
		case LastestPins:
			iuiload = new LastestPinsImpl();
			break;

		case WeeklyDetail:
			iuiload = new WeeklyDetailImpl((String) ob[0]);
			break;
		case UserDetail:
			iuiload = new UserDetailImpl((String) ob[0]);
			break;
		case UserLikes:
			iuiload = new UserLikesImpl((String) ob[0]);
			break;
		case UserBoards:
			iuiload = new UserBoardsImpl((String) ob[0]);
			break;
		case UserPins:
			iuiload = new UserPinsImpl((String) ob[0]);
			break;
		case UserFans:
			iuiload = new UserFansImpl((String) ob[0]);
			break;
		case UserFollows:
			iuiload = new UserFollowsImpl((String) ob[0]);
			break;

		case BoardDetail:
			iuiload = new BoardDetailImpl((String) ob[0]);
			break;
		case BoardPins:
			iuiload = new BoardPinsImpl((String) ob[0]);
			break;
		case SearchPins:
			iuiload = new SearchPinsImpl((String) ob[0]);
			break;
		case SearchBoards:
			iuiload = new SearchBoardsImpl((String) ob[0]);
			break;
		case SearchUsers:
			iuiload = new SearchUsersImpl((String) ob[0]);
			break;
		case SearchCategoryPins:
			// Argument order matters: ob[0] and ob[1] go to the constructor in that order.
			iuiload = new SearchCategoryPinsImpl((String) ob[0],(String) ob[1]);
			break;
		case SearchCategoryBoards:
			iuiload = new SearchCategoryBoardsImpl((String) ob[0],(String) ob[1]);
			break;
		case MessageActivities:
			iuiload = new MessageActivitiesImpl();
			break;
		case MessageMentions:
			iuiload = new MessageMentionsImpl();
			break;
		}
		return iuiload;
	}

	static public enum UILoadTAG {
		PopuloarPins, Weeklies, FollowPins, Categorys, CategoryPins, LastestPins, WeeklyDetail, UserDetail, UserLikes, UserBoards, UserPins, UserFans, UserFollows, BoardDetail, BoardPins, SearchPins, SearchBoards, SearchUsers, SearchCategoryPins,SearchCategoryBoards,MessageActivities, MessageMentions
	}

}
