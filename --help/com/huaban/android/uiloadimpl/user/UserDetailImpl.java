package com.huaban.android.uiloadimpl.user;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.User;

/**
 * Loads one user profile; the inherited cache hooks are not overridden.
 */
public class UserDetailImpl extends IUILoader {

	private static final String TAG = "UserDetailImpl";
	private static final long serialVersionUID = 1L;
	private String mUserId;
	

	public UserDetailImpl(String strUserId) {

		mUserId = strUserId;
	}

	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		// The user is returned as fetched and not kept in a field.
		User user = actx.getHBAPIHelper().getAPI().getUserAPI().get(mUserId);
        return user;
	}

	@Override
	public Object getNewer(AppContext actx) throws APIException {
		return null;
	}

	@Override
	public Object getOlder(AppContext actx) throws APIException {
		return null;
	}

	@Override
	public String getFileName() {
		return "UserDetailImpl" + mUserId;
	}


}
