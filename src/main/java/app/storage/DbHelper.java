/*
 * Manages one shared SQLite database and a file cache of images. getDbUtils copies the bundled
 * database asset into the cache directory when it is absent, opens it through xUtils DbUtils, and
 * runs per-version column additions from upgradeDatabase. The delete helpers go through
 * getDbUtils; on open or corruption errors they call renameCorruptDatabase, which drops the
 * instance and moves the file aside so the next call starts from a fresh copy. Images are saved
 * and looked up in imageDir under the MD5-derived name of their uri, with bundled assets as a
 * second source. Async saves run on TaskExecutor and report back on the main thread.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.CacheDirUtils;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.foundations.sdk.core.CloseUtils;
import com.ixsatix.foundations.sdk.core.ImageUtils;
import com.ixsatix.foundations.sdk.core.Md5Utils;
import com.ixsatix.module.common.R;
import com.ixsatix.module.common.model.DataImageResource;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import app.common.toast.ToastUtils;
import app.common.log.AppLogger;
import app.thread.TaskExecutor;
import app.image.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 本地数据库操作帮助器
 *
 */
public abstract class DbHelper {

    /**
     * Created by getDbUtils and reused until renameCorruptDatabase closes it; getDbUtils is
     * synchronized so concurrent first calls build only one instance.
     */
    private static DbUtils dbUtils;

    /**
     * Bound to the main looper, so runnables posted here, such as the save listener callbacks, run
     * on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * These paths are computed once, when the class loads, from the application context, so that
     * context must already be available the first time DbHelper is touched.
     */
    private static final String dbDir = CacheDirUtils.getCachePath(IxsatixApplication.getContext());

    private static final String imageDir = CacheDirUtils.getCachePath(IxsatixApplication.getContext(),"hlg_download/imageDefault/");
    private static final String fontDir = CacheDirUtils.getCachePath(IxsatixApplication.getContext(),"hlg_download/fontCache/");

    /**
     * 复制本地Database Schema
     *
     * @param context Context
     * @param file    数据库文件
     */
    protected static void copyAssetDatabase(Context context, File file) {

        // Copies the bundled asset data/hlg_data.db onto the given file. An IOException is only
        // printed, and the partial copy is deleted so that no broken database is opened.
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {

            file.getParentFile().mkdirs();

            // The asset is read fresh on each call, so a missing database file is always rebuilt
            // from the same bundled schema and data.
            myInput = context.getAssets().open("data/hlg_data.db");

            // Open the empty db as the output stream
            myOutput = new FileOutputStream(file);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies until read reports end of stream with -1; each chunk writes only the bytes
            // actually read, so a short final read of 300 bytes writes 300, not 1024.
            while ((length = myInput.read(buffer)) != -1) {
                // A zero-length read falls back to a single-byte read so the loop keeps making
                // progress; -1 from that read ends the copy.
                if (length == 0) {
                    int b = myInput.read();
                    if (b < 0) {
                        break;
                    }
                    myOutput.write(b);
                    continue;
                }
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.close();
            myInput.close();

        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            // Runs on both paths: after a successful copy the streams were already closed above,
            // so this matters when reading or writing throws part way through.
            CloseUtils.close(myOutput);
            CloseUtils.close(myInput);
        }

    }

    /**
     * Copies asset image/<fileName> into imageDir under the same name, creating parent folders
     * first; an IOException is only printed.
     */
    protected static void copyAssetImage(String fileName) {

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            File file = new File(imageDir + fileName);
            file.getParentFile().mkdirs();

            myInput = IxsatixApplication.getContext().getAssets()
                    .open("image/" + fileName);

            // Open the image cache file as the output stream
            myOutput = new FileOutputStream(file);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                if (length == 0) {
                    int b = myInput.read();
                    if (b < 0) {
                        break;
                    }
                    myOutput.write(b);
                    continue;
                }
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.close();
            myInput.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(myOutput);
            CloseUtils.close(myInput);
        }

    }

    /**
     * 获取当前数据库版本
     *
     * @return
     */
    protected static int getDbVersion() {
        // Must match the highest case in upgradeDatabase; raising it without adding a matching
        // case runs no migration for the new version.
        return 8;
    }

    /**
     * 获取操作数据库工具类
     *
     * @param context Context
     * @return
     */
    private synchronized static DbUtils getDbUtils(Context context) {

        // Runs before each open, so a file deleted by renameCorruptDatabase is recopied from
        // assets here on the next call.
        initDatabaseFile(context);
        // 判断数据库文件是否存在，
        File file = new File(dbDir, "hlg_data.db");
        // Reached only when the asset copy failed; creating an empty file lets DbUtils open an
        // empty database instead of failing on a missing path.
        if (!file.exists()) {

            try {
                String tmp = file.getParent();
                File tmpFile = new File(tmp);
                tmpFile.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 判断工具类是否实例化
        if (dbUtils == null) {

            // dbName 为数据库名
            // version为数据库版本，
            // DbUpgradeListener为版本升级回调接口
            // 实例化当前工具类
            // The upgrade listener runs only when the stored version differs from getDbVersion.
            dbUtils = DbUtils.create(context, dbDir, "hlg_data.db", getDbVersion(), new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    // Example: stored version 5 and code version 8 run cases 6, 7 and 8 in turn. A
                    // downgrade, where newVersion is lower, changes nothing.
                    if (newVersion > oldVersion) {
                        // Each version after oldVersion runs its own case in turn.
                        for (int version = oldVersion + 1; version <= newVersion; version++) {
                            upgradeDatabase(db, version);
                        }
                    }
                }
            });
            // Debug mode is on, so the library logs its SQL.
            dbUtils.configAllowTransaction(true);
            dbUtils.configDebug(true);
        }
        return dbUtils;

    }

    public static void deleteEntities(Context context, Class<?> entityType, WhereBuilder whereBuilder) {

        try {

            // Catch order matters: the two specific SQLite exceptions are subclasses of
            // SQLiteException and must come before it, or their rename handling would never run.
            getDbUtils(context).delete(entityType, whereBuilder);

        } catch (SQLiteFullException e) {
            AppLogger.error("DBHelp", "delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) - SQLiteFullException : " + e.getMessage());
            e.printStackTrace();
            ToastUtils.showResToastIn(IxsatixApplication.getContext(), R.string.foundation_db_sd_card_full);
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            AppLogger.error("DBHelp", "delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) - SQLiteCantOpenDatabaseException : " + e.getMessage());
            // Closing the instance and moving the file aside makes the next getDbUtils call start
            // again from the asset copy.
            renameCorruptDatabase();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            AppLogger.error("DBHelp", "delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) - SQLiteDatabaseCorruptException : " + e.getMessage());
            renameCorruptDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            // Any other SQLite error only shows a storage-state toast; the database file is kept.
            ToastUtils.showResToastIn(IxsatixApplication.getContext(), R.string.foundation_db_sd_card_state);
            AppLogger.error("DBHelp", "delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) - SQLiteException : " + e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            AppLogger.error("DBHelp", "delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) - DbException : " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("DBHelp", "delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) - Exception : " + e.getMessage());
        }
    }

    /**
     * Removes every row of the entity's table and keeps the table itself; failures are handled as
     * in deleteEntities.
     */
    public static void deleteAllEntities(Context context, Class<?> entityType) {
        try {

            getDbUtils(context).deleteAll(entityType);

        } catch (SQLiteFullException e) {
            AppLogger.error("DBHelp", "deleteAll(Context context, Class<?> entityType) - SQLiteFullException : " + e.getMessage());
            e.printStackTrace();
            ToastUtils.showResToastIn(IxsatixApplication.getContext(), R.string.foundation_db_sd_card_full);
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            AppLogger.error("DBHelp", "deleteAll(Context context, Class<?> entityType) - SQLiteCantOpenDatabaseException : " + e.getMessage());
            // SQLiteDatabaseCorruptException has no branch of its own here, so it reaches the
            // SQLiteException branch below and shows a toast instead of renaming the file.
            renameCorruptDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            ToastUtils.showResToastIn(IxsatixApplication.getContext(), R.string.foundation_db_sd_card_state);
            AppLogger.error("DBHelp", "deleteAll(Context context, Class<?> entityType) - SQLiteException : " + e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            AppLogger.error("DBHelp", "deleteAll(Context context, Class<?> entityType) - DbException : " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("DBHelp", "deleteAll(Context context, Class<?> entityType) - Exception : " + e.getMessage());
        }
    }

    /**
     * Lookup order: uri as a file path, then the bundled asset image/<md5 of uri>, then the cached
     * copy imageDir/<md5 of uri>. Returns null for an empty uri or when all three fail.
     */
    public static Bitmap loadBitmap(String uri) {

        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        Bitmap image = null;

        image = ImageLoader.getInstance().loadBitmapFromFile(uri);
        if (image != null) {
            return image;
        }

        // saveBitmapToCache uses the same md5Decimal naming, so an image saved under a uri is
        // found here by that same uri.
        String __fileName = Md5Utils.md5Decimal(uri);

        // 判断是否assets里面有这个文件
        boolean inAssets = true;
        try {
            // Opening the asset is only a probe; a failure to open marks it as not bundled, and
            // the stream is closed at once.
            InputStream is = IxsatixApplication.getContext().getAssets()
                    .open("image/" + __fileName);
            CloseUtils.close(is);
        } catch (Exception e) {
            e.printStackTrace();
            inAssets = false;
        }

        if (inAssets) {
            // 从assets读取图片
            image = ImageLoader.getInstance().loadBitmap(IxsatixApplication.getContext(), "image/" + __fileName);

            // Whenever the asset is found, it is also copied into imageDir, replacing any cached
            // file of the same name.
            copyAssetImage(__fileName);
        }

        if (image == null) {
            // Final fallback to the cache file, written by saveBitmapToCache or copyAssetImage.
            image = ImageLoader.getInstance().loadBitmapFromFile(imageDir + __fileName);
        }

        return image;
    }

    /**
     * Wraps loadBitmap; returns null when no bitmap is found or any exception is thrown, and only
     * the image field of the result is set.
     */
    public static DataImageResource loadDataImageResource(Context context, String uri) {

        DataImageResource image = null;
        try {
            Bitmap bitmap = loadBitmap(uri);
            if (bitmap != null) {
                image = new DataImageResource();
                image.image = bitmap;
            }
        } catch (Exception ex) {

        }
        return image;

    }

    /**
     * 数据库文件不存在时从assets复制一份。
     *
     * @param context
     */
    public static void initDatabaseFile(Context context) {

        File file = new File(dbDir, "hlg_data.db");
        // An existing file is never replaced, even an empty one; only a missing file triggers the
        // copy.
        if (!file.exists()) {

            copyAssetDatabase(context, file);
        }

        return;

    }

    private static void renameCorruptDatabase() {
        // Uses the same monitor as the synchronized getDbUtils, so this reset cannot interleave
        // with building a new instance.
        synchronized (DbHelper.class) {
            if (dbUtils != null) {
                dbUtils.close();
                dbUtils = null;
            }
        }
        File file = new File(dbDir, "hlg_data.db");
        if (file.exists()) {
            // Example: .../hlg_data.db is moved to .../hlg_data.db.ca. Whether or not the rename
            // succeeds, the delete below leaves no file at the original path.
            File fileCa = new File(file.getAbsolutePath() + ".ca");
            file.renameTo(fileCa);
            FileUtils.deleteFile(file);
        }
    }

    private static File saveBitmapToCache(Context context,String fileName, Bitmap bitmap, Bitmap.CompressFormat format, int quality){
        try {
            String __fileName = Md5Utils.md5Decimal(fileName);
            // The cache name is the md5Decimal of fileName, usually the image uri, so it matches
            // the name loadBitmap derives. Returns null on any failure.
            return ImageUtils.writeBitmapToFile(imageDir + __fileName, bitmap, format, quality);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void saveImage(Context context, DataImageResource image) {

        // Saves as lossless PNG at quality 100.
        saveImageWithFormat(context,image, Bitmap.CompressFormat.PNG,100);
    }

    public static void saveImageWithFormat(Context context,DataImageResource image, Bitmap.CompressFormat format, int quality) {

        // A null resource is ignored; the written file is not returned to the caller.
        if(image == null){
            return;
        }

        saveBitmapToCache(context,image.uri, image.image , format,quality);
    }

    public static void saveImageAsync(final Context context, final DataImageResource image, final DataImageResource.onDataImageSaveListener listener){

        // The save runs on the executor's background thread; image must be non-null because its
        // uri and bitmap are read there.
        TaskExecutor.getInstance().execute("saveBitmap", "db-help", new Runnable() {
            @Override
            public void run() {
                final File file = saveBitmapToCache(context, image.uri, image.image, Bitmap.CompressFormat.PNG, 100);

                // The result is handed to the main thread, so the listener methods always run
                // there; with a null listener the file is still written.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            // Success requires both a returned file and its existence on disk; a
                            // null file counts as failure.
                            if(file != null && file.exists()){
                                listener.onSaveSuccess(file);
                            } else {
                                listener.onSaveFailure();
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * 数据库升级
     *
     * @param dbUtils
     * @param newVersion
     */
    protected final static void upgradeDatabase(final DbUtils dbUtils, final int newVersion) {

        // Called once per version step by the upgrade listener. Each case only adds columns
        // missing from the named tables, so running a case again adds nothing.
        switch (newVersion)
        {
            case 3:
                addMissingColumns(dbUtils, "UserStickerResource");
                break;
            case 4:
                addMissingColumns(dbUtils, "PopupData");
                break;
            case 5:
                addMissingColumns(dbUtils, "UserStickerResource");
                break;
            case 6:
                addMissingColumns(dbUtils, "TemplateUploadInfo");
                break;
            case 7:
                // Case 7 has no break, so a step to version 7 also runs the version-8 additions;
                // the later step to 8 then finds those columns present.
                addMissingColumns(dbUtils, "TemplateUploadInfo");
            case 8:
                addMissingColumns(dbUtils, "TemplateUploadInfo");
                addMissingColumns(dbUtils, "TemplateDetailsResource");
                break;
        }
    }

    /**
     * Brings a table in line with its entity class by adding a column for each public field it
     * lacks. Any exception, including a missing class, is swallowed, so the table stays as it was.
     */
    private static void addMissingColumns(final DbUtils dbUtils, String tableName) {

        try
        {
            // The entity class is expected in the data-model package under exactly the table name,
            // such as PopupData.
            Class<?> claz = Class.forName("com.evrinia.daydaytobusiness.modle.datamodle." + tableName);
            if(dbUtils.tableIsExist(claz))
            {
                List<String> entityfields = new ArrayList<String>();
                // Only the column names of the cursor are used; the rows are not read.
                Cursor cursor = dbUtils.execQuery("select * from " + tableName);
                int columncount = cursor.getColumnCount();
                for (int i=0; i<columncount; i++) {
                    entityfields.add(cursor.getColumnName(i));
                }
                cursor.close();

                // getFields returns public fields only, including inherited ones; serialVersionUID
                // is skipped because it is not a column.
                Field[] fields = claz.getFields();
                for (int i = 0; i < fields.length; i++) {
                    String fieldname = fields[i].getName();
                    if (fieldname.equals("serialVersionUID")) {
                        continue;
                    }
                    // Class.toString gives "class java.lang.String" for String and the bare name,
                    // such as "int", for primitives, which the comparisons below rely on.
                    String fieldType = fields[i].getType().toString();

                    if (!entityfields.contains(fieldname)) {
                        // Example: a missing String field title runs "alter table PopupData add
                        // title TEXT ". Fields of other types, such as double or boxed Integer,
                        // get no column.
                        if (fieldType.equals("class java.lang.String")) {
                            dbUtils.execNonQuery("alter table " + tableName + " add " + fieldname + " TEXT ");
                        } else if (fieldType.equals("int") || fieldType.equals("long") || fieldType.equals("boolean")) {
                            dbUtils.execNonQuery("alter table " + tableName + " add " + fieldname + " INTEGER ");
                        }
                    }
                }
           }
        }
        catch (Exception e)
        {
        }
    }

}
