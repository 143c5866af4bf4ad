package com.huaban.android.homewidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class FollowPinsAdapterService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Supplies the followed-pins grid factory for each widget collection request.
        return new FollowPinsRemoteViewFactory(getApplicationContext(), intent);
    }

}
