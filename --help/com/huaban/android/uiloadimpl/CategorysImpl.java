package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Category;

import java.util.HashMap;

/**
 * Loads the whole category map in one request, with no paging, so getNewer and getOlder return
 * null. Only the disk cache is used; the memory cache is off.
 */
public class CategorysImpl extends IUILoader {
        
    private static final String TAG = "CategorysImpl";
    
    public CategorysImpl() {
    }
    
    @Override
	public Object getObjectFromMemory(AppContext actx) {
        return null;
    }

    public Object getObjectFromFile(AppContext actx) {
        return super.getObjectFromFile(actx);
    }
    
    @Override 
    public void saveDiskCache(AppContext actx, Object o, int mode) {
        super.saveDiskCache(actx, o, mode);
    }
    
    @Override
    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }
    
    @Override
    public HashMap<String, Category> getCurrent(AppContext actx) throws APIException {
        HashMap<String, Category> categorys = actx.getHBAPIHelper().getAPI().getCategoryAPI().getHashmap();
        return categorys;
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
		// One fixed file name, so every instance shares the same cached map.
		return TAG;
	}
	



}
