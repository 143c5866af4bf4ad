package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages the pins of followed users, 20 at a time. Only the disk cache is used.
 */
public class FollowPinsImapl extends IUILoader {
    
    private static final String TAG = "Follow";
    ArrayList<Pin> mPins;
    
    @Override 
    public void saveDiskCache(AppContext actx, Object o, int mode) {
        super.saveDiskCache(actx, o, mode);
    }
    
    @Override
    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }

	@Override
	public Object getObjectFromMemory(AppContext actx) {
        return null;
    }

    public Object getObjectFromFile(AppContext actx) {
        // A restored list reseeds both cursors so paging resumes from it.
        ArrayList<Pin> pins = (ArrayList<Pin>) super.getObjectFromFile(actx);
        if (pins != null) {
            mPins = pins;
            saveMax(mPins);
            saveSince(mPins);
        }
        return pins;
    }

    @Override
    public Object getCurrent(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getFollowingPins(APIBase.Key.Current, null, 20);
        if (pins != null) {
            mPins = pins;
            saveMax(pins);
            saveSince(pins);
        }
        return mPins;
    }

    @Override
    public Object getNewer(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getFollowingPins(APIBase.Key.Newer, strSincePinid, 20);
        if (pins != null && mPins != null) {
            // Unlike the other pin loaders here, the Newer page is reversed before it is put ahead
            // of the existing list. The merged order depends on this.
            Collections.reverse(pins);
            pins.addAll(mPins);
            mPins = pins;
            // The tail is unchanged, so only the since cursor moves.
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {

        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getFollowingPins(APIBase.Key.Older, strMaxPinid, 20);
        if (pins != null && mPins != null) {
            // The older page is appended, and the max cursor follows the new tail.
            mPins.addAll(pins);
            saveMax(mPins);
        }
        return mPins;
    }

	@Override
	public String getFileName() {
		// A fixed file name, not keyed by user.
		return TAG;
	}

}
