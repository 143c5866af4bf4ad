package com.huaban.android.uiloadimpl.user;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.User;

import java.util.ArrayList;

public class UserFollowsImpl extends IUILoader {

	private static final String TAG = "UserFollowsImpl";
	private static final long serialVersionUID = 1L;
	private String mUserId;
	private ArrayList<User> mFollows;
	


	public UserFollowsImpl(String strUserId) {

		mUserId = strUserId;
	}

	@Override
	public Object getObjectFromMemory(AppContext actx) {
		return null;
	}

	
	@Override
	public void saveMemoryCache(AppContext actx, Object obj, int type) {
		
	}

	@Override
	public Object getObjectFromFile(AppContext actx) {
	  
		// A list restored from file sets both markers, as a fresh getCurrent does.
		ArrayList<User> follows = (ArrayList<User>) super.getObjectFromFile(actx);
		if (follows != null) {
			mFollows = follows;
			saveMaxSeq( follows);
			saveSinceSeq( follows);
		}
		return follows;
	}




	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		ArrayList<User> users =  actx.getHBAPIHelper().getAPI().getUserAPI()
		.getFollowings(mUserId, APIBase.Key.Current, null, 40);
		if (users != null) {
			mFollows = users;
			saveMaxSeq(users);
			saveSinceSeq(users);
		}
		return mFollows;
	}

	@Override
	public Object getNewer(AppContext actx) throws APIException {
		 ArrayList<User> users = actx.getHBAPIHelper().getAPI().getUserAPI()
					.getFollowings(mUserId, APIBase.Key.Newer, strSinceSeq, 40);
			// Skipped until getCurrent or a file load has set mFollows.
			if (users != null && mFollows != null) {
				// Newer follows go in front: the old list is appended to the fresh page, which
				// then becomes mFollows. Only the since marker moves.
				users.addAll(mFollows);
				mFollows = users;
				saveSinceSeq(mFollows);		
			}
			return mFollows;
	}

	@Override
	public Object getOlder(AppContext actx) throws APIException {
		 ArrayList<User> users = actx.getHBAPIHelper().getAPI().getUserAPI()
					.getFollowings(mUserId, APIBase.Key.Older, strMaxSeq, 40);
			if (users != null && mFollows != null) {
				// Older follows go at the end, and only the max marker moves.
				mFollows.addAll(users);
				saveMaxSeq(mFollows);		
			}
			return mFollows;
	}

	@Override
	public String getFileName() {
		return "UserFollowsImpl" + mUserId;
	}


}
