/*
 * Runs the home-screen widget: builds its RemoteViews from the mode that HBDataProvider reports
 * and handles the widget's click broadcasts. buildLayout queries the viewstate URI and shows one
 * of three layouts: a local image list, a followed-pin list (or a progress bar while loading), or
 * a login prompt. It also wires the header buttons to broadcasts that come back to onReceive. In
 * onReceive, the switch button toggles the mode through a provider insert and then broadcasts
 * INTENT_REFRESH_VIEW, which rebuilds every widget instance; list item clicks open an image viewer
 * or the main activity. A static worker thread and a content observer on the myfollow URI are
 * shared across receiver instances. Loading progress is a "load" key in the default shared
 * preferences, set by the static helpers.
 */
package com.huaban.android.homewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;

import java.io.File;

public class HBWidgetProvider extends AppWidgetProvider {
    /**
     * Each header button sends one of these actions back to this receiver as an explicit
     * broadcast.
     */
    public static final String MORE_ACTION = "com.huaban.widget.more";
    public static final String REFRESH_CLICK_ACTION = "com.huaban.android.refresh";
    public static final String INTENT_REFRESH_VIEW = "com.huaban.android.refresh.view";

    public static String EXTRA_POSITION = "com.example.android.hb.position";
    public static String EXTRA_IMG_FILEPATH = "com.example.android.img.filepath";
    public static String EXTRA_PINID = "com.example.android.img.pinid";
    public static String LOCAL_CLICK_ACTION = "com.example.android.local.clickaction";
    public static String HB_CLICK_ACTION = "com.example.android.hb.clickaction";
    public static String LOGO_CLICK_ACTION = "com.example.android.logo.clickaction";
    public static String SWITCH_ACTION = "com.example.android.switchaction";

    private boolean mIsLargeLayout = true;
    private int mRandom;
    /**
     * Static because the system creates a new receiver instance for each broadcast, so only static
     * state lasts from one callback to the next.
     */
    private static Handler sWorkerQueue;
    private static HandlerThread sWorkerThread;

    private static HBDataProviderObserver sDataObserver;// 注册CONTENT
                                                        // Observer为了监听listview中的数据改变，然后更新widget。

    private int mHeaderWeatherState = 0;

    /**
     * The first instance starts a worker thread and static handler that later instances share.
     * The observer keeps whichever queue was current when onEnabled created it.
     */
    public HBWidgetProvider() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("WeatherWidgetProvider-worker");
            sWorkerThread.start();
            sWorkerQueue = new Handler(sWorkerThread.getLooper());
        }
    }

    /**
     * Creates and registers the observer only once. Passing true also reports changes to URIs
     * below MY_FOLLOW_URI.
     */
    public void onEnabled(Context ctx) {
        super.onEnabled(ctx);
        if (sDataObserver == null) {
            final ContentResolver r = ctx.getContentResolver();
            final AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
            final ComponentName cn = new ComponentName(ctx, HBWidgetProvider.class);
            sDataObserver = new HBDataProviderObserver(mgr, cn, sWorkerQueue);
            r.registerContentObserver(HBDataProvider.MY_FOLLOW_URI, true, sDataObserver);
        }
    }

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        // Expects every intent to carry an action, since equals is called on it directly.
        String action = intent.getAction();
        if (action.equals(INTENT_REFRESH_VIEW)) {
            AppWidgetManager awm = AppWidgetManager.getInstance(ctx);
            ComponentName cn = new ComponentName(ctx, HBWidgetProvider.class);
            // Rebuilds each instance, then makes its list adapter reload, so a change in mode or
            // data shows up in every widget.
            int[] ids = awm.getAppWidgetIds(cn);
            for (int i = 0; i < ids.length; i++) {
                awm.updateAppWidget(ids[i], buildLayout(ctx, ids[i]));
                awm.notifyAppWidgetViewDataChanged(ids[i], R.id.listview);
            }

        } else if (action.equals(LOCAL_CLICK_ACTION)) {
            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            String imgFilePath = intent.getStringExtra(EXTRA_IMG_FILEPATH);

            Intent it = new Intent(Intent.ACTION_VIEW);
            // Needs EXTRA_IMG_FILEPATH; the click template itself does not set it. The viewer gets the
            // file through the app's file provider, with leave to read it.
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".android7.fileprovider", new File(imgFilePath));
            it.setDataAndType(uri, "image/*");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(it);

        } else if (action.equals(HB_CLICK_ACTION)) {
            Intent nextIntent = new Intent(ctx, MainActivity.class);
            nextIntent.setAction("com.huaban.android.open.pin");
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The pin id comes from the clicked item's fill-in intent, which the system merges
            // into the HB_CLICK_ACTION template.
            nextIntent.putExtra("pinid", intent.getStringExtra(EXTRA_PINID));
            ctx.startActivity(nextIntent);
        } else if (action.equals(SWITCH_ACTION)) {
            // Passing null values is fine here, because the view-switch branch of insert never
            // reads them. The refresh broadcast then redraws all widgets in the new mode.
            ctx.getContentResolver()
                    .insert(HBDataProvider.UPDATE_VIEW_SWITCH, null);
            updateAllRemoteViews(ctx);
        } else if (action.equals(MORE_ACTION)) {
            Intent nextIntent = new Intent(ctx, MainActivity.class);
            nextIntent.setAction("com.huaban.android.open.follow");
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(nextIntent);
        } else if (action.equals(LOGO_CLICK_ACTION)) {
            Intent nextIntent = new Intent(ctx, MainActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(nextIntent);
        } else if (action.equals(REFRESH_CLICK_ACTION)) {
            // Only starts DataService; no redraw happens here.
            Intent it = new Intent(ctx, DataService.class);
            ctx.startService(it);
        }
        // Lets AppWidgetProvider dispatch the standard widget broadcasts to onUpdate, onEnabled,
        // onDeleted and onDisabled. Custom actions pass through without effect.
        super.onReceive(ctx, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Unlike the INTENT_REFRESH_VIEW path, this does not call notifyAppWidgetViewDataChanged,
        // so existing list data is not forced to reload.
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            final RemoteViews remoteViews = buildLayout(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Every call queries the provider, so the mode is read fresh each time a widget is drawn.
     */
    private RemoteViews buildLayout(final Context context, final int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        Intent iLogo = new Intent(context, HBWidgetProvider.class);
        iLogo.setAction(LOGO_CLICK_ACTION);
        // The four header pending intents all use request code 0 but differ in action.
        // PendingIntent matching compares actions, so they stay distinct, and FLAG_UPDATE_CURRENT
        // refreshes any existing one.
        PendingIntent pendingi = PendingIntent
                .getBroadcast(context, 0, iLogo, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.img_logo, pendingi);

        Intent iRefresh = new Intent(context, HBWidgetProvider.class);
        iRefresh.setAction(REFRESH_CLICK_ACTION);
        PendingIntent pendingIntentRefresh = PendingIntent
                .getBroadcast(context, 0, iRefresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.tv_refresh, pendingIntentRefresh);

        Intent intentSwitch = new Intent(context, HBWidgetProvider.class);
        intentSwitch.setAction(SWITCH_ACTION);
        PendingIntent pendingSwitchIntent = PendingIntent
                .getBroadcast(context, 0, intentSwitch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btn_switch, pendingSwitchIntent);

        Intent intentMore = new Intent(context, HBWidgetProvider.class);
        intentMore.setAction(MORE_ACTION);
        PendingIntent pendingIntentMore = PendingIntent
                .getBroadcast(context, 0, intentMore, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.tv_more, pendingIntentMore);

        // The viewstate cursor always has exactly one row, so moveToFirst and getString(0)
        // succeed. The query runs on the calling thread.
        Cursor c = context.getContentResolver()
                .query(HBDataProvider.QUERY_VIEW_STATE, null, null, null, null);
        c.moveToFirst();
        String viewState = c.getString(0);
        c.close();

        // The provider produces only "local", "hb_login" and "hb_logout", and each gets its own
        // branch.
        if (viewState.equals("local")) {
            views.setViewVisibility(R.id.tv_login_first, View.GONE);
            views.setViewVisibility(R.id.btn_login, View.GONE);
            views.setViewVisibility(R.id.listview, View.VISIBLE);
            Intent intentAdapter = new Intent(context, GridViewAdapterService.class);
            intentAdapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Intent matching ignores extras, so encoding the intent as its own data URI makes
            // each widget id's adapter intent distinct. For example, ids 5 and 7 get different
            // data URIs and therefore separate list factories.
            intentAdapter.setData(Uri.parse(intentAdapter.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.listview, intentAdapter);

            Intent clickIntentTemplate = new Intent(context, HBWidgetProvider.class);

            clickIntentTemplate.setAction(LOCAL_CLICK_ACTION);
            clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            clickIntentTemplate.setData(Uri.parse(clickIntentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
            // The template must be mutable, because the system adds each item's fill-in extras,
            // such as the image path, into it when the item is clicked.
            PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, 0,
                    clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.listview, clickPendingIntentTemplate);

            // The local list hides the "more" area and the refresh button, which only the
            // logged-in followed-pin list shows.
            views.setTextViewText(R.id.btn_switch, "切换至花瓣");
            views.setViewVisibility(R.id.layout_more, View.GONE);
            views.setViewVisibility(R.id.tv_refresh, View.GONE);
        } else if (viewState.equals("hb_login")) {
            views.setViewVisibility(R.id.tv_login_first, View.GONE);
            views.setViewVisibility(R.id.btn_login, View.GONE);

            // While loading, no remote adapter or click template is set. A redraw after
            // setLoadCompleted is needed to show the list.
            if (isLoading(context)) {
                views.setViewVisibility(R.id.progressbar_loading, View.VISIBLE);
                views.setViewVisibility(R.id.listview, View.GONE);
            } else {
                views.setViewVisibility(R.id.progressbar_loading, View.GONE);
                views.setViewVisibility(R.id.listview, View.VISIBLE);

                Intent intentAdapter = new Intent(context, FollowPinsAdapterService.class);
                intentAdapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                intentAdapter.setData(Uri.parse(intentAdapter.toUri(Intent.URI_INTENT_SCHEME)));
                views.setRemoteAdapter(R.id.listview, intentAdapter);

                Intent clickIntentTemplate = new Intent(context, HBWidgetProvider.class);

                clickIntentTemplate.setAction(HB_CLICK_ACTION);
                clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                clickIntentTemplate.setData(Uri
                        .parse(clickIntentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
                PendingIntent ppi = PendingIntent.getBroadcast(context, 0, clickIntentTemplate,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                views.setPendingIntentTemplate(R.id.listview, ppi);
            }

            views.setTextViewText(R.id.btn_switch, "切换至本地");
            views.setViewVisibility(R.id.layout_more, View.VISIBLE);
            views.setViewVisibility(R.id.tv_refresh, View.VISIBLE);

        } else if (viewState.equals("hb_logout")) {
            views.setViewVisibility(R.id.tv_login_first, View.VISIBLE);
            views.setViewVisibility(R.id.btn_login, View.VISIBLE);
            views.setViewVisibility(R.id.listview, View.GONE);

            // The login button opens MainActivity directly instead of going back through this
            // receiver.
            Intent intentClick = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentClick, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.btn_login, pendingIntent);

            views.setTextViewText(R.id.btn_switch, "切换至本地");
            views.setViewVisibility(R.id.layout_more, View.GONE);
            views.setViewVisibility(R.id.tv_refresh, View.GONE);
        }
        return views;
    }

    /**
     * Static so that code outside the widget can trigger a full redraw. The explicit broadcast
     * reaches the INTENT_REFRESH_VIEW branch of onReceive.
     */
    public static void updateAllRemoteViews(Context ctx) {
        Intent intentAllRemoteViews = new Intent(ctx, HBWidgetProvider.class);
        intentAllRemoteViews.setAction(INTENT_REFRESH_VIEW);
        ctx.sendBroadcast(intentAllRemoteViews);
    }

    public void onDeleted(Context ctx, int[] ids) {
        super.onDeleted(ctx, ids);
    }

    /**
     * Runs after the last widget instance is removed. Setting the observer to null lets the next
     * onEnabled register a new one.
     */
    public void onDisabled(Context ctx) {
        super.onDisabled(ctx);
        if (sDataObserver != null) {
            ctx.getContentResolver().unregisterContentObserver(sDataObserver);
            sDataObserver = null;
        }
    }

    /**
     * commit writes before returning, so a buildLayout call made right after this sees the loading
     * state.
     */
    public static void setLoading(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putString("load", "loading").commit();

    }

    public static void setLoadCompleted(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putString("load", "loadcompleted").commit();

    }

    public static boolean isLoading(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // A missing key counts as completed, so the progress bar shows only after setLoading has
        // run.
        String curLoadMode = sp.getString("load", "loadcompleted");
        if (curLoadMode.equals("loading")) {
            return true;
        } else {
            return false;
        }
    }

}
