package com.huaban.android.homewidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class GridViewAdapterService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Supplies the media thumbnail grid factory for each widget collection request.
        return new GridRemoteViewFactory(getApplicationContext(), intent);
    }
}
