/*
 * Persists a model with a single field, geo, which is a link to an HBGeo object, in the table
 * "class_HBLastLoginGeo". initTable creates that table and validateTable checks it, and
 * validateTable's column info supplies the geoIndex that every accessor and insert uses. The
 * proxy's getter and setter go through proxyState to reach the bound Realm and row. The static
 * helpers build rows from JSON, copy or insert objects, and make detached copies, and each hands
 * the geo value to HBGeoRealmProxy. The identity caches they pass along map each source object to
 * one row, so a shared HBGeo becomes one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.huaban.android.common.Models.HBGeo;
import com.huaban.android.common.Models.HBLastLoginGeo;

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

public class HBLastLoginGeoRealmProxy extends HBLastLoginGeo
        implements RealmObjectProxy, HBLastLoginGeoRealmProxyInterface {

    /**
     * Resolves the position of the geo column by looking up class "HBLastLoginGeo" and field "geo"
     * in the given table, and registers that index under the name "geo".
     */
    static final class HBLastLoginGeoColumnInfo extends ColumnInfo {

        public final long geoIndex;

        HBLastLoginGeoColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.geoIndex = getValidColumnIndex(path, table, "HBLastLoginGeo", "geo");
            indicesMap.put("geo", this.geoIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the ColumnInfo passed to the constructor, so a ColumnInfo built for any other
     * class fails with ClassCastException at construction.
     */
    private final HBLastLoginGeoColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy reads and writes; every accessor below goes through it
     * and never stores either directly.
     */
    private final ProxyState proxyState;
    /**
     * Built once in the static block and wrapped unmodifiable, so callers of getFieldNames cannot
     * change the one-entry list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("geo");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    HBLastLoginGeoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HBLastLoginGeoColumnInfo) columnInfo;
        this.proxyState = new ProxyState<HBLastLoginGeo>(HBLastLoginGeo.class, this);
    }

    @SuppressWarnings("cast")
    public HBGeo realmGet$geo() {
        // Validates the Realm before touching the row, so reading geo through a closed or
        // wrong-thread Realm fails here rather than in the native row access.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.geoIndex)) {
            return null;
        }
        // getLink yields the target row index in the HBGeo table, and realm.get wraps that row in
        // an HBGeo object bound to the same Realm.
        return (HBGeo) proxyState.getRealm$realm().get(HBGeo.class, proxyState.getRow$realm().getLink(columnInfo.geoIndex));
    }

    /**
     * A null value clears the link. A non-null value must be a valid managed object whose Realm is
     * this exact instance, compared by reference, so a managed HBGeo from another Realm instance
     * is rejected even if it uses the same file.
     */
    public void realmSet$geo(HBGeo value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.geoIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Only the target's row index is stored, so later changes to that HBGeo object show
        // through this link.
        proxyState.getRow$realm().setLink(columnInfo.geoIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Creates the table only when it is absent, and builds the HBGeo table first because
     * addColumnLink needs its target table to exist. An existing table is returned as is, without
     * checking its columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HBLastLoginGeo")) {
            Table table = transaction.getTable("class_HBLastLoginGeo");
            if (!transaction.hasTable("class_HBGeo")) {
                HBGeoRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "geo", transaction.getTable("class_HBGeo"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_HBLastLoginGeo");
    }

    /**
     * Checks run in this order: the table exists, it has exactly one column, geo is present, geo
     * is an OBJECT link, class_HBGeo exists, and the link target has HBGeo's schema. The first
     * failure throws RealmMigrationNeededException carrying the Realm path.
     */
    public static HBLastLoginGeoColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HBLastLoginGeo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The HBLastLoginGeo class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_HBLastLoginGeo");
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Iterating to 1 covers every column because the count was just checked to be exactly 1.
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final HBLastLoginGeoColumnInfo columnInfo = new HBLastLoginGeoColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("geo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'geo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("geo") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HBGeo' for field 'geo'");
        }
        if (!transaction.hasTable("class_HBGeo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HBGeo' for field 'geo'");
        }
        Table table_1 = transaction.getTable("class_HBGeo");
        if (!table.getLinkTarget(columnInfo.geoIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'geo': '" + table.getLinkTarget(columnInfo.geoIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a fresh row for this object; the update flag is only passed to the nested
     * HBGeo creation. An absent "geo" key leaves the new row's link as created, while an explicit
     * JSON null sets it to null.
     */
    @SuppressWarnings("cast")
    public static HBLastLoginGeo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        HBLastLoginGeo obj = realm.createObject(HBLastLoginGeo.class);
        if (json.has("geo")) {
            if (json.isNull("geo")) {
                obj.realmSet$geo(null);
            } else {
                obj.realmSet$geo(HBGeoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("geo"), update));
            }
        }
        return obj;
    }

    /**
     * Consumes exactly one JSON object from the reader and skips every name other than "geo". A
     * nested geo object is read by HBGeoRealmProxy.createUsingJsonStream, which advances the same
     * reader.
     */
    @SuppressWarnings("cast")
    public static HBLastLoginGeo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        HBLastLoginGeo obj = realm.createObject(HBLastLoginGeo.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("geo")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed, otherwise the next nextName call would meet
                    // a value instead of a name.
                    reader.skipValue();
                    obj.realmSet$geo(null);
                } else {
                    obj.realmSet$geo(HBGeoRealmProxy.createUsingJsonStream(realm, reader));
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * A managed object from a Realm on another thread is rejected. One already managed by a Realm
     * at the same path is returned unchanged, with no copy. Anything else is looked up in the
     * cache before copy is called.
     */
    public static HBLastLoginGeo copyOrUpdate(Realm realm, HBLastLoginGeo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        HBLastLoginGeo realmObject = (HBLastLoginGeo) cache.get(object);
        if (realmObject != null) {
            return realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static HBLastLoginGeo copy(Realm realm, HBLastLoginGeo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HBLastLoginGeo) cachedRealmObject;
        }
        HBLastLoginGeo realmObject = realm.createObject(HBLastLoginGeo.class);
        // The new row is cached before geo is copied, so a recursive copy that comes back to
        // newObject gets this row and does not create a second one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        HBGeo geoObj = newObject.realmGet$geo();
        if (geoObj != null) {
            // Reuses an HBGeo already copied in this run, so two source objects that share one
            // HBGeo end up linking to one row.
            HBGeo cachegeo = (HBGeo) cache.get(geoObj);
            if (cachegeo != null) {
                realmObject.realmSet$geo(cachegeo);
            }
            else {
                realmObject.realmSet$geo(HBGeoRealmProxy.copyOrUpdate(realm, geoObj, update, cache));
            }
        } else {
            realmObject.realmSet$geo(null);
        }
        return realmObject;
    }

    /**
     * Adds a row without first checking the cache for object itself, and records its index before
     * recursing into geo. A null geo leaves the new row's link unset. The return value is the new
     * row index.
     */
    public static long insert(Realm realm, HBLastLoginGeo object, Map<RealmModel,Long> cache) {
        long table_nativePtr = realm.getTable(HBLastLoginGeo.class).getNativeTablePointer();
        HBLastLoginGeoColumnInfo columnInfo = (HBLastLoginGeoColumnInfo) realm.schema.getColumnInfo(HBLastLoginGeo.class);
        long rowIndex = Table.nativeAddEmptyRow(table_nativePtr, 1);
        cache.put(object, rowIndex);
        HBGeo geoObj = object.realmGet$geo();
        if (geoObj != null) {
            Long cacheGeo = cache.get(geoObj);
            if (cacheGeo == null) {
                cacheGeo = HBGeoRealmProxy.insert(realm, geoObj, cache);
            }
            Table.nativeSetLink(table_nativePtr, columnInfo.geoIndex, rowIndex, cacheGeo.longValue());
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(HBLastLoginGeo.class);
        long table_nativePtr = table.getNativeTablePointer();
        HBLastLoginGeoColumnInfo columnInfo = (HBLastLoginGeoColumnInfo) realm.schema.getColumnInfo(HBLastLoginGeo.class);
        HBLastLoginGeo object = null;
        while (objects.hasNext()) {
            object = (HBLastLoginGeo) objects.next();
            // Objects already in the cache are skipped, so an object listed twice, or one already
            // inserted through a nested link, produces only one row.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(table_nativePtr, 1);
                cache.put(object, rowIndex);
                HBGeo geoObj = ((HBLastLoginGeoRealmProxyInterface) object).realmGet$geo();
                if (geoObj != null) {
                    Long cacheGeo = cache.get(geoObj);
                    if (cacheGeo == null) {
                        cacheGeo = HBGeoRealmProxy.insert(realm, geoObj, cache);
                    }
                    table.setLink(columnInfo.geoIndex, rowIndex, cacheGeo);
                }
            }
        }
    }

    /**
     * Like insert, but geo goes through HBGeoRealmProxy.insertOrUpdate, and a null geo explicitly
     * nullifies the link on the new row.
     */
    public static long insertOrUpdate(Realm realm, HBLastLoginGeo object, Map<RealmModel,Long> cache) {
        long table_nativePtr = realm.getTable(HBLastLoginGeo.class).getNativeTablePointer();
        HBLastLoginGeoColumnInfo columnInfo = (HBLastLoginGeoColumnInfo) realm.schema.getColumnInfo(HBLastLoginGeo.class);
        long rowIndex = Table.nativeAddEmptyRow(table_nativePtr, 1);
        cache.put(object, rowIndex);
        HBGeo geoObj = object.realmGet$geo();
        if (geoObj != null) {
            Long cacheGeo = cache.get(geoObj);
            if (cacheGeo == null) {
                cacheGeo = HBGeoRealmProxy.insertOrUpdate(realm, geoObj, cache);
            }
            Table.nativeSetLink(table_nativePtr, columnInfo.geoIndex, rowIndex, cacheGeo.longValue());
        } else {
            Table.nativeNullifyLink(table_nativePtr, columnInfo.geoIndex, rowIndex);
        }
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        long table_nativePtr = realm.getTable(HBLastLoginGeo.class).getNativeTablePointer();
        HBLastLoginGeoColumnInfo columnInfo = (HBLastLoginGeoColumnInfo) realm.schema.getColumnInfo(HBLastLoginGeo.class);
        HBLastLoginGeo object = null;
        while (objects.hasNext()) {
            object = (HBLastLoginGeo) objects.next();
            // Same cache rule as the insert loop: each distinct object gets at most one new row
            // per cache.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(table_nativePtr, 1);
                cache.put(object, rowIndex);
                HBGeo geoObj = ((HBLastLoginGeoRealmProxyInterface) object).realmGet$geo();
                if (geoObj != null) {
                    Long cacheGeo = cache.get(geoObj);
                    if (cacheGeo == null) {
                        cacheGeo = HBGeoRealmProxy.insertOrUpdate(realm, geoObj, cache);
                    }
                    Table.nativeSetLink(table_nativePtr, columnInfo.geoIndex, rowIndex, cacheGeo.longValue());
                } else {
                    Table.nativeNullifyLink(table_nativePtr, columnInfo.geoIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Copies down to maxDepth: with currentDepth 0 and maxDepth 1, this object and its geo are
     * copied, and anything geo links to, at depth 2, comes back null. A null realmObject also
     * yields null.
     */
    public static HBLastLoginGeo createDetachedCopy(HBLastLoginGeo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HBLastLoginGeo standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (HBLastLoginGeo)cachedObject.object;
            }
            standaloneObject = (HBLastLoginGeo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new HBLastLoginGeo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        // Deep copy of geo
        standaloneObject.realmSet$geo(HBGeoRealmProxy.createDetachedCopy(realmObject.realmGet$geo(), currentDepth + 1, maxDepth, cache));
        return standaloneObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Two proxies are equal when they are the same proxy class and share the Realm path, the table
     * name and the row index. So two proxies of one row obtained from separate Realm instances on
     * the same file compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HBLastLoginGeoRealmProxy.class != o.getClass()) return false;

        HBLastLoginGeoRealmProxy aHBLastLoginGeo = (HBLastLoginGeoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHBLastLoginGeo.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHBLastLoginGeo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aHBLastLoginGeo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves, the same
        // fields equals compares, so equal proxies hash alike.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Shows only whether geo is set, as the word "HBGeo" or "null", never the linked object's
        // contents; an invalid object prints "Invalid object".
        if (!RealmObject.isValid(this)) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("HBLastLoginGeo = [");
        stringBuilder.append("{geo:");
        stringBuilder.append(realmGet$geo() != null ? "HBGeo" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Matches the name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_HBLastLoginGeo";
    }
}
