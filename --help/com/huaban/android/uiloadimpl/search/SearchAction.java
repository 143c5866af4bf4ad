package com.huaban.android.uiloadimpl.search;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;

public class SearchAction extends IUIAction{

	private String mQuery;
	
	@Override
	public Object action(AppContext actx) throws APIException {
		// Searches for the query stored by setArgs, which reads only the first argument; the other
		// two are null.
		return actx.getHBAPIHelper().getAPI().getSearchAPI().search(mQuery, null, null);
	}
	
	@Override
    public void setArgs(Object... objs) {
        mQuery = (String) objs[0];
    }
	
	 
}
