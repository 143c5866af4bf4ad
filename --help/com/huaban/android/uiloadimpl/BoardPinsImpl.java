package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

/**
 * Loads a board's pins 20 at a time. mPins holds the merged list, and saveSince/saveMax refresh
 * the inherited strSincePinid/strMaxPinid cursors that getNewer/getOlder send.
 */
public class BoardPinsImpl extends IUILoader {

    private static final String TAG = "BoardPinsImpl";
    private String mBoardId;
    private static final long serialVersionUID = 1L;
    private ArrayList<Pin> mPins;

    public BoardPinsImpl(String boardid) {
        this.mBoardId = boardid;
    }
    
    /**
     * With this constructor, setBoardId must be called before any load, or mBoardId stays null.
     */
    public BoardPinsImpl() {
    }
    
    public void setBoardId(String id) {
        mBoardId = id;
    }

    public Object getObjectFromMemory(AppContext actx) {
        // A restored list also reseeds both cursors, so paging carries on from the cached pins
        // without a fresh getCurrent.
        ArrayList<Pin> pins = (ArrayList<Pin>) super.getObjectFromMemory(actx);
        if (pins != null) {
            mPins = pins;
            saveMax(mPins);
            saveSince(mPins);
        }
        return pins;
    }

    public Object getObjectFromFile(AppContext actx) {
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
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getBoardAPI().getPins(mBoardId, APIBase.Key.Current, null, 20);
        if (pins != null) {
            mPins = pins;
            saveMax(mPins);
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getNewer(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getBoardAPI().getPins(mBoardId, APIBase.Key.Newer, strSincePinid, 20);
        // Before any list is loaded (mPins null), the fetched page is dropped and null is
        // returned.
        if (pins != null && mPins != null) {
            // Newer pins go in front: the fetched page first, then the existing list. Only the
            // since cursor moves, because the tail is unchanged.
            pins.addAll(mPins);
            mPins = pins;
            saveSince(mPins);
        }
        return mPins;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getBoardAPI().getPins(mBoardId, APIBase.Key.Older, strMaxPinid, 20);
        if (pins != null && mPins != null) {
            // Older pins go on the end, so only the max cursor needs updating.
            mPins.addAll(pins);
            saveMax(mPins);
        }
        return mPins;
    }

    @Override
    public String getFileName() {
        return TAG + mBoardId;
    }

   

}
