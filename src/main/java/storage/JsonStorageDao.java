/*
 * Stores objects as rows in a local SQLite file, one table per class, named by the class's simple
 * name. Each public non-static field becomes a column, and a field named "id" becomes the text
 * primary key. Every call first makes sure the class's table exists, because the open helper's
 * create and upgrade callbacks do nothing. save writes the field values as SQL values, and query
 * reads them back by field type. Both calls lock on the class, and both catch every exception, so
 * a failure means no row returned or nothing written.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of JSON storage classes (DataJsonStorage and its subclasses) in a local database: one table per class, named after it,
 * with a column per public field and "id" as the key. Failures are reported as no row / not saved.
 */
public final class JsonStorageDao {

    /**
     * Made once from the application context, so no activity is held. It keeps the opened database
     * for later calls.
     */
    private static SQLiteOpenHelper helper;

    private JsonStorageDao() {
    }

    private static synchronized SQLiteDatabase database(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "json_storage.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Creates the file on first use and opens it for writing.
        return helper.getWritableDatabase();
    }

    /**
     * Only public fields count, including inherited ones, because getFields returns public members
     * only. Static fields are left out since they are not part of a row.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        // Columns have no declared type, so SQLite stores each value as it is given. Example:
        // public fields id (String) and count (int) give CREATE TABLE IF NOT EXISTS "Name" ("id"
        // TEXT PRIMARY KEY, "count").
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName()).append("\" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i > 0 ? ", " : "").append('"').append(field.getName()).append('"');
            sql.append("id".equals(field.getName()) ? " TEXT PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(')').toString());
    }

    /** The first row of the class's table that matches the condition; null when there is none. */
    public static synchronized <T> T query(Context context, Class<T> type, WhereBuilder where) {
        try {
            SQLiteDatabase db = database(context);
            createTable(db, type);
            // The builder's clause text goes straight into the SQL, and its single value is bound
            // as the one argument. LIMIT 1 keeps only the first match.
            try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + type.getSimpleName() + "\" WHERE " + where.getClause() + " LIMIT 1",
                    new String[]{String.valueOf(where.getValue())})) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // The class needs a no-argument constructor. Without one, the exception is caught
                // and the query returns null.
                T row = type.getDeclaredConstructor().newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A column the table lacks, where getColumnIndex gives -1, or a SQL NULL
                    // leaves the field at its constructed default.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> fieldType = field.getType();
                    if (fieldType == long.class || fieldType == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (fieldType == int.class || fieldType == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else if (fieldType == double.class || fieldType == Double.class) {
                        field.set(row, cursor.getDouble(index));
                    } else if (fieldType == float.class || fieldType == Float.class) {
                        field.set(row, cursor.getFloat(index));
                    } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                        // Booleans are read back from the 1 or 0 that save writes.
                        field.set(row, cursor.getInt(index) != 0);
                    } else {
                        // Every other field type is filled with the column's text, so such a field
                        // has to accept a String.
                        field.set(row, cursor.getString(index));
                    }
                }
                return row;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the row into its class's table, replacing the row with the same id. */
    public static synchronized void save(Context context, Object row) {
        try {
            SQLiteDatabase db = database(context);
            createTable(db, row.getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(row.getClass())) {
                Object value = field.get(row);
                if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, and the query reads any nonzero value as
                    // true.
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    // Integral numbers are widened to long. Double and Float were handled just
                    // above, so their fractions are kept.
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value == null ? null : String.valueOf(value));
                }
            }
            // CONFLICT_REPLACE replaces the old row only through the "id" primary key. A class
            // without an "id" field has no key, so every save adds a new row.
            db.insertWithOnConflict("\"" + row.getClass().getSimpleName() + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
