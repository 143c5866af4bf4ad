package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

/**
 * Pages the latest pins 20 at a time through the category API. Only the disk cache is used.
 */
public class LastestPinsImpl extends IUILoader{
	   
    private static final String TAG = "LastestPinsImpl";
    private static final long serialVersionUID = 1L;
    private ArrayList<Pin> mPins;
    
    public LastestPinsImpl() {}
    

	@Override
	public Object getObjectFromMemory(AppContext actx) {
        return null;
    }

    public Object getObjectFromFile(AppContext actx) {
        // A restored list reseeds both cursors so later newer/older calls continue from it.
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
    public Object getCurrent(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().getPins("", APIBase.Key.Current, null, 20);
        if (pins != null) {
            mPins = pins;
            saveMax(mPins);
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getNewer(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().getPins("", APIBase.Key.Newer, strSincePinid, 20);
        // Merging needs an existing list; otherwise null is returned and the fetched page is
        // dropped.
        if (pins != null && mPins != null) {
            // The newer page is put ahead of the old list, and only the since cursor moves.
            pins.addAll(mPins);
            mPins = pins;
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().getPins("", APIBase.Key.Older, strMaxPinid, 20);
        if (pins != null && mPins != null) {
            // The older page is appended, and the max cursor follows the new tail.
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
