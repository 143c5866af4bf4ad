package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

/**
 * Pages popular pins 20 at a time. The memory cache is off, and the disk cache restores the list.
 */
public class PopularPinsImpl extends IUILoader {
	   
    private static final String TAG = "PopularPins";
    private static final long serialVersionUID = 1L;
    private ArrayList<Pin> mPins;
    
    public PopularPinsImpl() {
    }

    @Override
    public Object getObjectFromMemory(AppContext actx) {
        return null;
    }

    public Object getObjectFromFile(AppContext actx) {
        // A restored list reseeds both cursors so paging resumes from the cached pins.
        ArrayList<Pin> pins = (ArrayList<Pin>) super.getObjectFromFile(actx);
        if (pins != null) {
            mPins = pins;
            saveMax(mPins);
            saveSince(mPins);
        }
        return pins;
    }
    
    @Override 
    public void saveDiskCache(AppContext actx, Object o, int mode) {
        super.saveDiskCache(actx, o, mode);
    }
    
    @Override
    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }


    @Override
    public ArrayList<Pin> getCurrent(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getPinAPI().
                getPopularPins(APIBase.Key.Current, null, 20);
        if (pins != null) {
            mPins = pins;
            saveMax(mPins);
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public ArrayList<Pin> getNewer(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getPinAPI().
                getPopularPins(APIBase.Key.Newer, strSincePinid, 20);
        // With no list yet loaded, the newer page is dropped and null is returned.
        if (pins != null && mPins != null) {
            // New pins go first, and only the since cursor moves because the tail is unchanged.
            pins.addAll(mPins);
            mPins = pins;
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getPinAPI().
                getPopularPins(APIBase.Key.Older, strMaxPinid, 20);
        if (pins != null && mPins != null) {
            // Older pins are appended, and the max cursor follows the new tail.
            mPins.addAll(pins);
            saveMax(mPins);
        }
        return mPins;
    }

	@Override
	public String getFileName() {
		return TAG;
	}

}
