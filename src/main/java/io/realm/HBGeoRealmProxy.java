/*
 * Binds the HBGeo model to a Realm table named class_HBGeo that holds one nullable string column,
 * region. Static methods create or check that table, build managed objects by copying another
 * object or reading JSON, write rows through native table calls, and make unmanaged copies up to a
 * depth limit. Each instance wraps a ProxyState, and every read and write of region goes through
 * that state's realm and row, using the column index held in HBGeoColumnInfo. In the copy and
 * insert paths a caller-supplied map records the objects already handled, so an object reached
 * twice is written once.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.huaban.android.common.Models.HBGeo;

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

public class HBGeoRealmProxy extends HBGeo
        implements RealmObjectProxy, HBGeoRealmProxyInterface {

    /**
     * Holds the column index of region in the table. getValidColumnIndex looks the index up by
     * name, and the same index is stored in the name-to-index map so the field can also be found
     * by name.
     */
    static final class HBGeoColumnInfo extends ColumnInfo {
        public final long regionIndex;

        HBGeoColumnInfo(String str, Table table) {
            Map<String, Long> map = new HashMap(1);
            this.regionIndex = getValidColumnIndex(str, table, "HBGeo", "region");
            map.put("region", Long.valueOf(this.regionIndex));
            setIndicesMap(map);
        }
    }

    private static final List<String> FIELD_NAMES;
    /**
     * Supplies regionIndex for every getter and setter call on this instance.
     */
    private final HBGeoColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and row; getters, setters, equals and hashCode all go through
     * it.
     */
    private final ProxyState proxyState;

    /**
     * The column info passed in must be an HBGeoColumnInfo, or the cast throws.
     */
    HBGeoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HBGeoColumnInfo) columnInfo;
        this.proxyState = new ProxyState(HBGeo.class, this);
    }

    /**
     * Creates a new managed object and copies region into it. If the map already holds a copy for
     * this source, that copy is returned instead, so the same object reached twice yields one row.
     */
    public static HBGeo copy(Realm realm, HBGeo hBGeo, boolean z, Map<RealmModel, RealmObjectProxy> map) {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(hBGeo);
        if (realmObjectProxy != null) {
            return (HBGeo) realmObjectProxy;
        }
        HBGeo hBGeo2 = (HBGeo) realm.createObject(HBGeo.class);
        // The source is recorded before the field is copied, so any later lookup in the same copy
        // pass finds this row.
        map.put(hBGeo, (RealmObjectProxy) hBGeo2);
        hBGeo2.realmSet$region(hBGeo.realmGet$region());
        return hBGeo2;
    }

    /**
     * Returns the object itself when it is already managed by a Realm at the same path. It rejects
     * objects from a Realm on another thread, and otherwise reuses a mapped copy or calls copy.
     * The thread check runs first, so a foreign-thread object is rejected even when its path
     * matches.
     */
    public static HBGeo copyOrUpdate(Realm realm, HBGeo hBGeo, boolean z, Map<RealmModel, RealmObjectProxy> map) {
        if ((hBGeo instanceof RealmObjectProxy)
                && ((RealmObjectProxy) hBGeo).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) hBGeo).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if ((hBGeo instanceof RealmObjectProxy)
                && ((RealmObjectProxy) hBGeo).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) hBGeo).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return hBGeo;
        } else {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(hBGeo);
            return realmObjectProxy != null ? (HBGeo) realmObjectProxy : copy(realm, hBGeo, z, map);
        }
    }

    /**
     * Builds an unmanaged HBGeo for depth i and returns null when i is above the limit i2 or the
     * source is null. The cache maps each source to its copy and the smallest depth at which it
     * was reached. If it was cached at depth 2 and is reached again at 3, the cached copy is
     * returned as is. If it was cached at 3 and is reached at 1, the same copy is refilled and its
     * depth is lowered to 1.
     */
    public static HBGeo createDetachedCopy(HBGeo hBGeo, int i, int i2, Map<RealmModel, CacheData<RealmModel>> map) {
        if (i > i2 || hBGeo == null) {
            return null;
        }
        HBGeo hBGeo2;
        CacheData cacheData = (CacheData) map.get(hBGeo);
        if (cacheData != null) {
            if (i >= cacheData.minDepth) {
                return (HBGeo) cacheData.object;
            }
            hBGeo2 = (HBGeo) cacheData.object;
            cacheData.minDepth = i;
        } else {
            hBGeo2 = new HBGeo();
            map.put(hBGeo, new CacheData(i, hBGeo2));
        }
        hBGeo2.realmSet$region(hBGeo.realmGet$region());
        return hBGeo2;
    }

    /**
     * Always creates a new row. Region is set only when the key is present: an explicit JSON null
     * clears it, and a missing key leaves the row as created.
     */
    public static HBGeo createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean z) throws JSONException {
        HBGeo hBGeo = (HBGeo) realm.createObject(HBGeo.class);
        if (jSONObject.has("region")) {
            if (jSONObject.isNull("region")) {
                hBGeo.realmSet$region(null);
            } else {
                hBGeo.realmSet$region(jSONObject.getString("region"));
            }
        }
        return hBGeo;
    }

    /**
     * Reads one JSON object from the stream into a new row and skips keys other than region. A
     * null token must be consumed with skipValue before the reader can move to the next name.
     */
    public static HBGeo createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException {
        HBGeo hBGeo = (HBGeo) realm.createObject(HBGeo.class);
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            if (jsonReader.nextName().equals("region")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    hBGeo.realmSet$region(null);
                } else {
                    hBGeo.realmSet$region(jsonReader.nextString());
                }
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return hBGeo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static String getTableName() {
        return "class_HBGeo";
    }

    /**
     * Returns the existing class_HBGeo table, or creates it with region as a nullable string
     * column, which matches what validateTable requires.
     */
    public static Table initTable(ImplicitTransaction implicitTransaction) {
        if (implicitTransaction.hasTable("class_HBGeo")) {
            return implicitTransaction.getTable("class_HBGeo");
        }
        Table table = implicitTransaction.getTable("class_HBGeo");
        table.addColumn(RealmFieldType.STRING, "region", true);
        table.setPrimaryKey("");
        return table;
    }

    /**
     * Appends one empty row and records its index in the map under the object. Region is written
     * only when it is not null; a null region leaves the new row as added. Returns the row index.
     */
    public static long insert(Realm realm, HBGeo hBGeo, Map<RealmModel, Long> map) {
        long j;
        Table table = realm.getTable(HBGeo.class);
        long nativeTablePointer = table.getNativeTablePointer();
        HBGeoColumnInfo hBGeoColumnInfo = (HBGeoColumnInfo) realm.schema.getColumnInfo(HBGeo.class);
        long nativeAddEmptyRow = Table.nativeAddEmptyRow(nativeTablePointer, 1);
        map.put(hBGeo, Long.valueOf(nativeAddEmptyRow));
        String realmGet$region = hBGeo.realmGet$region();
        if (realmGet$region != null) {
            Table.nativeSetString(nativeTablePointer, hBGeoColumnInfo.regionIndex, nativeAddEmptyRow, realmGet$region);
            j = nativeAddEmptyRow;
        } else {
            j = nativeAddEmptyRow;
        }
        return j;
    }

    /**
     * Inserts each object from the iterator into one table. Any object already present in the map
     * is skipped, so an object that appears twice, or was inserted earlier with the same map, gets
     * one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(HBGeo.class);
        long nativeTablePointer = table.getNativeTablePointer();
        HBGeoColumnInfo hBGeoColumnInfo = (HBGeoColumnInfo) realm.schema.getColumnInfo(HBGeo.class);
        while (it.hasNext()) {
            HBGeo realmModel = (HBGeo) it.next();
            if (!map.containsKey(realmModel)) {
                long nativeAddEmptyRow = Table.nativeAddEmptyRow(nativeTablePointer, 1);
                map.put(realmModel, Long.valueOf(nativeAddEmptyRow));
                String realmGet$region = realmModel.realmGet$region();
                if (realmGet$region != null) {
                    Table.nativeSetString(nativeTablePointer, hBGeoColumnInfo.regionIndex, nativeAddEmptyRow, realmGet$region);
                }
            }
        }
    }

    /**
     * Like insert, but a null region is written explicitly with nativeSetNull instead of being
     * left as added. Returns the new row index.
     */
    public static long insertOrUpdate(Realm realm, HBGeo hBGeo, Map<RealmModel, Long> map) {
        Table table = realm.getTable(HBGeo.class);
        long nativeTablePointer = table.getNativeTablePointer();
        HBGeoColumnInfo hBGeoColumnInfo = (HBGeoColumnInfo) realm.schema.getColumnInfo(HBGeo.class);
        long nativeAddEmptyRow = Table.nativeAddEmptyRow(nativeTablePointer, 1);
        map.put(hBGeo, Long.valueOf(nativeAddEmptyRow));
        String realmGet$region = hBGeo.realmGet$region();
        if (realmGet$region != null) {
            Table.nativeSetString(nativeTablePointer, hBGeoColumnInfo.regionIndex, nativeAddEmptyRow, realmGet$region);
        } else {
            Table.nativeSetNull(nativeTablePointer, hBGeoColumnInfo.regionIndex, nativeAddEmptyRow);
        }
        return nativeAddEmptyRow;
    }

    /**
     * Bulk form of insertOrUpdate, with the same map check as the bulk insert, so repeated objects
     * are written once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(HBGeo.class);
        long nativeTablePointer = table.getNativeTablePointer();
        HBGeoColumnInfo hBGeoColumnInfo = (HBGeoColumnInfo) realm.schema.getColumnInfo(HBGeo.class);
        while (it.hasNext()) {
            HBGeo realmModel = (HBGeo) it.next();
            if (!map.containsKey(realmModel)) {
                long nativeAddEmptyRow = Table.nativeAddEmptyRow(nativeTablePointer, 1);
                map.put(realmModel, Long.valueOf(nativeAddEmptyRow));
                String realmGet$region = realmModel.realmGet$region();
                if (realmGet$region != null) {
                    Table.nativeSetString(nativeTablePointer, hBGeoColumnInfo.regionIndex, nativeAddEmptyRow, realmGet$region);
                } else {
                    Table.nativeSetNull(nativeTablePointer, hBGeoColumnInfo.regionIndex, nativeAddEmptyRow);
                }
            }
        }
    }

    /**
     * Checks that an existing class_HBGeo table matches the model: exactly one column, named
     * region, of string type and nullable. A missing table or any mismatch throws
     * RealmMigrationNeededException. On success it returns the column info built from the table.
     */
    public static HBGeoColumnInfo validateTable(ImplicitTransaction implicitTransaction) {
        if (implicitTransaction.hasTable("class_HBGeo")) {
            Table table = implicitTransaction.getTable("class_HBGeo");
            if (table.getColumnCount() != 1) {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
            }
            // Maps the single column's name to its type, so the checks below can look region up by
            // name.
            Map hashMap = new HashMap();
            for (long j = 0; j < 1; j++) {
                hashMap.put(table.getColumnName(j), table.getColumnType(j));
            }
            HBGeoColumnInfo hBGeoColumnInfo = new HBGeoColumnInfo(implicitTransaction.getPath(), table);
            if (!hashMap.containsKey("region")) {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Missing field 'region' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("region") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Invalid type 'String' for field 'region' in existing Realm file.");
            } else if (table.isColumnNullable(hBGeoColumnInfo.regionIndex)) {
                return hBGeoColumnInfo;
            } else {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Field 'region' is required. Either set @Required to field 'region' or migrate using RealmObjectSchema.setNullable().");
            }
        }
        throw new RealmMigrationNeededException(implicitTransaction.getPath(), "The HBGeo class is missing from the schema for this Realm.");
    }

    /**
     * Two proxies are equal when their Realm paths, table names and row indices all match. Each
     * path and name comparison treats two nulls as equal. Only objects of exactly this class can
     * compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HBGeoRealmProxy.class != obj.getClass()) {
            return false;
        }
        String path = this.proxyState.getRealm$realm().getPath();
        String path2 = ((HBGeoRealmProxy) obj).proxyState.getRealm$realm().getPath();
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        } else if (path2 != null) {
            return false;
        }
        path = this.proxyState.getRow$realm().getTable().getName();
        path2 = ((HBGeoRealmProxy) obj).proxyState.getRow$realm().getTable().getName();
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        } else if (path2 != null) {
            return false;
        }
        return this.proxyState.getRow$realm().getIndex() == ((HBGeoRealmProxy) obj).proxyState.getRow$realm().getIndex();
    }

    /**
     * Combines path, table name and row index so that objects equal under equals hash alike. The
     * start value 527 is 17 times 31, and a null path or name adds 0. The long row index is folded
     * to an int by XORing its high and low 32 bits.
     */
    public int hashCode() {
        int i = 0;
        String path = this.proxyState.getRealm$realm().getPath();
        String name = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        int hashCode = ((path != null ? path.hashCode() : 0) + 527) * 31;
        if (name != null) {
            i = name.hashCode();
        }
        return ((hashCode + i) * 31) + ((int) ((index >>> 32) ^ index));
    }

    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Checks that the Realm is still usable before reading the string at regionIndex from the
     * backing row.
     */
    public String realmGet$region() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.regionIndex);
    }

    /**
     * Null goes through setNull because the column is nullable; any other value is stored as a
     * string.
     */
    public void realmSet$region(String str) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (str == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.regionIndex);
        } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.regionIndex, str);
        }
    }

    /**
     * An object that fails RealmObject.isValid prints as Invalid object, and its row is not read.
     * A null region prints as text, for example HBGeo = [{region:null}].
     */
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HBGeo = [");
        stringBuilder.append("{region:");
        stringBuilder.append(realmGet$region() != null ? realmGet$region() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    static {
        // Builds the read-only field list returned by getFieldNames, so callers cannot change it.
        List arrayList = new ArrayList();
        arrayList.add("region");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }
}
