package com.huaban.android.uiloadimpl.user;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.User;

import java.util.ArrayList;

public class UserFansImpl extends IUILoader {

	private static final String TAG = "UserFansImpl";
	private static final long serialVersionUID = 1L;
	private String mUserId;
	private ArrayList<User> mFans;
	


	public UserFansImpl(String strUserId) {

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
		ArrayList<User> fans = (ArrayList<User>) super.getObjectFromFile(actx);
		if (fans != null) {
			mFans = fans;
			saveMaxSeq(fans);
			saveSinceSeq(fans);
		}
		return fans;
	}



	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		ArrayList<User> users =  actx.getHBAPIHelper().getAPI().getUserAPI()
		.getFans(mUserId, APIBase.Key.Current, null, 40);
		if (users != null) {
			mFans = users;
			saveMaxSeq(users);
			saveSinceSeq(users);
		}
		return mFans;
	}

	@Override
	public Object getNewer(AppContext actx) throws APIException {
		 ArrayList<User> users = actx.getHBAPIHelper().getAPI().getUserAPI()
					.getFans(mUserId, APIBase.Key.Newer, strSinceSeq, 40);
			// Skipped until getCurrent or a file load has set mFans.
			if (users != null && mFans != null) {
				// Newer fans go in front: the old list is appended to the fresh page, which then
				// becomes mFans. Only the since marker moves.
				users.addAll(mFans);
				mFans = users;
				saveSinceSeq(mFans);		
			}
			return mFans;
	}

	@Override
	public Object getOlder(AppContext actx) throws APIException {
		 ArrayList<User> users = actx.getHBAPIHelper().getAPI().getUserAPI()
					.getFans(mUserId, APIBase.Key.Older, strMaxSeq, 40);
			if (users != null && mFans != null) {
				// Older fans go at the end, and only the max marker moves.
				mFans.addAll(users);
				saveMaxSeq(mFans);		
			}
			return mFans;
	}

	@Override
	public String getFileName() {
		return "UserFansImpl" + mUserId;
	}


}
