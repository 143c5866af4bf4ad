package com.huaban.android.uiloadimpl.user;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

/**
 * Unlike the other user loaders, this one uses saveMax and saveSince with the Pinid markers.
 */
public class UserPinsImpl extends IUILoader {

	private static final String TAG = "UserPinsImpl";
	private static final long serialVersionUID = 1L;
	private String mUserId;
    private ArrayList<Pin> mPins;
    
	public UserPinsImpl(String strUserId) {
		mUserId = strUserId;
	}
	
	 @Override
	 public Object getObjectFromMemory(AppContext actx) {
		 // A list found in memory or on file sets both markers, as a fresh getCurrent does.
		 ArrayList<Pin> pins = (ArrayList<Pin>) super.getObjectFromMemory(actx);
		
		if (pins != null) {
			mPins = pins;
			saveMax(pins);
			saveSince(pins);
		}
		return pins;
	}
	 
	@Override
	public Object getObjectFromFile(AppContext actx) {
		ArrayList<Pin> pins = (ArrayList<Pin>) super.getObjectFromFile(actx);
		if (pins != null) {
			mPins = pins;
			saveMax(pins);
			saveSince(pins);
		}
		return pins;
	}
	
	 @Override
	 public Object getCurrent(AppContext actx) throws APIException {
		 ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getPins(mUserId, APIBase.Key.Current, null, 20);
		 if (pins != null) {
			 mPins = pins;
			 saveMax(mPins);
			 saveSince(mPins);
		 }
		 return mPins;
	 }
	 @Override
	 public Object getNewer(AppContext actx) throws APIException {
		 ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getPins(mUserId, APIBase.Key.Newer, strSincePinid, 20);
		 // Skipped until mPins has been set by a cache restore or by getCurrent.
		 if (pins != null && mPins != null) {
			 // Newer pins go in front of the current list, and only the since marker moves.
			 pins.addAll(mPins);
			 mPins = pins;			 
			 saveSince(mPins);
		 }
		 return mPins;
	 }
	 @Override
	 public Object getOlder(AppContext actx) throws APIException {
		 ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getUserAPI().getPins(mUserId, APIBase.Key.Older, strMaxPinid, 20);
		 if (pins != null && mPins != null) {
			 mPins.addAll(pins);
			 saveMax(mPins);
		 }
		 return mPins;
	 }
	 @Override
	 public String getFileName() {
		 return "UserPinsImpl" + mUserId;
	 }

}
