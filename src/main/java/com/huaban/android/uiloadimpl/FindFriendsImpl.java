/*
 * Fetches friend suggestions for one social network type through the other API, with memory
 * caching disabled and no paging. The cache file name joins a fixed prefix, the user id and the
 * type's strType, so each user and network pair gets its own file.
 */
package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.FindFriends;
import com.huaban.api.model.SNSType;

public class FindFriendsImpl extends IUILoader {

    String mUid;
    SNSType mType;
    public FindFriendsImpl(String uid, SNSType type) {
        mUid = uid;
        mType = type;
    }

    @Override
    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }

    @Override
    public Object getObjectFromMemory(AppContext actx) {
        return null;
    }

    @Override
    public Object getCurrent(AppContext actx) throws APIException {
       // mUid is not sent to the API; it only keys the cache file.
       FindFriends ff = actx.getHBAPIHelper().getAPI().getOtherAPI().findFriends(mType);
       return ff;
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
		// mType must be non-null here, because its strType is read to build the name.
		return "findfriends" + mUid+ mType.strType;
	}

}
