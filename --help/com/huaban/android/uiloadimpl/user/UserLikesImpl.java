package com.huaban.android.uiloadimpl.user;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

public class UserLikesImpl extends IUILoader {

	private static final String TAG = "UserLikesImpl";
	private static final long serialVersionUID = 1L;
	private String mUserId;
    private ArrayList<Pin> mPins;
    
	public UserLikesImpl(String strUserId) {
		mUserId = strUserId;
	}
	
	 @Override
	public Object getObjectFromFile(AppContext actx) {
		// A list restored from file sets both markers, as a fresh getCurrent does.
		ArrayList<Pin> likes = (ArrayList<Pin>) super.getObjectFromFile(actx);
		if (likes != null) {
			mPins = likes;
			saveMaxSeq(likes);
			saveSinceSeq(likes);
		}
		return likes;
	}
	 @Override
	 public void saveMemoryCache(AppContext actx, Object obj, int type) {
		 
	 }
	
	 @Override
	 public Object getCurrent(AppContext actx) throws APIException {
		 ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getLikes(mUserId, APIBase.Key.Current, null, 20);
		 if (pins != null) {
			 mPins = pins;
			 saveMaxSeq(mPins);
			 saveSinceSeq(mPins);
		 }
		 return mPins;
	 }
	 @Override
	 public Object getNewer(AppContext actx) throws APIException {
		 ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getLikes(mUserId, APIBase.Key.Newer, strSinceSeq, 20);
		 // Skipped until getCurrent or a file load has set mPins.
		 if (pins != null && mPins != null) {
			 // Newer likes go in front of the current list, and only the since marker moves.
			 pins.addAll(mPins);
			 mPins = pins;			 
			 saveSinceSeq(mPins);
		 }
		 return mPins;
	 }
	 @Override
	 public Object getOlder(AppContext actx) throws APIException {
		 ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getLikes(mUserId, APIBase.Key.Older, strMaxSeq, 20);
		 if (pins != null && mPins != null) {
			 // Older likes go at the end, and only the max marker moves.
			 mPins.addAll(pins);
			 saveMaxSeq(mPins);
		 }
		 return mPins;
	 }
	 @Override
	 public String getFileName() {
		 return "UserLikesImpl" + mUserId;
	 }

}
