/*
 * Builds the rows of the widget's pin grid from the follow rows that DataService writes.
 * onDataSetChanged reopens the cursor on HBDataProvider's follow URI and rereads the column count
 * from the "widget_column" preference, which defaults to 3. Each row then takes the next mColumn
 * cursor rows and points its image slots at the files DataService caches.
 */
package com.huaban.android.homewidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.huaban.android.R;
import com.huaban.android.kit.Constants;

import java.io.File;

/**
 * 图片网格的适配器，查询cache的图片
 */
class FollowPinsRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {

    /** 每行显示的列数. */
    private int mColumn;

    Context mContext;
    private Cursor mCursor;
    int mAppWidgetId;

    /**
     * The column count is read here, in onCreate and in onDataSetChanged, so a change to the
     * preference takes effect on the next data refresh.
     */
    FollowPinsRemoteViewFactory(final Context context, final Intent _intent) {
        mContext = context;
        mAppWidgetId = _intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        
        String column = PreferenceManager.getDefaultSharedPreferences(mContext).getString("widget_column", "3");
        mColumn = Integer.valueOf(column);
    }

    @Override
    public void onCreate() {
        String column = PreferenceManager.getDefaultSharedPreferences(mContext).getString("widget_column", "3");
        mColumn = Integer.valueOf(column);
    }

    @Override
    public void onDataSetChanged() {
        // The previous cursor is closed before it is replaced, and onDestroy closes the last one.
        if (mCursor != null) {
            mCursor.close();
        }
        // 重新从数据库中查询图片路径
        mCursor = mContext.getContentResolver().query(HBDataProvider.MY_FOLLOW_URI,
                null, null, null, null);

        String column = PreferenceManager.getDefaultSharedPreferences(mContext).getString("widget_column", "3");
        mColumn = Integer.valueOf(column);
    }

    @Override
    public void onDestroy() {
        if (mCursor != null) {
            mCursor.close();
        }
    }

    @Override
    public int getCount() {
        // Each row holds mColumn pins, rounded up so a partial last row is kept. For example,
        // 48 pins in 3 columns gives 16 rows, while 10 pins in 4 columns gives 3 rows, the last
        // holding 2 pins. mCursor must already be set by onDataSetChanged.
        return (mCursor.getCount() + mColumn - 1) / mColumn;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        int layout = -1;
        
        // 2, 3 and 4 columns each have their own layout; any other value falls back to the
        // three-column layout.
        if (mColumn == 2) {
            layout = R.layout.widget_item_two_column;
        } else if (mColumn == 3) {
            layout = R.layout.widget_item_three_column;
        } else if (mColumn == 4) {
            layout = R.layout.widget_item_four_column;
        } else {
            layout = R.layout.widget_item_three_column;
        }
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), layout);
        String pinid;
        String url;

        // Row position p starts at cursor row p*mColumn; with 3 columns, row 2 fills img_0, img_1
        // and img_2 from cursor rows 6, 7 and 8. moveToPosition returns false past the end, so the
        // missing slots of a partial last row are left unset.
        if (mCursor.moveToPosition(mColumn * position)) {
            // Column 1 is read as the pin id and column 2 as the image URL, relying on the column
            // order of the follow rows.
            pinid = mCursor.getString(1);
            url = mCursor.getString(2);
			File f = new File(Constants.CACHE_PATH,
					String.valueOf(url.hashCode()));
			// The URI names the file given by the URL's hashCode, matching the name getCache in
			// DataService writes; while that download is unfinished the file may not exist yet.
			rv.setImageViewUri(R.id.img_0, Uri.fromFile(f));

            // 对图片设置点击监听
            Intent fillInIntent = new Intent();
            Bundle extras = new Bundle();
            // The fill-in intent carries the pin id and is merged into the collection's
            // pending-intent template when the image is tapped.
            extras.putString(HBWidgetProvider.EXTRA_PINID, pinid);
            fillInIntent.putExtras(extras);
            rv.setOnClickFillInIntent(R.id.img_0, fillInIntent);
        }

        if (mCursor.moveToPosition(mColumn * position + 1)) {
            pinid = mCursor.getString(1);
            url = mCursor.getString(2);
            rv.setImageViewUri(R.id.img_1, Uri.fromFile(new File(
                    Constants.CACHE_PATH, String.valueOf(url.hashCode()))));

            // 对图片设置点击监听
            Intent fillInIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putString(HBWidgetProvider.EXTRA_PINID, pinid);
            fillInIntent.putExtras(extras);
            rv.setOnClickFillInIntent(R.id.img_1, fillInIntent);
        }

        // img_2 is filled only for three or four columns, and img_3 below only for four.
        if (mColumn == 3 || mColumn == 4) {
            if (mCursor.moveToPosition(mColumn * position + 2)) {
                pinid = mCursor.getString(1);
                url = mCursor.getString(2);
                rv.setImageViewUri(R.id.img_2, Uri.fromFile(new File(
                        Constants.CACHE_PATH, String.valueOf(url.hashCode()))));

                // 对图片设置点击监听
                Intent fillInIntent = new Intent();
                Bundle extras = new Bundle();
                extras.putString(HBWidgetProvider.EXTRA_PINID, pinid);
                fillInIntent.putExtras(extras);
                rv.setOnClickFillInIntent(R.id.img_2, fillInIntent);
            }
        }

        if (mColumn == 4) {
            if (mCursor.moveToPosition(mColumn * position + 3)) {
                pinid = mCursor.getString(1);
                url = mCursor.getString(2);
                rv.setImageViewUri(R.id.img_3, Uri.fromFile(new File(
                        Constants.CACHE_PATH, String.valueOf(url.hashCode()))));

                // 对图片设置点击监听
                Intent fillInIntent = new Intent();
                Bundle extras = new Bundle();
                extras.putString(HBWidgetProvider.EXTRA_PINID, pinid);
                fillInIntent.putExtras(extras);
                rv.setOnClickFillInIntent(R.id.img_3, fillInIntent);

            }
        }

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return mColumn;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, which hasStableIds declares stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
