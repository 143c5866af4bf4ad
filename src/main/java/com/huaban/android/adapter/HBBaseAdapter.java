/*
 * Base adapter that keeps the context and caches the screen width from AppContext on first
 * request; a cached value of zero triggers another fetch.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.huaban.android.AppContext;

public abstract class HBBaseAdapter extends BaseAdapter{
	
	protected Context mContext;
	private int mScreenWidth;
	
	public HBBaseAdapter(Context context){
		mContext = context;
	}
	
	protected int getScreenWidth(){
		if(mScreenWidth == 0)
			mScreenWidth = AppContext.getInstance(mContext).getScreenWidth(mContext);
		return mScreenWidth;
	}
}
