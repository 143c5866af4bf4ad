/*
 * Loads activity feeds from the message API, 40 per request, and pages only toward older items. It
 * uses its own cursor, mMaxFeedId, instead of the inherited pin cursors. getCurrent or a file
 * restore replaces mFeeds and sets the cursor from its last feed. getOlder appends the next batch
 * and moves the cursor to that batch's last feed. Memory saving is a no-op and getNewer returns
 * null.
 */
package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Feed;

import java.util.ArrayList;
import java.util.List;

public class MessageActivitiesImpl extends IUILoader {
	   
    private static final String TAG = "MessageActivitiesImpl";
    private ArrayList<Feed> mFeeds;
    private static final long serialVersionUID = 1L;
    private String mMaxFeedId;
    
    public MessageActivitiesImpl() {}
    
    /**
     * Uses the id of the last feed as the cursor. A null or empty list keeps the previous cursor,
     * so a batch of 0 feeds makes the next call page from the same point.
     */
    private void saveMaxFeedId(List<Feed> feeds) {
        if (feeds != null && feeds.size() > 0) {
            // With 40 feeds, index 39 supplies the cursor.
            int lastFeeds = feeds.size() - 1;
            mMaxFeedId = String.valueOf(feeds.get(lastFeeds).mFeedId);
        }
    }
    
    public Object getObjectFromFile(AppContext actx) {
        ArrayList<Feed> feeds = (ArrayList<Feed>) super.getObjectFromFile(actx);
        if (feeds != null) {
            mFeeds = feeds;
            saveMaxFeedId(mFeeds);
        }
        return mFeeds;
    }

    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }

    @Override
    public Object getCurrent(AppContext actx) throws APIException {
        ArrayList<Feed> feeds = actx.getHBAPIHelper().getAPI().getMessageAPI().getActivities(APIBase.Key.Current, null, 40);
        if (feeds != null) {
            mFeeds = feeds;
            saveMaxFeedId(mFeeds);
        }
        return mFeeds;
    }

    @Override
    public Object getNewer(AppContext actx) throws APIException {
        return null;
    }

    @Override
    public Object getOlder(AppContext actx) throws APIException {
        // Before any load mMaxFeedId is still null, and that null is what gets passed as the
        // cursor.
        ArrayList<Feed> feeds = actx.getHBAPIHelper().getAPI().getMessageAPI().getActivities(APIBase.Key.Older, mMaxFeedId, 40);
        if (feeds != null) {
            // Unlike the pin loaders, this starts an empty list, so a first getOlder still keeps
            // its batch.
            if (mFeeds == null) {
                mFeeds = new ArrayList<Feed>();
            }
            mFeeds.addAll(feeds);
            // The cursor is taken from the new batch alone. After the append, that batch is also
            // the tail of mFeeds.
            saveMaxFeedId(feeds);
        }
        return mFeeds;
    }


	@Override
	public String getFileName() {
		return TAG;
	}

}
