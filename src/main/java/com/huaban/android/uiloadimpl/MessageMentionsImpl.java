/*
 * Loads mentions from the message API by page number, 50 per page, rather than by id cursors.
 * getCurrent resets mCurrentPage to 1 and replaces mPins with that page, and getOlder asks for the
 * following page and appends it. A file restore replaces mPins but leaves the page counter as it
 * is. Memory saving is a no-op and getNewer returns null.
 */
package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

public class MessageMentionsImpl extends IUILoader {
	   
    private static final String TAG = "MessageMentionsImpl";
    private int mCurrentPage = 1;
    /**
     * The page size is held as a string because getMentions takes both its arguments as strings.
     */
    private String mPerPage = "50";
    private ArrayList<Pin> mPins;
    private static final long serialVersionUID = 1L;

    public MessageMentionsImpl() {}
    
    public Object getObjectFromFile(AppContext actx) {
        ArrayList<Pin> pins = (ArrayList<Pin>) super.getObjectFromFile(actx);
        if (pins != null) {
            mPins = pins;
        }
        return mPins;
    }

    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }
    


    @Override
    public Object getCurrent(AppContext actx) throws APIException {
        mCurrentPage = 1;
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getMessageAPI().getMentions(mPerPage, String.valueOf(mCurrentPage));
        if (pins != null) {
            mPins = pins;
        }
        return mPins;
    }

    @Override
    public Object getNewer(AppContext actx) throws APIException {
        return null;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {
        // The counter moves once the request returns, so the first getOlder after a refresh asks for
        // page 2.
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getMessageAPI().getMentions(mPerPage, String.valueOf(mCurrentPage + 1));
        // The counter moves whether or not pins came back. It does not move if getMentions throws,
        // because that skips this line.
        mCurrentPage++;
        if (pins != null) {
            // Starts an empty list so that a getOlder before any load still keeps its page.
            if (mPins == null) {
                mPins = new ArrayList<Pin>();
            }
            mPins.addAll(pins);
        }
        return mPins;
    }


	@Override
	public String getFileName() {
		return TAG;
	}

}
