package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

/**
 * Pages a category's favorite pins 20 at a time. The memory cache is off here (nothing is stored
 * or read), so only the disk cache restores a list.
 */
public class CategoryPinsImpl extends IUILoader {
        
    private static final String TAG = "CategoryPinsImpl";
    private String mStrCategory;
    private ArrayList<Pin> mPins;
    
    public CategoryPinsImpl(String category) {
        mStrCategory = category;
    }

	@Override
	public Object getObjectFromMemory(AppContext actx) {
        return null;
    }

    public Object getObjectFromFile(AppContext actx) {
        // A restored list reseeds both paging cursors, as getCurrent does.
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
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().
                getFavoritePins(mStrCategory, APIBase.Key.Current, null, 20);
        if (pins != null) {
            mPins = pins;
            saveMax(mPins);
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getNewer(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().
                getFavoritePins(mStrCategory, APIBase.Key.Newer, strSincePinid, 20);
        // Newer or older results are merged only after a list exists; otherwise null is returned.
        if (pins != null && mPins != null) {
            // The new page goes ahead of the old list, and only the since cursor changes.
            pins.addAll(mPins);
            mPins = pins;
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().
                getFavoritePins(mStrCategory, APIBase.Key.Older, strMaxPinid, 20);
        if (pins != null && mPins != null) {
            // Older pins are appended and only the max cursor is moved.
            mPins.addAll(pins);
            saveMax(mPins);
        }
        return mPins;
    }

	@Override
	public String getFileName() {
		// The cache file name is keyed by category.
		return TAG + mStrCategory;
	}

}
