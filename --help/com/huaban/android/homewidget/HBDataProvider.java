package com.huaban.android.homewidget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Backs the home widget. The view and login switches live in the default SharedPreferences, and
 * followed pins live in the "widget" SQLite table.
 */
public class HBDataProvider extends ContentProvider {
    public static class Columns_ViewState {
        public static final String VIEW_STATE = "view_state";
    }
    
    public static final String KEY_SWITCH_LOGIN="switch_login";
    public static final String KEY_VIEW_STATE="switch_view_state";
    public static final String KEY_MY_FOLLOW="myfollow";

    public static class Columns_Myfollow {
        public static final String _ID = "_ID";
        public static final String PINID = "PINID";
        public static final String URL = "URL";
    }

    public static final String STRING_CONTENT_URI = "com.huaban.android.widget.provider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + STRING_CONTENT_URI);
    public static final Uri QUERY_VIEW_STATE = Uri.parse("content://" + STRING_CONTENT_URI
            + "/viewstate");
    public static final Uri UPDATE_VIEW_SWITCH = Uri.parse("content://" + STRING_CONTENT_URI
            + "/view_switch");
    public static final Uri UPDATE_LOGIN_SWITCH = Uri.parse("content://" + STRING_CONTENT_URI
            + "/login_switch");
    public static final Uri MY_FOLLOW_URI = Uri.parse("content://" + STRING_CONTENT_URI
            + "/myfollow");
    /**
     * Routes are added only in onCreate, so match() yields NO_MATCH for every URI until the
     * provider has been created.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int VIEW_STATE = 0;
    private static final int UPDATE_VIEW_SWITCH_CASE = 1;
    private static final int UPDATE_LOGIN_SWITCH_CASE = 2;
    private static final int MY_FOLLOW_CASE = 3;

    private MainDatabaseHelper mOpenHelper;
    private static final String DBNAME = "DB_WIDGET";

    protected static final class MainDatabaseHelper extends SQLiteOpenHelper {

        MainDatabaseHelper(Context ctx) {
            // Schema version 1. onUpgrade does nothing, so raising this number would leave
            // existing tables unchanged.
            super(ctx, DBNAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_MAIN);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersionVersion) {
          
        }
    }
    /**
     * Column names are lowercase here while Columns_Myfollow uses uppercase. SQLite column names
     * ignore case, so both refer to the same columns.
     */
    private static final String SQL_CREATE_MAIN = "CREATE TABLE widget ("
        + "_id INTEGER PRIMARY KEY, "
        + "pinid text, "
        + "url text"
        + ");";
    
    private static final String TABLE_NAME="widget";
    @Override
    public boolean onCreate() {
        sUriMatcher.addURI(STRING_CONTENT_URI, "viewstate", VIEW_STATE);
        sUriMatcher.addURI(STRING_CONTENT_URI, "view_switch", UPDATE_VIEW_SWITCH_CASE);
        sUriMatcher.addURI(STRING_CONTENT_URI, "login_switch", UPDATE_LOGIN_SWITCH_CASE);
        sUriMatcher.addURI(STRING_CONTENT_URI, "myfollow", MY_FOLLOW_CASE);
        
        mOpenHelper=new MainDatabaseHelper(getContext());
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The VIEW_STATE cursor always holds exactly one row, so callers can read row 0 without
        // checking.
        switch (sUriMatcher.match(uri)) {
            case VIEW_STATE:

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                String viewState = sp.getString("view_switch", "local");
                String hbLoginState = sp.getString("login_switch", "logout");

                MatrixCursor viewStateCursor = new MatrixCursor(new String[] {
                    Columns_ViewState.VIEW_STATE
                });

                // Two preferences collapse into three widget states. A view_switch of "local" (the
                // default) gives "local". Otherwise login_switch gives "hb_logout" or "hb_login",
                // and any other login value falls back to "local". Example: view_switch "hb" with
                // login_switch unset gives "hb_logout".
                if (viewState.equals("local")) {
                    viewStateCursor.addRow(new String[] {
                        viewState
                    });
                } else {
                    if (hbLoginState.equals("logout")) {
                        viewStateCursor.addRow(new String[] {
                            "hb_logout"
                        });
                    } else if (hbLoginState.equals("login")) {
                        viewStateCursor.addRow(new String[] {
                            "hb_login"
                        });
                    }else{
                        viewStateCursor.addRow(new String[] {
                            "local"
                        });
                    }
                }
                return viewStateCursor;
            case MY_FOLLOW_CASE:
                // Returns at most 60 rows with every column. With no ORDER BY, which rows come
                // back depends on SQLite's row order.
                Cursor c=mOpenHelper.getReadableDatabase().rawQuery("select * from widget limit 60 ",null);
                return c;
            default:
                // query rejects unknown URIs, while insert and delete ignore them.
                throw new IllegalArgumentException("no uri match");
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.weatherlistwidget.temperature";
    }

    @Override
    public Uri insert(Uri uri, ContentValues value) {
        // The view switch ignores the values, so callers may pass null for it. This method returns
        // null in every case.
        switch (sUriMatcher.match(uri)) {
            case UPDATE_VIEW_SWITCH_CASE:
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                String curState = sp.getString("view_switch", "local");
                // Any stored value other than "local" toggles back to "local".
                if (curState.equals("local")) {
                    sp.edit().putString("view_switch", "hb").commit();
                } else {
                    sp.edit().putString("view_switch", "local").commit();
                }
                break;
            case UPDATE_LOGIN_SWITCH_CASE:
                // Here value must be non-null. If the key is missing, putString receives null,
                // which removes the preference, and query then reads it as "logout".
                String loginSwitch=value.getAsString("login_switch");
                SharedPreferences hbSP = PreferenceManager.getDefaultSharedPreferences(getContext());
                hbSP.edit().putString("login_switch",loginSwitch).commit();
                break;
            case MY_FOLLOW_CASE:
                if(mOpenHelper==null){
                    mOpenHelper=new MainDatabaseHelper(getContext());
                }
                mOpenHelper.getWritableDatabase().insert(TABLE_NAME, null, value);
                break;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch(sUriMatcher.match(uri)){
            case MY_FOLLOW_CASE:
                // Clears the whole table whatever selection is passed, and still returns 0.
                mOpenHelper.getWritableDatabase().execSQL("delete from widget");
        }
        return 0;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}
