/*
 * Maps HBExtra objects onto rows of the class_HBExtra table, which has four nullable columns:
 * three integer and one string. HBExtraColumnInfo resolves each field's column index by name, and
 * every proxy accessor checks that its Realm is still valid before it reads or writes the bound
 * row through those indices. validateTable checks the shape of an existing table and returns the
 * column info. initTable creates the table and its columns when it is absent. The static helpers
 * build rows from JSON, copy unmanaged objects in, bulk-insert through native table calls and copy
 * rows back out as unmanaged objects, using identity caches so that one pass does not duplicate an
 * object.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.huaban.android.common.Models.HBExtra;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HBExtra so a managed row can be handed out as the model type; each accessor goes through
 * proxyState to reach the stored row.
 */
public class HBExtraRealmProxy extends HBExtra
    implements RealmObjectProxy, HBExtraRealmProxyInterface {

    /**
     * Looks up each of the four column indices by name in the given table and also registers them
     * in a name-to-index map through setIndicesMap, so a column can be reached either by its field
     * or by its name; the map is sized for exactly these four entries.
     */
    static final class HBExtraColumnInfo extends ColumnInfo {
        public final long proIndex;
        public final long expireAtIndex;
        public final long jobIdIndex;
        public final long gdIdIndex;

        HBExtraColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.proIndex = getValidColumnIndex(path, table, "HBExtra", "pro");
            indicesMap.put("pro", this.proIndex);
            this.expireAtIndex = getValidColumnIndex(path, table, "HBExtra", "expireAt");
            indicesMap.put("expireAt", this.expireAtIndex);
            this.jobIdIndex = getValidColumnIndex(path, table, "HBExtra", "jobId");
            indicesMap.put("jobId", this.jobIdIndex);
            this.gdIdIndex = getValidColumnIndex(path, table, "HBExtra", "gdId");
            indicesMap.put("gdId", this.gdIdIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * The indices every accessor uses to address this row's cells; they are supplied once at
     * construction, not looked up on each call.
     */
    private final HBExtraColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy is bound to; each accessor fetches both from it on
     * every call.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order that initTable adds the columns, wrapped as unmodifiable so
     * getFieldNames can hand out the shared list without callers changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("pro");
        fieldNames.add("expireAt");
        fieldNames.add("jobId");
        fieldNames.add("gdId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast means that column info built for another class fails here with ClassCastException,
     * not at the first field access.
     */
    HBExtraRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HBExtraColumnInfo) columnInfo;
        this.proxyState = new ProxyState(HBExtra.class, this);
    }

    /**
     * Checks the class_HBExtra table of an existing file against this model and throws
     * RealmMigrationNeededException at the first mismatch: a missing table, a column count other
     * than 4, and then for each field a missing name, a wrong storage type or a non-nullable
     * column. Integer and Long fields are both stored as INTEGER, so pro, expireAt and jobId face
     * the same type check. On success the resolved indices are returned for building proxies.
     */
    public static HBExtraColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HBExtra")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The HBExtra class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_HBExtra");
        final long columnCount = table.getColumnCount();
        // An exact count is required, so a file with one extra column fails here even when all
        // four expected fields are present.
        if (columnCount != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map so the checks below find each field no matter what order its
        // column has in the file.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks, because the nullability checks below
        // need them.
        final HBExtraColumnInfo columnInfo = new HBExtraColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("pro")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pro' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pro") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'pro' in existing Realm file.");
        }
        // The boxed Integer field can hold null, so the column must be nullable too; realmSet$pro
        // writes a cell null when it is given null.
        if (!table.isColumnNullable(columnInfo.proIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pro' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'pro' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("expireAt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'expireAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("expireAt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'expireAt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.expireAtIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'expireAt' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'expireAt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("jobId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'jobId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("jobId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Long' for field 'jobId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.jobIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'jobId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'jobId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("gdId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'gdId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("gdId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'gdId' in existing Realm file.");
        }
        // gdId is a String without @Required, so it too must accept null.
        if (!table.isColumnNullable(columnInfo.gdIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'gdId' is required. Either set @Required to field 'gdId' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public Integer realmGet$pro() {
        // Validity is checked before the row is touched. A null cell maps to a null Integer;
        // otherwise the stored long is narrowed with an int cast, which keeps only the low 32
        // bits, so a stored 4294967297 would read back as 1.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.proIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.proIndex);
    }

    @Override
    public void realmSet$pro(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is stored as a cell null rather than as 0, so realmGet$pro can tell the two apart.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.proIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.proIndex, (long) value);
    }

    @Override
    public Integer realmGet$expireAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.expireAtIndex)) {
            return null;
        }
        // Same narrowing as pro: a null cell comes back as null, and any other value passes
        // through an int cast.
        return (int) proxyState.getRow$realm().getLong(columnInfo.expireAtIndex);
    }

    @Override
    public void realmSet$expireAt(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.expireAtIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.expireAtIndex, (long) value);
    }

    @Override
    public Long realmGet$jobId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.jobIdIndex)) {
            return null;
        }
        // jobId is a Long, so the stored value is returned without narrowing.
        return proxyState.getRow$realm().getLong(columnInfo.jobIdIndex);
    }

    @Override
    public void realmSet$jobId(Long value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jobIdIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.jobIdIndex, (long) value);
    }

    @Override
    public String realmGet$gdId() {
        proxyState.getRealm$realm().checkIfValid();
        // Unlike the numeric getters there is no isNull check here; whatever getString returns for
        // the cell is passed straight through.
        return proxyState.getRow$realm().getString(columnInfo.gdIdIndex);
    }

    @Override
    public void realmSet$gdId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null clears the cell instead of going through setString.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.gdIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.gdIdIndex, value);
    }

    /**
     * Creates class_HBExtra with four nullable columns when the transaction lacks it. Otherwise it
     * returns the existing table unchanged without inspecting its columns, which is
     * validateTable's job. The column order here matches FIELD_NAMES.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HBExtra")) {
            // Fetching a name the transaction does not yet hold gives the table that the columns
            // below are added to.
            Table table = transaction.getTable("class_HBExtra");
            table.addColumn(RealmFieldType.INTEGER, "pro", true);
            table.addColumn(RealmFieldType.INTEGER, "expireAt", true);
            table.addColumn(RealmFieldType.INTEGER, "jobId", true);
            table.addColumn(RealmFieldType.STRING, "gdId", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_HBExtra");
    }

    public static String getTableName() {
        return "class_HBExtra";
    }

    /**
     * Hands out the same unmodifiable list on every call, so callers cannot change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed row first, then sets only the keys that are present in json. A key
     * that is present with JSON null stores null, and an absent key leaves the field as the new
     * row holds it. For example, {"pro":3,"gdId":null} sets pro to 3 and gdId to null, and leaves
     * expireAt and jobId as they were created.
     */
    @SuppressWarnings("cast")
    public static HBExtra createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        HBExtra obj = realm.createObject(HBExtra.class);
        if (json.has("pro")) {
            if (json.isNull("pro")) {
                (obj).realmSet$pro(null);
            } else {
                (obj).realmSet$pro((int) json.getInt("pro"));
            }
        }
        if (json.has("expireAt")) {
            if (json.isNull("expireAt")) {
                (obj).realmSet$expireAt(null);
            } else {
                (obj).realmSet$expireAt((int) json.getInt("expireAt"));
            }
        }
        // org.json's getLong accepts a number or a numeric string and throws JSONException when
        // the value can't be read as a long.
        if (json.has("jobId")) {
            if (json.isNull("jobId")) {
                (obj).realmSet$jobId(null);
            } else {
                (obj).realmSet$jobId((long) json.getLong("jobId"));
            }
        }
        if (json.has("gdId")) {
            if (json.isNull("gdId")) {
                (obj).realmSet$gdId(null);
            } else {
                (obj).realmSet$gdId((String) json.getString("gdId"));
            }
        }
        return obj;
    }

    /**
     * Creates the row before reading anything, then consumes a single JSON object from reader,
     * setting each known key as it arrives. The reader must be positioned at the start of an
     * object, because beginObject is called first. When a key is repeated, its later value
     * overwrites the earlier one.
     */
    public static HBExtra createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final HBExtra obj = realm.createObject(HBExtra.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("pro")) {
                // A null token must be consumed with skipValue; otherwise the next nextName call
                // would meet a value where it expects a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$pro(null);
                } else {
                    obj.realmSet$pro((int) reader.nextInt());
                }
            } else if (name.equals("expireAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$expireAt(null);
                } else {
                    obj.realmSet$expireAt((int) reader.nextInt());
                }
            } else if (name.equals("jobId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$jobId(null);
                } else {
                    obj.realmSet$jobId((long) reader.nextLong());
                }
            } else if (name.equals("gdId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$gdId(null);
                } else {
                    obj.realmSet$gdId((String) reader.nextString());
                }
            } else {
                // Skipping consumes the whole value, nested objects and arrays included, so a key
                // this model lacks does not leave the reader out of step.
                reader.skipValue();
            }
        }
        // Closes the object, leaving the reader just past it for the caller.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed counterpart of object in realm. The checks run in order: an object managed
     * on another thread is rejected, one already managed by a Realm at the same path is returned
     * as it is, one already copied during this pass is taken from cache, and anything else is
     * copied into a new row by copy.
     */
    public static HBExtra copyOrUpdate(Realm realm, HBExtra object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Comparing threadId keeps a managed object from being read off its owning thread during
        // the copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A matching path means the same file, so the object is returned without copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (HBExtra) cachedRealmObject;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and fills it from newObject's getters. The source is put in cache before
     * its fields are copied, so any later lookup in the same pass finds this row instead of
     * creating a second one.
     */
    public static HBExtra copy(Realm realm, HBExtra newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HBExtra) cachedRealmObject;
        }
        HBExtra realmObject = realm.createObject(HBExtra.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((HBExtraRealmProxyInterface) realmObject).realmSet$pro(((HBExtraRealmProxyInterface) newObject).realmGet$pro());
        ((HBExtraRealmProxyInterface) realmObject).realmSet$expireAt(((HBExtraRealmProxyInterface) newObject).realmGet$expireAt());
        ((HBExtraRealmProxyInterface) realmObject).realmSet$jobId(((HBExtraRealmProxyInterface) newObject).realmGet$jobId());
        ((HBExtraRealmProxyInterface) realmObject).realmSet$gdId(((HBExtraRealmProxyInterface) newObject).realmGet$gdId());
        return realmObject;
    }

    /**
     * Appends one empty row through native table calls, with no proxy involved, and writes only
     * the fields that are non-null; a null field keeps whatever the fresh row holds. The object is
     * mapped to its row index in cache, and that index is returned. Because cache is not consulted
     * first, calling this twice for the same object adds two rows.
     */
    public static long insert(Realm realm, HBExtra object, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(HBExtra.class).getNativeTablePointer();
        HBExtraColumnInfo columnInfo = (HBExtraColumnInfo)realm.schema.getColumnInfo(HBExtra.class);
        // Adds exactly one row; the returned index addresses it in the nativeSet calls below.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Integer proObj = ((HBExtraRealmProxyInterface) object).realmGet$pro();
        if (proObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.proIndex, rowIndex, proObj);
        }
        Integer expireAtObj = ((HBExtraRealmProxyInterface) object).realmGet$expireAt();
        if (expireAtObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.expireAtIndex, rowIndex, expireAtObj);
        }
        Long jobIdObj = ((HBExtraRealmProxyInterface) object).realmGet$jobId();
        if (jobIdObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.jobIdIndex, rowIndex, jobIdObj);
        }
        String gdIdObj = ((HBExtraRealmProxyInterface) object).realmGet$gdId();
        if (gdIdObj != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gdIdIndex, rowIndex, gdIdObj);
        }
        return rowIndex;
    }

    /**
     * Resolves the table pointer and column info once for the whole batch, then inserts each
     * object that is not already in cache, so an object that repeats in the iterator yields one
     * row. Every element is cast to HBExtra, so an element of another model class fails with
     * ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(HBExtra.class).getNativeTablePointer();
        HBExtraColumnInfo columnInfo = (HBExtraColumnInfo)realm.schema.getColumnInfo(HBExtra.class);
        HBExtra object = null;
        while (objects.hasNext()) {
            object = (HBExtra) objects.next();
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Integer proObj = ((HBExtraRealmProxyInterface) object).realmGet$pro();
                if (proObj != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.proIndex, rowIndex, proObj);
                }
                Integer expireAtObj = ((HBExtraRealmProxyInterface) object).realmGet$expireAt();
                if (expireAtObj != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.expireAtIndex, rowIndex, expireAtObj);
                }
                Long jobIdObj = ((HBExtraRealmProxyInterface) object).realmGet$jobId();
                if (jobIdObj != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.jobIdIndex, rowIndex, jobIdObj);
                }
                String gdIdObj = ((HBExtraRealmProxyInterface) object).realmGet$gdId();
                if (gdIdObj != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.gdIdIndex, rowIndex, gdIdObj);
                }
            }
        }
    }

    /**
     * Like insert, this always appends a new row, because no existing row is looked up. The
     * difference is that null fields are written as explicit nulls instead of being left alone.
     */
    public static long insertOrUpdate(Realm realm, HBExtra object, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(HBExtra.class).getNativeTablePointer();
        HBExtraColumnInfo columnInfo = (HBExtraColumnInfo)realm.schema.getColumnInfo(HBExtra.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Integer proObj = ((HBExtraRealmProxyInterface) object).realmGet$pro();
        if (proObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.proIndex, rowIndex, proObj);
        } else {
            // Explicit null write where insert would skip the field.
            Table.nativeSetNull(tableNativePtr, columnInfo.proIndex, rowIndex);
        }
        Integer expireAtObj = ((HBExtraRealmProxyInterface) object).realmGet$expireAt();
        if (expireAtObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.expireAtIndex, rowIndex, expireAtObj);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.expireAtIndex, rowIndex);
        }
        Long jobIdObj = ((HBExtraRealmProxyInterface) object).realmGet$jobId();
        if (jobIdObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.jobIdIndex, rowIndex, jobIdObj);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jobIdIndex, rowIndex);
        }
        String gdIdObj = ((HBExtraRealmProxyInterface) object).realmGet$gdId();
        if (gdIdObj != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.gdIdIndex, rowIndex, gdIdObj);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.gdIdIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: objects already in cache are skipped, and every other object
     * gets a new row with all four columns written, nulls included.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(HBExtra.class).getNativeTablePointer();
        HBExtraColumnInfo columnInfo = (HBExtraColumnInfo)realm.schema.getColumnInfo(HBExtra.class);
        HBExtra object = null;
        while (objects.hasNext()) {
            object = (HBExtra) objects.next();
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Integer proObj = ((HBExtraRealmProxyInterface) object).realmGet$pro();
                if (proObj != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.proIndex, rowIndex, proObj);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.proIndex, rowIndex);
                }
                Integer expireAtObj = ((HBExtraRealmProxyInterface) object).realmGet$expireAt();
                if (expireAtObj != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.expireAtIndex, rowIndex, expireAtObj);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.expireAtIndex, rowIndex);
                }
                Long jobIdObj = ((HBExtraRealmProxyInterface) object).realmGet$jobId();
                if (jobIdObj != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.jobIdIndex, rowIndex, jobIdObj);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.jobIdIndex, rowIndex);
                }
                String gdIdObj = ((HBExtraRealmProxyInterface) object).realmGet$gdId();
                if (gdIdObj != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.gdIdIndex, rowIndex, gdIdObj);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.gdIdIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged HBExtra that holds the row's current values, or returns null for a null
     * input or once currentDepth exceeds maxDepth. cache maps each source to its copy and to the
     * shallowest depth it was copied at. For example, a source first copied at depth 2 and met
     * again at depth 1 is refilled and recorded as 1, while meeting it again at depth 2 or deeper
     * returns the earlier copy unchanged.
     */
    public static HBExtra createDetachedCopy(HBExtra realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HBExtra unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (HBExtra)cachedObject.object;
            } else {
                unmanagedObject = (HBExtra)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new copy is registered in cache before its fields are set, so a later visit in the
            // same pass finds it.
            unmanagedObject = new HBExtra();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((HBExtraRealmProxyInterface) unmanagedObject).realmSet$pro(((HBExtraRealmProxyInterface) realmObject).realmGet$pro());
        ((HBExtraRealmProxyInterface) unmanagedObject).realmSet$expireAt(((HBExtraRealmProxyInterface) realmObject).realmGet$expireAt());
        ((HBExtraRealmProxyInterface) unmanagedObject).realmSet$jobId(((HBExtraRealmProxyInterface) realmObject).realmGet$jobId());
        ((HBExtraRealmProxyInterface) unmanagedObject).realmSet$gdId(((HBExtraRealmProxyInterface) realmObject).realmGet$gdId());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid reports the proxy as no longer valid.
     * Otherwise it lists each field as {name:value}, for example HBExtra =
     * [{pro:1},{expireAt:null},{jobId:7},{gdId:x}]. Each non-null field is read twice, once for
     * the test and once to append.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HBExtra = [");
        stringBuilder.append("{pro:");
        stringBuilder.append(realmGet$pro() != null ? realmGet$pro() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expireAt:");
        stringBuilder.append(realmGet$expireAt() != null ? realmGet$expireAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jobId:");
        stringBuilder.append(realmGet$jobId() != null ? realmGet$jobId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gdId:");
        stringBuilder.append(realmGet$gdId() != null ? realmGet$gdId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity rather than its field values: the Realm file path, the table name
     * and the row index, combined with the 17/31 scheme so the result agrees with equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XORing its high and low 32 bits; for row 5 this
        // gives 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the proxy class, so an unmanaged HBExtra never equals a proxy, even
        // with the same field values.
        if (o == null || HBExtraRealmProxy.class != o.getClass()) return false;

        HBExtraRealmProxy aHBExtra = (HBExtraRealmProxy)o;

        // Two proxies are equal when they point at the same row index of the same table in the
        // same file; field values are never compared.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHBExtra.proxyState.getRealm$realm().getPath();
        // Two null paths match each other, but a null path never matches a non-null one; table
        // names below follow the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHBExtra.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aHBExtra.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
