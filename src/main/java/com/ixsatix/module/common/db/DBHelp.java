/*
 * Static gateway to one SQLite database opened through xUtils DbUtils, plus disk caches for images
 * and fonts. On first use the database file is copied from the app's assets if it is absent, and
 * one DbUtils instance is built with an upgrade listener that steps through upgradeTables. Every
 * later CRUD call reuses that instance. Each CRUD wrapper catches its own failures: a full disk or
 * other SQLite error shows a toast, an unopenable database is renamed aside and the cached
 * instance dropped, and anything else is only logged, so callers get null or nothing instead of an
 * exception. Mark and template models are converted to or from their stored JSON or string form
 * around saves and loads, and cached images live at imageCacheDir plus the MD5 of their URI.
 */
package com.ixsatix.module.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.toast.ToastUtils;
import com.ixsatix.foundations.sdk.core.CloseUtils;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.foundations.sdk.core.ImageUtils;
import com.ixsatix.foundations.sdk.core.MD5Utils;
import com.ixsatix.foundations.sdk.core.PathUtils;
import com.ixsatix.foundations.sdk.core.StreamUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.imageloader.ImageLoader;
import com.ixsatix.foundations.sdk.log.LogUtils;
import com.ixsatix.foundations.sdk.task.TaskExecutor;
import com.ixsatix.module.common.R;
import com.ixsatix.module.common.model.DataImageResource;
import com.ixsatix.module.common.model.mark.BaseMarkModel;
import com.ixsatix.module.common.model.mark.PureWordMarkModel;
import com.ixsatix.shadowinterface.model.TemplateResource;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBHelp {
	public static final String TAG = "DBHelp";

	/**
	 * Passed to DbUtils.create as the schema version. Raising it makes onUpgrade call
	 * upgradeTables once for each step up to the new number, so each new number needs a matching
	 * case in upgradeTables, or the upgrade does nothing.
	 */
	public static final int DATABASE_VERSION = 8;

	/**
	 * Bound to the main looper, so callbacks posted from the background save in saveBitmap run on
	 * the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The same name is used for the bundled copy under assets/data/ and for the live file in
	 * databaseDir, so initDatabase can copy one onto the other.
	 */
	private static final String DATABASE_FILE_NAME = "hlg_data.db";

	private static final String databaseDir = PathUtils.getDataBasePathDir(IxsatixApplication.getApplication());
	/**
	 * Cached images are stored here under the MD5 of their URI. The path is joined to names by
	 * plain string concatenation, with no separator added.
	 */
	private static final String imageCacheDir = PathUtils.getPrivateExternalFilesDir(IxsatixApplication.getApplication(),
			"hlg_download/imageDefault/");
	/**
	 * Font files are looked up here as the font name plus ".ttf", joined by plain concatenation.
	 */
	private static final String fontCacheDir = PathUtils.getPrivateExternalFilesDir(IxsatixApplication.getApplication(),
			"hlg_download/fontCache/");

	/**
	 * The one shared DbUtils instance. It is created lazily in getDbUtils and set back to null
	 * only by backupCorruptDatabase.
	 */
	private static DbUtils dbUtils;

	/**
	 * Streams the bundled database from assets/data/ into destFile, creating the parent folders
	 * first. An IOException is printed and swallowed, so the caller cannot tell whether the copy
	 * succeeded.
	 */
	protected static void copyDatabaseFromAssets(Context context, File destFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			destFile.getParentFile().mkdirs();

			in = context.getAssets().open("data/" + DATABASE_FILE_NAME);
			out = new FileOutputStream(destFile);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				// If a read into the non-empty buffer returns 0, one byte is read on its own. This
				// way the loop still makes progress, and it stops when that byte read reports end
				// of stream.
				if (length == 0) {
					int b = in.read();
					if (b < 0) {
						break;
					}
					out.write(b);
				} else {
					out.write(buffer, 0, length);
				}
			}
			// Explicit closes on the normal path. The finally block closes both streams again,
			// which also covers the case where an IOException skipped these lines.
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.close(out);
			CloseUtils.close(in);
		}
	}

	/**
	 * Closes the instance but leaves the field set. Only backupCorruptDatabase also clears it, so
	 * that the next getDbUtils call builds a new instance.
	 */
	public static void closeDB() {
		if (dbUtils != null) {
			dbUtils.close();
		}
	}

	/**
	 * Tries a cached .ttf file first and falls back to the built-in mapping. For example, "serif"
	 * with no cached file gives Typeface.SERIF, and an unknown name with no file gives
	 * DEFAULT_BOLD. An empty name never reaches the fallback, because findFont already returns
	 * DEFAULT for it.
	 */
	public static Typeface createFontType(String fontName) {
		Typeface typeface = null;
		try {
			typeface = findFont(IxsatixApplication.getApplication(), fontName);
		} catch (Exception e) {
			// 创建失败
		}
		if (typeface == null) {
			return createSysFontType(fontName);
		} else {
			return typeface;
		}
	}

	/**
	 * A null name gives DEFAULT. A name that findSysFontType does not recognise gives
	 * DEFAULT_BOLD. Either way, the result is never null.
	 */
	public static Typeface createSysFontType(String fontName) {
		Typeface typeface;
		if (fontName == null) {
			typeface = Typeface.DEFAULT;
		} else {
			typeface = findSysFontType(fontName);
		}
		if (typeface == null) {
			typeface = Typeface.DEFAULT_BOLD;
		}
		return typeface;
	}

	/**
	 * Copies assets/image/<image> to imageCacheDir + image, so that later disk lookups for the
	 * same MD5 name find the file. It uses the same read loop and error handling as
	 * copyDatabaseFromAssets.
	 */
	protected static void copyImageFromAssets(String image) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File destFile = new File(imageCacheDir + image);
			destFile.getParentFile().mkdirs();

			in = IxsatixApplication.getApplication().getAssets().open("image/" + image);
			out = new FileOutputStream(destFile);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				if (length == 0) {
					int b = in.read();
					if (b < 0) {
						break;
					}
					out.write(b);
				} else {
					out.write(buffer, 0, length);
				}
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.close(out);
			CloseUtils.close(in);
		}
	}

	/**
	 * Every CRUD wrapper below follows this error scheme. SQLiteFullException shows the disk-full
	 * toast. SQLiteCantOpenDatabaseException moves the database file aside. Any other
	 * SQLiteException shows the storage-state toast. DbException and all remaining exceptions are
	 * only logged.
	 */
	public static void delete(Context context, Object entity) {
		try {
			getDbUtils(context).delete(entity);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "delete(Context context, Object entity) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG,
					"delete(Context context, Object entity) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "delete(Context context, Object entity) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "delete(Context context, Object entity) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "delete(Context context, Object entity) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Deletes every row of entityType that matches whereBuilder. This is the only wrapper that
	 * also treats SQLiteDatabaseCorruptException as a reason to move the database file aside.
	 */
	public static void delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) {
		try {
			getDbUtils(context).delete(entityType, whereBuilder);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "delete(Context context, Class<?> entityType, " +
					"WhereBuilder whereBuilder) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "delete(Context context, Class<?> entityType, " +
							"WhereBuilder whereBuilder) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteDatabaseCorruptException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "delete(Context context, Class<?> entityType, " +
					"WhereBuilder whereBuilder) - SQLiteDatabaseCorruptException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "delete(Context context, Class<?> " +
					"entityType, WhereBuilder whereBuilder) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "delete(Context context, Class<?> " +
					"entityType, WhereBuilder whereBuilder) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "delete(Context context, Class<?> " +
					"entityType, WhereBuilder whereBuilder) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Removes all rows of entityType but keeps the table. dropTable removes the table itself.
	 */
	public static void deleteAll(Context context, java.lang.Class<?> entityType) {
		try {
			getDbUtils(context).deleteAll(entityType);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "deleteAll(Context context, Class<?> entityType) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "deleteAll(Context context, Class<?> entityType) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "deleteAll(Context context, Class<?> " +
					"entityType) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "deleteAll(Context context, Class<?> entityType) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "deleteAll(Context context, Class<?> entityType) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Unlike isExistsFont and loadFontFromFile, this method appends no ".ttf" suffix. The given
	 * name is used as the file name as it stands.
	 */
	public static void deleteUnfinishedTypeface(Context context, String typeface) {
		File file = new File(fontCacheDir + typeface);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void dropTable(Context context, Class<?> entity) {
		try {
			getDbUtils(context).dropTable(entity);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "dropTable(Context context, Class<?> entityType) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "dropTable(Context context, Class<?> entityType) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "dropTable(Context context, Class<?> entityType) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "dropTable(Context context, Class<?> entityType) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "dropTable(Context context, Class<?> entityType) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent first calls create one DbUtils. Once created, the instance
	 * is kept and returned until a damaged database file is moved aside.
	 */
	private static synchronized DbUtils getDbUtils(Context context) {
		// 在创建数据库之前，先检查数据库文件是否存在
		initDatabase(context);
		// initDatabase has already tried the asset copy. If the file is still missing, an empty
		// file is created so that DbUtils.create has a path to open.
		File databaseFile = new File(databaseDir, DATABASE_FILE_NAME);
		if (!databaseFile.exists()) {
			try {
				String parentPath = databaseFile.getParent();
				File parentFile = new File(parentPath);
				parentFile.mkdirs();
				databaseFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Built only once. Later calls return the cached instance and ignore their context.
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, databaseDir, DATABASE_FILE_NAME, getDatabaseVersion(), new DbUtils.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
					// Runs every intermediate step rather than only the last one. For example,
					// going from version 5 to 8 calls upgradeTables with 6, 7 and 8 in that order.
					for (int version = oldVersion + 1; version <= newVersion; version++) {
						upgradeTables(db, version);
					}
				}
			});
			// Lets DbUtils wrap its own operations in transactions. Debug mode makes it log the
			// SQL it runs.
			dbUtils.configAllowTransaction(true);
			dbUtils.configDebug(true);
		}
		return dbUtils;
	}

	private static void createFile(File file) {
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first row where columnName op value holds, such as "id", "=", 3. It returns null
	 * when no row matches or when any error was caught.
	 */
	public static <T> T find(Context context, String columnName, String op, Object value, Class<T> type) {
		try {
			return getDbUtils(context).findFirst(Selector.from(type).where(columnName, op, value));
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "find(Context context, String columnName, String op, " +
					"Object value, Class<T> type) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "find(Context context, String columnName, String op, " +
							"Object value, Class<T> type) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "find(Context context, String columnName, " +
					"String op, Object value, Class<T> type) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "find(Context context, String columnName, " +
					"String op, Object value, Class<T> type) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "find(Context context, String columnName, " +
					"String op, Object value, Class<T> type) - Exception : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Loads every row of type and turns stored strings back into model fields. An empty table
	 * gives an empty list. A failure in the query itself returns null. A failure during the
	 * conversion loop returns the list as it stands at that point.
	 */
	public static <T> List<T> findAll(Context context, Class<T> type) {
		List<T> list = null;
		try {
			list = getDbUtils(context).findAll(type);
			if (list != null) {
				Object object = null;
				// Calls Str2Map for TemplateResource rows and json2Model for BaseMarkModel rows.
				// The loop stops at the first element that is neither, and any later elements are
				// left as stored.
				for (Iterator<T> iterator = list.iterator(); iterator.hasNext(); ) {
					object = iterator.next();
					if (object instanceof TemplateResource) {
						TemplateResource r = (TemplateResource) object;
						r.Str2Map();
						continue;
					} else if (object instanceof BaseMarkModel) {
						BaseMarkModel r = (BaseMarkModel) object;
						r.json2Model();
						continue;
					} else {
						break;
					}
				}
			} else {
				list = new ArrayList<T>();
			}
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "findAll(Context context, Class<T> " +
					"type) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findAll(Context context, Class<T> " +
					"type) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "findAll(Context context, Class<T> " +
					"type) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findAll(Context context, Selector " +
					"selector) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findAll(Context context, Selector " +
					"selector) - Exception : " + e.getMessage());
		}
		return list;
	}

	/**
	 * Looks for an image in three places and returns the first hit. First the URI itself is tried
	 * as a local image. Then a bundled asset named by the MD5 of the URI is tried. Last, the file
	 * of that same name in imageCacheDir is tried. An empty URI gives null.
	 */
	public static Bitmap findBitmapByUri(String uri) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		Bitmap bitmap = ImageLoader.getInstance().getLocalImage(uri);
		if (bitmap != null) {
			return bitmap;
		}
		String md5Str = MD5Utils.getMD5(uri);
		boolean isExistsInAssets = true;
		try {
			// Opening the stream only tests whether the asset exists. A missing asset throws,
			// which marks it as absent.
			InputStream inputStream = IxsatixApplication.getApplication().getAssets().open("image/" + md5Str);
			StreamUtils.closeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			isExistsInAssets = false;
		}
		if (isExistsInAssets) {
			bitmap = ImageLoader.getInstance().getAssetsImage(IxsatixApplication.getApplication(), "image/" + md5Str);
			// Each asset hit also writes the asset to imageCacheDir. This lets
			// findBitmapByteArrayByUri and getBitmapPathFromUrl find it on disk.
			copyImageFromAssets(md5Str);
		}
		if (bitmap == null) {
			bitmap = ImageLoader.getInstance().getLocalImage(imageCacheDir + md5Str);
		}
		return bitmap;
	}

	/**
	 * Reads the raw cached bytes from imageCacheDir + MD5(uri). Only images that were already
	 * saved or copied into the cache can be found here.
	 */
	public static byte[] findBitmapByteArrayByUri(String uri) {
		String md5Str = MD5Utils.getMD5(uri);
		return StreamUtils.read(imageCacheDir + md5Str);
	}

	/**
	 * Looks up a row by its id. It returns null when there is no such row or when an error was
	 * caught.
	 */
	public static <T> T findById(Context context, java.lang.Class<T> type, String id) {
		try {
			return getDbUtils(context).findById(type, id);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "findById(Context context, Class<T> " +
					"type, String id) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findById(Context context, Class<T> " +
							"type, String id) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "findById(Context context, Class<T> " +
					"type, String id) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findById(Context context, Class<T> " +
					"type, String id) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findById(Context context, Class<T> " +
					"type, String id) - Exception : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the first row of entityType. A BaseMarkModel row has json2Model run on it so its
	 * fields match the stored JSON. The unchecked cast is safe to the compiler only because
	 * findFirst was asked for entityType.
	 */
	public static <T> T findFirst(Context context, java.lang.Class<T> entityType) {
		try {
			Object object = getDbUtils(context).findFirst(entityType);
			if (object instanceof BaseMarkModel) {
				BaseMarkModel r = (BaseMarkModel) object;
				r.json2Model();
			}
			return (T) object;
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "findFirst(Context context, Class<T> type) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findFirst(Context context, Class<T> type) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "findFirst(Context context, Class<T> type) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findFirst(Context context, Class<T> type) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findFirst(Context context, Class<T> type) - Exception : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Unlike the overload without a where clause, this one returns the row as stored, without
	 * running json2Model.
	 */
	public static <T> T findFirst(Context context, Class<T> entityType, WhereBuilder whereBuilder) {
		try {
			return getDbUtils(context).findFirst(Selector.from(entityType).where(whereBuilder));
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "findFirst(Context context, Class<T> " +
					"entityType, WhereBuilder whereBuilder) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findFirst(Context context, Class<T> " +
					"entityType, WhereBuilder whereBuilder) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "findFirst(Context context, Class<T> entityType, " +
					"WhereBuilder whereBuilder) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findFirst(Context context, Class<T> entityType, " +
					"WhereBuilder whereBuilder) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findFirst(Context context, Class<T> entityType, " +
					"WhereBuilder whereBuilder) - Exception : " + e.getMessage());
		}
		return null;
	}

	/**
	 * An empty name gives DEFAULT straight away. Otherwise the result is the cached font file, or
	 * null when no such file exists.
	 */
	public static Typeface findFont(Context context, String name) {
		if (StringUtils.isEmpty(name)) {
			return Typeface.DEFAULT;
		}
		Typeface typeface = loadFontFromFile(name, context);
		return typeface;
	}

	/**
	 * Wraps the bitmap found by findBitmapByUri. Only the image field is filled in, not the uri.
	 * It returns null when nothing is found or when any exception occurs.
	 */
	public static DataImageResource findImageResource(Context context, String uri) {
		DataImageResource imageResource = null;
		try {
			Bitmap bitmap = DBHelp.findBitmapByUri(uri);
			if (bitmap != null) {
				imageResource = new DataImageResource();
				imageResource.image = bitmap;
			}
		} catch (Exception e) {
		}
		return imageResource;
	}

	/**
	 * Maps five fixed names to built-in typefaces and returns null for any other name. The last
	 * name maps to a typeface created from DEFAULT_BOLD with NORMAL style.
	 */
	public static Typeface findSysFontType(String font) {

		return "sans".equals(font) ? Typeface.SANS_SERIF : "serif".equals(font) ? Typeface.SERIF : "monospace".equals(font) ? Typeface.MONOSPACE
				: "STHeitiSC-Medium".equals(font) ? Typeface.DEFAULT :

				"STHetiSC-Light".equals(font) ? Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
						: null;
	}

	/**
	 * Gives the path where an image for this URL would be cached, whether or not the file exists.
	 * An empty URL gives "".
	 */
	public static String getBitmapPathFromUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		String md5Str = MD5Utils.getMD5(url);
		return imageCacheDir + md5Str;
	}

	/**
	 * The null check here is not synchronized, but the creation path goes through the synchronized
	 * getDbUtils, which builds the instance only once.
	 */
	public static DbUtils getInstance(Context context) {
		if (dbUtils == null) {
			return getDbUtils(context);
		}
		return dbUtils;
	}

	/**
	 * Looks for fontCacheDir + fontName + ".ttf". It returns null when the file is absent or
	 * cannot be loaded.
	 */
	private static Typeface loadFontFromFile(String fontName, Context context) {
		Typeface typeface = null;
		try {
			File file;

			file = new File(fontCacheDir + fontName + ".ttf");

			if (file.exists()) {
				typeface = Typeface.createFromFile(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeface;
	}

	/**
	 * Shares the class lock with getDbUtils, so an instance cannot be built while the file is
	 * being moved aside. Clearing the field makes the next getDbUtils call run initDatabase and
	 * create a new instance.
	 */
	private static synchronized void backupCorruptDatabase() {
		closeDB();
		dbUtils = null;
		// 备份当前异常的数据库
		File file = new File(databaseDir, DATABASE_FILE_NAME);
		if (file.exists()) {
			// The damaged file is kept under the same path with ".ca" added. FileUtils.delete is
			// then called on the original path.
			file.renameTo(new File(file.getAbsolutePath() + ".ca"));
			FileUtils.delete(file);
		}
	}

	/**
	 * Copies the bundled database only when no file exists yet. An existing file, even an empty
	 * one, is left alone.
	 */
	public static void initDatabase(Context context) {
		File file = new File(databaseDir, DATABASE_FILE_NAME);
		if (!file.exists()) {
			copyDatabaseFromAssets(context, file);
		}
	}

	/**
	 * Uses the same name-plus-".ttf" path as loadFontFromFile, so true means findFont will try to
	 * load that file.
	 */
	public static boolean isExistsFont(Context context, String font) {
		File file = new File(fontCacheDir + font + ".ttf");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the bitmap to imageCacheDir + MD5(uri), the same name that findBitmapByUri and
	 * getBitmapPathFromUrl compute. It returns the written file, or null on any exception.
	 */
	private static File saveBitmapToCache(Context context, String uri, Bitmap bitmap,
	                                      Bitmap.CompressFormat format, int quality) {
		try {
			String md5Str = MD5Utils.getMD5(uri);
			String bitmapCachePath = imageCacheDir + md5Str;
			return ImageUtils.saveToFile(bitmapCachePath, bitmap, format, quality);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Called once for each version step. Each case only adds columns that are missing, so
	 * repeating a table in a later case adds nothing the second time.
	 */
	protected static final void upgradeTables(DbUtils db, int newVersion) {
		switch (newVersion) {
			case 3: {
				addMissingColumns(db, "UserStickerResource");
				break;
			}
			case 4: {
				addMissingColumns(db, "PopupData");
				break;
			}
			case 5: {
				addMissingColumns(db, "UserStickerResource");
				break;
			}
			case 6: {
				addMissingColumns(db, "TemplateUploadInfo");
				break;
			}
			// Case 7 has no break, so it falls through into case 8. Reaching version 7 therefore
			// also runs the version-8 additions.
			case 7:
				addMissingColumns(db, "TemplateUploadInfo");
			case 8:
				addMissingColumns(db, "TemplateUploadInfo");
				addMissingColumns(db, "TemplateDetailsResource");
			default: {
				break;
			}
		}
	}

	/**
	 * 查询表里的每一列的名称，如果类里有一列在数据库中不存在，就添加
	 */
	private static void addMissingColumns(DbUtils db, String tableName) {
		try {
			// The entity class is found by prefixing a fixed package to the table name. If the
			// class is not found, or any other step fails, the exception is swallowed and the
			// table is left unchanged.
			Class<?> clazz = Class.forName("com.evrinia.daydaytobusiness.modle.datamodle." + tableName);
			if (db.tableIsExist(clazz)) {
				List<String> tableSQL = new ArrayList<String>();
				String datebaseSQL = "select * from " + tableName;
				// Column names are read from the cursor's metadata, so this works even when the
				// table has no rows.
				Cursor cursor = db.execQuery(datebaseSQL);
				int count = cursor.getColumnCount();
				for (int i = 0; i < count; i++) {
					tableSQL.add(cursor.getColumnName(i));
				}
				cursor.close();

				// 获取clazz里的所有列名，然后判断数据库里是否存在
				Field[] fields = clazz.getFields();
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i].getName();
					// 跳过 serialVersionUID 字段
					if (fieldName.equals("serialVersionUID")) {
						continue;
					}
					String type = fields[i].getType().toString();
					// 如果数据库里没有出现类型里的字段名称，标明是新加的字段
					if (!tableSQL.contains(fieldName)) {
						// A missing String field becomes a TEXT column, and a missing int, long or
						// boolean field becomes an INTEGER column. For example, a new String field
						// "title" runs "alter table T add title TEXT". Fields of any other type
						// are skipped.
						if (type.equals("class java.lang.String")) {
							db.execNonQuery("alter table " + tableName + " add " + fieldName + " TEXT ");
						} else if (type.equals("int") || type.equals("long") || type.equals("boolean")) {
							db.execNonQuery("alter table " + tableName + " add " + fieldName + " INTEGER ");
						}
					}
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * The model2Json call must come before the save. Otherwise the stored JSON would not reflect
	 * the model's current fields.
	 */
	public static <T> void save(final Context context, final T object) {
		try {
			DbUtils dbUtils = getDbUtils(context);
			if (object instanceof BaseMarkModel) {
				BaseMarkModel r = (BaseMarkModel) object;
				r.model2Json();
			}
			dbUtils.save(object);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "save(final Context context, final T object) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "save(final Context context, final T object) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "save(final Context context, final T object) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "save(final Context context, final T object) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "save(final Context context, final T object) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Serialises TemplateResource and BaseMarkModel items, in order, before the batch save. As in
	 * findAll, the loop stops at the first item of any other type.
	 */
	public static <T> void saveAll(final Context context, final List<T> list) {
		try {
			DbUtils dbUtils = getDbUtils(context);
			Object object;
			for (Iterator<T> iterator = list.iterator(); iterator.hasNext(); ) {
				object = iterator.next();
				if (object instanceof TemplateResource) {
					TemplateResource templateResource = (TemplateResource) object;
					templateResource.Map2Str();
					continue;
				} else if (object instanceof BaseMarkModel) {
					BaseMarkModel templateResource = (BaseMarkModel) object;
					// 将模型转为json字符串
					templateResource.model2Json();
					continue;
				} else {
					break;
				}
			}
			dbUtils.saveAll(list);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "saveAll(Context context, List<T> list) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveAll(Context context, List<T> list) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "saveAll(Context context, List<T> list) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			// 重建 PureWordMarkModel 表后重新保存
			if (list != null && !list.isEmpty() && list.get(0) instanceof PureWordMarkModel) {
				// Only a DbException on a list that starts with a PureWordMarkModel gets this
				// retry. The table is dropped and the whole list saved again through the shared
				// instance. A second DbException is only printed.
				try {
					DBHelp.getInstance(IxsatixApplication.getApplication()).dropTable(PureWordMarkModel.class);
					DBHelp.getInstance(IxsatixApplication.getApplication()).saveAll(list);
				} catch (DbException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			LogUtils.e(TAG, "saveAll(Context context, List<T> list) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveAll(Context context, List<T> list) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Saves as PNG at quality 100 to the image cache under the resource's uri.
	 */
	public static void saveBitmap(Context context, DataImageResource imageResource) {
		saveBitmap(context, imageResource, Bitmap.CompressFormat.PNG, 100);
	}

	/**
	 * Replaces rather than updates. If any row matches whereBuilder, every matching row is
	 * deleted, and then the object is inserted. For example, two matching rows become one new row.
	 * The find, delete and save run as three separate DbUtils calls.
	 */
	public static <T> void saveOrReplace(Context context, T object, WhereBuilder whereBuilder) {
		try {
			DbUtils dbUtils = getDbUtils(context);
			Object first = dbUtils.findFirst(Selector.from(object.getClass()).where(whereBuilder));
			if (first != null) {
				dbUtils.delete(object.getClass(), whereBuilder);
			}
			dbUtils.save(object);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "saveOrReplace(Context context, T object, WhereBuilder whereBuilder) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveOrReplace(Context context, T object, WhereBuilder whereBuilder) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "saveOrReplace(Context context, T object, WhereBuilder whereBuilder) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveOrReplace(Context context, T object, WhereBuilder whereBuilder) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveOrReplace(Context context, T object, WhereBuilder whereBuilder) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Leaves the choice between insert and update to DbUtils.saveOrUpdate. No model conversion is
	 * done first, unlike in save.
	 */
	public static void saveOrUpdate(final Context context, final Object object) {
		try {
			DbUtils dbUtils = getDbUtils(context);
			dbUtils.saveOrUpdate(object);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "saveOrUpdate(final Context context, final Object type) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveOrUpdate(final Context context, final Object type) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "saveOrUpdate(final Context context, final Object type) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveOrUpdate(final Context context, final Object type) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "saveOrUpdate(final Context context, final Object type) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Uses the cached instance directly instead of calling getDbUtils. Precondition: the database
	 * must already be opened by an earlier call. Otherwise the null field throws, and that
	 * exception is only logged by the Exception branch.
	 */
	public static void update(final Object entity, String... columnNames) {
		try {
			dbUtils.update(entity, columnNames);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "update(final Object entity, String... " +
					"params) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "update(final Object entity, String... " +
					"params) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "update(final Object entity, String... " +
					"params) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "update(final Object entity, String... " +
					"params) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "update(final Object entity, String... " +
					"params) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Same as the PNG default overload, but with a caller-chosen quality.
	 */
	public static void saveBitmap(Context context, DataImageResource imageResource, int quality) {
		saveBitmap(context, imageResource, Bitmap.CompressFormat.PNG, quality);
	}

	public static void saveBitmap(Context context, DataImageResource imageResource,
	                              Bitmap.CompressFormat format, int quality) {
		// A null resource is ignored. Otherwise the image is written under the resource's uri.
		if (imageResource == null) {
			return;
		}
		saveBitmapToCache(context, imageResource.uri, imageResource.image, format, quality);
	}

	/**
	 * Caches a bitmap under the given URI as PNG at quality 100.
	 */
	public static void saveBitmap(Context context, String uri, Bitmap bitmap) {
		saveBitmapToCache(context, uri, bitmap, Bitmap.CompressFormat.PNG, 100);
	}

	/**
	 * Writes the PNG on the TaskExecutor, off the calling thread, and reports the result on the
	 * main thread. Success is reported only if a file was returned and exists on disk. A null
	 * callback still saves, with no report.
	 */
	public static void saveBitmap(final Context context, final DataImageResource imageResource,
	                              final DataImageResource.SaveCallback callback) {
		TaskExecutor.getInstance().submit("saveBitmap", "db-help", new Runnable() {
			@Override
			public void run() {
				final File file = saveBitmapToCache(context, imageResource.uri, imageResource.image, Bitmap.CompressFormat.PNG, 100);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							if (file != null && file.exists()) {
								callback.onSaveSuccess(file);
							} else {
								callback.onSaveFailure();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Like the other update, it uses the cached instance directly and needs the database already
	 * open. The builder limits which rows get the listed columns.
	 */
	public static void update(final Object entity, WhereBuilder builder, String... columnNames) {
		try {
			dbUtils.update(entity, builder, columnNames);
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "update(final Object entity, WhereBuilder builder, String... " +
					"params) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "update(final Object entity, WhereBuilder builder, String... " +
					"params) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "update(final Object entity, WhereBuilder builder, String... " +
					"params) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "update(final Object entity, WhereBuilder builder, String... " +
					"params) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "update(final Object entity, WhereBuilder builder, String... " +
					"params) - Exception : " + e.getMessage());
		}
	}

	/**
	 * Unlike findAll by class, this overload runs no Str2Map or json2Model conversion. An empty
	 * result gives an empty list, and any caught failure gives null.
	 */
	public static <T> List<T> findAll(Context context, Selector selector) {
		List<T> list = null;
		try {
			list = getDbUtils(context).findAll(selector);

			if (list == null) {
				list = new ArrayList<>();
			}
		} catch (SQLiteFullException e) {
			LogUtils.e(TAG, "findAll(Context context, Selector selector) - SQLiteFullException : " + e.getMessage());
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_full);
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findAll(Context context, Selector selector) - SQLiteCantOpenDatabaseException : " + e.getMessage());
			backupCorruptDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			ToastUtils.showToast(IxsatixApplication.getApplication(), R.string.foundation_db_sd_card_state);
			LogUtils.e(TAG, "findAll(Context context, Selector selector) - SQLiteException : " + e.getMessage());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findAll(Context context, Selector selector) - DbException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "findAll(Context context, Selector selector) - Exception : " + e.getMessage());
		}
		return list;
	}

	/**
	 * Supplies the version given to DbUtils.create. It currently returns DATABASE_VERSION
	 * unchanged.
	 */
	protected static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

}
