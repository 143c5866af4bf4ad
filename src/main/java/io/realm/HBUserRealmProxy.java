/*
 * Maps the HBUser model onto rows of the class_HBUser Realm table. An instance carries a
 * ProxyState holding its Realm and row, and every realmGet$/realmSet$ accessor reads or writes one
 * column of that row at the position cached in HBUserColumnInfo. Static methods create or check
 * the table schema, build managed users from JSON objects or streams, copy unmanaged users in,
 * bulk-write rows through native table calls, and make unmanaged detached copies. For the four
 * link fields each path calls the same-named method of the linked proxy class. The copy, insert
 * and detach paths share an identity cache, so an object met twice maps to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.huaban.android.common.Models.HBAvatar;
import com.huaban.android.common.Models.HBExtra;
import com.huaban.android.common.Models.HBLastLoginGeo;
import com.huaban.android.common.Models.HBProfile;
import com.huaban.android.common.Models.HBUser;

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
 * Proxy instances start unbound. Callers construct one with the schema's column info, then set its
 * Realm and row on proxyState before calling any accessor, as createOrUpdateUsingJsonObject and
 * copyOrUpdate do.
 */
public class HBUserRealmProxy extends HBUser
        implements RealmObjectProxy, HBUserRealmProxyInterface {

    /**
     * Holds the column positions of the 18 HBUser fields in one table. They are looked up once
     * when the schema is read, so each accessor addresses its column by a stored index instead of
     * searching by field name on every read or write.
     */
    static final class HBUserColumnInfo extends ColumnInfo {
        /**
         * Each index field is final and set once in the constructor. The accessors, insert and
         * insertOrUpdate all read these values, so a column added to the table needs a matching
         * field here, a lookup in the constructor, an entry in FIELD_NAMES and a column in
         * initTable.
         */
        public final long userIdIndex;
        public final long usernameIndex;
        public final long urlnameIndex;
        public final long avatarIndex;
        public final long boardCountIndex;
        public final long pinCountIndex;
        public final long likeCountIndex;
        public final long followerCountIndex;
        public final long followingCountIndex;
        public final long followingIndex;
        public final long profileIndex;
        public final long seqIndex;
        public final long exploreFollwingCountIndex;
        public final long boardsLikeCountIndex;
        public final long telIndex;
        public final long emailIndex;
        public final long extraIndex;
        public final long lastLoginGeoIndex;

        /**
         * Looks up every field's column in the table by name, passing the Realm path and the class
         * name HBUser along with each lookup. It records both the typed index field and a
         * name-to-index map entry for the same value.
         */
        HBUserColumnInfo(String path, Table table) {
            // Sized for the 18 fields; this map is the name-keyed view of the same indices that
            // the typed fields hold.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(18);
            this.userIdIndex = getValidColumnIndex(path, table, "HBUser", "userId");
            indicesMap.put("userId", this.userIdIndex);
            this.usernameIndex = getValidColumnIndex(path, table, "HBUser", "username");
            indicesMap.put("username", this.usernameIndex);
            this.urlnameIndex = getValidColumnIndex(path, table, "HBUser", "urlname");
            indicesMap.put("urlname", this.urlnameIndex);
            this.avatarIndex = getValidColumnIndex(path, table, "HBUser", "avatar");
            indicesMap.put("avatar", this.avatarIndex);
            this.boardCountIndex = getValidColumnIndex(path, table, "HBUser", "boardCount");
            indicesMap.put("boardCount", this.boardCountIndex);
            this.pinCountIndex = getValidColumnIndex(path, table, "HBUser", "pinCount");
            indicesMap.put("pinCount", this.pinCountIndex);
            this.likeCountIndex = getValidColumnIndex(path, table, "HBUser", "likeCount");
            indicesMap.put("likeCount", this.likeCountIndex);
            this.followerCountIndex = getValidColumnIndex(path, table, "HBUser", "followerCount");
            indicesMap.put("followerCount", this.followerCountIndex);
            this.followingCountIndex = getValidColumnIndex(path, table, "HBUser", "followingCount");
            indicesMap.put("followingCount", this.followingCountIndex);
            this.followingIndex = getValidColumnIndex(path, table, "HBUser", "following");
            indicesMap.put("following", this.followingIndex);
            this.profileIndex = getValidColumnIndex(path, table, "HBUser", "profile");
            indicesMap.put("profile", this.profileIndex);
            this.seqIndex = getValidColumnIndex(path, table, "HBUser", "seq");
            indicesMap.put("seq", this.seqIndex);
            this.exploreFollwingCountIndex = getValidColumnIndex(path, table, "HBUser", "exploreFollwingCount");
            indicesMap.put("exploreFollwingCount", this.exploreFollwingCountIndex);
            this.boardsLikeCountIndex = getValidColumnIndex(path, table, "HBUser", "boardsLikeCount");
            indicesMap.put("boardsLikeCount", this.boardsLikeCountIndex);
            this.telIndex = getValidColumnIndex(path, table, "HBUser", "tel");
            indicesMap.put("tel", this.telIndex);
            this.emailIndex = getValidColumnIndex(path, table, "HBUser", "email");
            indicesMap.put("email", this.emailIndex);
            this.extraIndex = getValidColumnIndex(path, table, "HBUser", "extra");
            indicesMap.put("extra", this.extraIndex);
            this.lastLoginGeoIndex = getValidColumnIndex(path, table, "HBUser", "lastLoginGeo");
            indicesMap.put("lastLoginGeo", this.lastLoginGeoIndex);

            // Hands the name-to-index map to the ColumnInfo base, so code that only knows a field
            // name can resolve its column.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared column layout for this proxy's table. The constructor casts the supplied ColumnInfo,
     * so passing info built for another model fails there with a ClassCastException.
     */
    private final HBUserColumnInfo columnInfo;
    /**
     * Holds the Realm and row this object is bound to. Both are set after construction, and each
     * accessor fetches them from here on every call rather than caching them.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order as the columns initTable creates. The static block wraps them
     * as unmodifiable, so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Add a name here whenever a field is added to the table, keeping the order of initTable's
        // addColumn calls and the HBUserColumnInfo lookups.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("userId");
        fieldNames.add("username");
        fieldNames.add("urlname");
        fieldNames.add("avatar");
        fieldNames.add("boardCount");
        fieldNames.add("pinCount");
        fieldNames.add("likeCount");
        fieldNames.add("followerCount");
        fieldNames.add("followingCount");
        fieldNames.add("following");
        fieldNames.add("profile");
        fieldNames.add("seq");
        fieldNames.add("exploreFollwingCount");
        fieldNames.add("boardsLikeCount");
        fieldNames.add("tel");
        fieldNames.add("email");
        fieldNames.add("extra");
        fieldNames.add("lastLoginGeo");
        // The list is frozen once at class load; every later getFieldNames call returns this same
        // instance.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The column info normally comes from realm.schema.getColumnInfo(HBUser.class). The new
     * ProxyState is given the model class and this proxy but has no Realm or row yet.
     */
    HBUserRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HBUserColumnInfo) columnInfo;
        this.proxyState = new ProxyState(HBUser.class, this);
    }

    /**
     * The cast to long is a no-op for a long column; the annotation only silences the
     * redundant-cast warning that the same pattern raises.
     */
    @SuppressWarnings("cast")
    public long realmGet$userId() {
        // Every accessor first lets the owning Realm check that it is still usable, so a call on a
        // closed Realm fails before any row is read.
        proxyState.getRealm$realm().checkIfValid();
        // The column is stored as a 64-bit integer, so userId needs no narrowing. initTable makes
        // this the primary key column.
        return (long) proxyState.getRow$realm().getLong(columnInfo.userIdIndex);
    }

    /**
     * Rewrites the key column of this row. The key lookups in copyOrUpdate, insertOrUpdate and
     * createOrUpdateUsingJsonObject find the row by whatever value is stored here.
     */
    public void realmSet$userId(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userIdIndex, value);
    }

    public String realmGet$username() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.usernameIndex);
    }

    public void realmSet$username(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null string is written as a column null, not as an empty string. initTable creates
        // username as nullable and validateTable insists on that, so setNull is valid for this
        // column.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.usernameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.usernameIndex, (String) value);
    }

    public String realmGet$urlname() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlnameIndex);
    }

    public void realmSet$urlname(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlnameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.urlnameIndex, (String) value);
    }

    /**
     * Link columns store the index of a row in the class_HBAvatar table. The getter returns null
     * for an empty link; otherwise it asks the Realm for a managed HBAvatar bound to that row
     * index.
     */
    public HBAvatar realmGet$avatar() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.avatarIndex)) {
            return null;
        }
        return (HBAvatar) proxyState.getRealm$realm().get(HBAvatar.class, proxyState.getRow$realm().getLink(columnInfo.avatarIndex));
    }

    /**
     * Setting a link needs a managed avatar in this same Realm. Null clears the link, an invalid
     * object or one from another Realm is rejected, and otherwise only the target's row index is
     * stored.
     */
    public void realmSet$avatar(HBAvatar value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.avatarIndex);
        return;
        }
        // Rejects an unmanaged or deleted avatar, since neither has a row whose index could be
        // stored. Copy and update paths pass objects through HBAvatarRealmProxy.copyOrUpdate
        // first, which supplies a managed one.
        if (!RealmObject.isValid((RealmModel) value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Reference comparison: the avatar's Realm must be this very Realm instance, because a row
        // index is only meaningful inside the Realm it came from.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores only the target row's index. The avatar's field values are not copied, so later
        // edits to that avatar row show through this link.
        proxyState.getRow$realm().setLink(columnInfo.avatarIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public int realmGet$boardCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.boardCountIndex);
    }

    public void realmSet$boardCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Widened to long for the integer column. Any int round-trips unchanged through the
        // getter's narrowing cast.
        proxyState.getRow$realm().setLong(columnInfo.boardCountIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$pinCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.pinCountIndex);
    }

    public void realmSet$pinCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.pinCountIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$likeCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.likeCountIndex);
    }

    public void realmSet$likeCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.likeCountIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$followerCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.followerCountIndex);
    }

    public void realmSet$followerCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.followerCountIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$followingCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.followingCountIndex);
    }

    public void realmSet$followingCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.followingCountIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$following() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.followingIndex);
    }

    public void realmSet$following(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.followingIndex, (long) value);
    }

    /**
     * Follows the same link rules as avatar, against the class_HBProfile table: an empty link
     * gives null, otherwise a managed HBProfile for the stored row index.
     */
    public HBProfile realmGet$profile() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.profileIndex)) {
            return null;
        }
        return (HBProfile) proxyState.getRealm$realm().get(HBProfile.class, proxyState.getRow$realm().getLink(columnInfo.profileIndex));
    }

    /**
     * Same checks as realmSet$avatar. Null clears the link, and the profile must be valid and
     * belong to this same Realm instance before its row index is stored.
     */
    public void realmSet$profile(HBProfile value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.profileIndex);
        return;
        }
        if (!RealmObject.isValid((RealmModel) value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.profileIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public long realmGet$seq() {
        // seq is read as a full long; unlike the int count fields it is not narrowed.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.seqIndex);
    }

    public void realmSet$seq(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.seqIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$exploreFollwingCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.exploreFollwingCountIndex);
    }

    public void realmSet$exploreFollwingCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.exploreFollwingCountIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$boardsLikeCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.boardsLikeCountIndex);
    }

    public void realmSet$boardsLikeCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.boardsLikeCountIndex, (long) value);
    }

    public String realmGet$tel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.telIndex);
    }

    public void realmSet$tel(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telIndex, (String) value);
    }

    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.emailIndex);
    }

    public void realmSet$email(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.emailIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.emailIndex, (String) value);
    }

    /**
     * Same link handling as avatar, against the class_HBExtra table.
     */
    public HBExtra realmGet$extra() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.extraIndex)) {
            return null;
        }
        return (HBExtra) proxyState.getRealm$realm().get(HBExtra.class, proxyState.getRow$realm().getLink(columnInfo.extraIndex));
    }

    /**
     * Same validity and same-Realm checks as the other link setters before storing the extra row's
     * index.
     */
    public void realmSet$extra(HBExtra value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.extraIndex);
        return;
        }
        if (!RealmObject.isValid((RealmModel) value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.extraIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same link handling as avatar, against the class_HBLastLoginGeo table.
     */
    public HBLastLoginGeo realmGet$lastLoginGeo() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.lastLoginGeoIndex)) {
            return null;
        }
        return (HBLastLoginGeo) proxyState.getRealm$realm().get(HBLastLoginGeo.class, proxyState.getRow$realm().getLink(columnInfo.lastLoginGeoIndex));
    }

    /**
     * Same validity and same-Realm checks as the other link setters before storing the
     * lastLoginGeo row's index.
     */
    public void realmSet$lastLoginGeo(HBLastLoginGeo value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.lastLoginGeoIndex);
        return;
        }
        if (!RealmObject.isValid((RealmModel) value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.lastLoginGeoIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState realmGet$proxyState() {
        // Gives other code this object's Realm and row. copyOrUpdate and the link setters read
        // another object's Realm and row index through this accessor.
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public boolean equals(Object o) {
        // Two proxies are equal when they address the same row: same Realm file path, same table
        // name and same row index. Field values are never compared.
        if (this == o) return true;
        // Requires an exact class match, so an unmanaged HBUser with identical values never equals
        // a proxy.
        if (o == null || HBUserRealmProxy.class != o.getClass()) return false;

        HBUserRealmProxy aHBUser = (HBUserRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHBUser.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, while one null and one
        // non-null path count as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHBUser.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index decides last. Two separate proxy objects for the same row of one Realm
        // file therefore compare equal.
        return proxyState.getRow$realm().getIndex() == aHBUser.proxyState.getRow$realm().getIndex();

    }

    @Override
    @SuppressWarnings("cast")
    public int hashCode() {
        // Built from the same three parts that equals compares, so equal proxies always produce
        // equal hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination: result = 31*(31*(31*17 + pathHash) + tableHash) + rowBits,
        // where a null string contributes 0.
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves. For index 5
        // the high half is 0, so the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid object, deleted or with its Realm closed, prints this fixed text instead of
        // reading columns, which would fail the checkIfValid calls.
        if (!RealmObject.isValid(this)) return "Invalid object";
        // Output shape: HBUser = [{userId:1},{username:null},...]. Each field is wrapped in braces
        // with commas between fields, and the list closes with a bracket.
        StringBuilder stringBuilder = new StringBuilder("HBUser = [");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{username:");
        stringBuilder.append(realmGet$username() != null ? realmGet$username() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlname:");
        stringBuilder.append(realmGet$urlname() != null ? realmGet$urlname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        // Links print only their class name or null, so toString never walks into linked objects
        // and cannot loop on cyclic links.
        stringBuilder.append(realmGet$avatar() != null ? "HBAvatar" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{boardCount:");
        stringBuilder.append(realmGet$boardCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinCount:");
        stringBuilder.append(realmGet$pinCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{likeCount:");
        stringBuilder.append(realmGet$likeCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followerCount:");
        stringBuilder.append(realmGet$followerCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followingCount:");
        stringBuilder.append(realmGet$followingCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{following:");
        stringBuilder.append(realmGet$following());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profile:");
        stringBuilder.append(realmGet$profile() != null ? "HBProfile" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seq:");
        stringBuilder.append(realmGet$seq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exploreFollwingCount:");
        stringBuilder.append(realmGet$exploreFollwingCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{boardsLikeCount:");
        stringBuilder.append(realmGet$boardsLikeCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tel:");
        stringBuilder.append(realmGet$tel() != null ? realmGet$tel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra:");
        stringBuilder.append(realmGet$extra() != null ? "HBExtra" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastLoginGeo:");
        stringBuilder.append(realmGet$lastLoginGeo() != null ? "HBLastLoginGeo" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Creates class_HBUser with its 18 columns when the transaction lacks it; otherwise returns
     * the existing table untouched. Column order here must match FIELD_NAMES and the
     * HBUserColumnInfo lookups.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HBUser")) {
            Table table = transaction.getTable("class_HBUser");
            // The last argument is nullability. INTEGER columns are created non-nullable and
            // STRING columns nullable, matching what validateTable later demands.
            table.addColumn(RealmFieldType.INTEGER, "userId", false);
            table.addColumn(RealmFieldType.STRING, "username", true);
            table.addColumn(RealmFieldType.STRING, "urlname", true);
            // A link column needs its target table to exist, so a missing avatar table is created
            // first through its own proxy's initTable.
            if (!transaction.hasTable("class_HBAvatar")) {
                HBAvatarRealmProxy.initTable(transaction);
            }
            // OBJECT link column aimed at class_HBAvatar; each row stores a target row index or no
            // link.
            table.addColumnLink(RealmFieldType.OBJECT, "avatar", transaction.getTable("class_HBAvatar"));
            table.addColumn(RealmFieldType.INTEGER, "boardCount", false);
            table.addColumn(RealmFieldType.INTEGER, "pinCount", false);
            table.addColumn(RealmFieldType.INTEGER, "likeCount", false);
            table.addColumn(RealmFieldType.INTEGER, "followerCount", false);
            table.addColumn(RealmFieldType.INTEGER, "followingCount", false);
            table.addColumn(RealmFieldType.INTEGER, "following", false);
            // Creates the profile table first if needed, for the same reason as the avatar table.
            if (!transaction.hasTable("class_HBProfile")) {
                HBProfileRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "profile", transaction.getTable("class_HBProfile"));
            table.addColumn(RealmFieldType.INTEGER, "seq", false);
            table.addColumn(RealmFieldType.INTEGER, "exploreFollwingCount", false);
            table.addColumn(RealmFieldType.INTEGER, "boardsLikeCount", false);
            table.addColumn(RealmFieldType.STRING, "tel", true);
            table.addColumn(RealmFieldType.STRING, "email", true);
            // The extra and lastLoginGeo link targets are created on demand in the same way, each
            // before its link column is added.
            if (!transaction.hasTable("class_HBExtra")) {
                HBExtraRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "extra", transaction.getTable("class_HBExtra"));
            if (!transaction.hasTable("class_HBLastLoginGeo")) {
                HBLastLoginGeoRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "lastLoginGeo", transaction.getTable("class_HBLastLoginGeo"));
            // userId gets a search index and is then made the primary key. validateTable checks
            // both, and the key lookups elsewhere use findFirstLong on this column.
            table.addSearchIndex(table.getColumnIndex("userId"));
            table.setPrimaryKey("userId");
            return table;
        }
        // An existing table is not checked here; validateTable is the step that compares its
        // columns with this model.
        return transaction.getTable("class_HBUser");
    }

    /**
     * Checks an existing class_HBUser table against this model and returns its column info.
     * Mismatches throw RealmMigrationNeededException naming the Realm path, except a null primary
     * key value, which throws IllegalStateException.
     */
    public static HBUserColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HBUser")) {
            // A missing table stops validation at once, before any column is read.
            throw new RealmMigrationNeededException(transaction.getPath(), "The HBUser class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_HBUser");
        final long columnCount = table.getColumnCount();
        // The column count must be exactly 18, so an extra column is rejected here even when every
        // expected field is present.
        if (columnCount != 18) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 18 but was " + columnCount);
        }
        // Name-to-type map of the actual columns, read by position 0 to 17. The presence and type
        // checks for each field below use it.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 18; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, because the nullability, search index and link checks
        // below address columns by the indices it resolves.
        final HBUserColumnInfo columnInfo = new HBUserColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // userId must be an INTEGER column; any other stored type means the file's layout no
        // longer matches the long field.
        if (columnTypes.get("userId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'userId' in existing Realm file.");
        }
        // Only a nullable userId column is scanned for nulls. findFirstNull returns -1 when no row
        // is null, so a nullable column without null values passes this check.
        if (table.isColumnNullable(columnInfo.userIdIndex) && table.findFirstNull(columnInfo.userIdIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'userId'. Either maintain the same type for primary key field 'userId', or remove the object with null value before migration.");
        }
        // The table's primary key must be exactly the userId column; a key on any other column, or
        // none, throws.
        if (table.getPrimaryKey() != table.getColumnIndex("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'userId' in existing Realm file. Add @PrimaryKey.");
        }
        // The primary key column must also carry a search index, as initTable sets up.
        if (!table.hasSearchIndex(table.getColumnIndex("userId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'userId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("username")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'username' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("username") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'username' in existing Realm file.");
        }
        // String fields must be nullable columns, matching initTable's true flag; a non-nullable
        // string column throws here.
        if (!table.isColumnNullable(columnInfo.usernameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'username' is required. Either set @Required to field 'username' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("urlname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'urlname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("urlname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'urlname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.urlnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'urlname' is required. Either set @Required to field 'urlname' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("avatar")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // For a link field the column type must be OBJECT, the target class table must exist, and
        // the link target must have the same schema as that table.
        if (columnTypes.get("avatar") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HBAvatar' for field 'avatar'");
        }
        if (!transaction.hasTable("class_HBAvatar")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HBAvatar' for field 'avatar'");
        }
        Table table_1 = transaction.getTable("class_HBAvatar");
        // hasSameSchema compares the column's actual link target with class_HBAvatar, so a link
        // aimed at a different table fails here.
        if (!table.getLinkTarget(columnInfo.avatarIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'avatar': '" + table.getLinkTarget(columnInfo.avatarIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("boardCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'boardCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("boardCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'boardCount' in existing Realm file.");
        }
        // Primitive int fields must be non-nullable columns; a nullable integer column throws,
        // because an int field cannot hold a null.
        if (table.isColumnNullable(columnInfo.boardCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'boardCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'boardCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pinCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pinCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pinCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'pinCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.pinCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pinCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'pinCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("likeCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'likeCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("likeCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'likeCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.likeCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'likeCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'likeCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("followerCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'followerCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("followerCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'followerCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.followerCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'followerCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'followerCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("followingCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'followingCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("followingCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'followingCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.followingCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'followingCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'followingCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("following")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'following' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("following") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'following' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.followingIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'following' does support null values in the existing Realm file. Use corresponding boxed type for field 'following' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("profile")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'profile' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profile") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HBProfile' for field 'profile'");
        }
        if (!transaction.hasTable("class_HBProfile")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HBProfile' for field 'profile'");
        }
        Table table_3 = transaction.getTable("class_HBProfile");
        // Same target-schema comparison for profile against class_HBProfile.
        if (!table.getLinkTarget(columnInfo.profileIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'profile': '" + table.getLinkTarget(columnInfo.profileIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("seq")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'seq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("seq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'seq' in existing Realm file.");
        }
        // seq is a primitive long, so its column must also be non-nullable.
        if (table.isColumnNullable(columnInfo.seqIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'seq' does support null values in the existing Realm file. Use corresponding boxed type for field 'seq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("exploreFollwingCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'exploreFollwingCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("exploreFollwingCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'exploreFollwingCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.exploreFollwingCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'exploreFollwingCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'exploreFollwingCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("boardsLikeCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'boardsLikeCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("boardsLikeCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'boardsLikeCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.boardsLikeCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'boardsLikeCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'boardsLikeCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("tel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tel' is required. Either set @Required to field 'tel' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("email")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'email' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("email") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'email' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.emailIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'email' is required. Either set @Required to field 'email' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extra")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'extra' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extra") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HBExtra' for field 'extra'");
        }
        if (!transaction.hasTable("class_HBExtra")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HBExtra' for field 'extra'");
        }
        Table table_5 = transaction.getTable("class_HBExtra");
        // Same target-schema comparison for extra against class_HBExtra.
        if (!table.getLinkTarget(columnInfo.extraIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'extra': '" + table.getLinkTarget(columnInfo.extraIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("lastLoginGeo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastLoginGeo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastLoginGeo") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HBLastLoginGeo' for field 'lastLoginGeo'");
        }
        if (!transaction.hasTable("class_HBLastLoginGeo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HBLastLoginGeo' for field 'lastLoginGeo'");
        }
        Table table_6 = transaction.getTable("class_HBLastLoginGeo");
        // Same target-schema comparison for lastLoginGeo against class_HBLastLoginGeo; this is the
        // last of the 18 field checks.
        if (!table.getLinkTarget(columnInfo.lastLoginGeoIndex).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'lastLoginGeo': '" + table.getLinkTarget(columnInfo.lastLoginGeoIndex).getName() + "' expected - was '" + table_6.getName() + "'");
        }
        // Reaching here means all 18 fields matched by name, type, nullability and link target,
        // and the returned column info is then used by every proxy of this table.
        return columnInfo;
    }

    /**
     * The table name is the class name with a class_ prefix, the same string that initTable and
     * validateTable use.
     */
    public static String getTableName() {
        return "class_HBUser";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed HBUser from a JSONObject. With update true it first looks for an
     * existing row by userId and binds a proxy to it; otherwise, or when none is found, it creates
     * a new object. Each key present in the JSON is then written, and absent keys leave the field
     * as it is.
     */
    @SuppressWarnings("cast")
    public static HBUser createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        HBUserRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(HBUser.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 means not found, which is also what findFirstLong returns when no row holds the
            // key.
            long rowIndex = -1L;
            // org.json treats a missing key like a null, so without a userId value no lookup
            // happens and a new object is created below.
            if (!json.isNull("userId")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("userId"));
            }
            if (rowIndex != -1L) {
                // Binds a fresh proxy to the found row: column info from the schema first, then
                // the Realm, then the unchecked row at the found index.
                obj = new HBUserRealmProxy(realm.schema.getColumnInfo(HBUser.class));
                obj.realmGet$proxyState().setRealm$realm(realm);
                obj.realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // On the creation path, createObject receives userId as the primary key when the key is
        // present, so the new row starts with that key value.
        if (obj == null) {
            if (json.has("userId")) {
                if (json.isNull("userId")) {
                    obj = (HBUserRealmProxy) realm.createObject(HBUser.class, null);
                } else {
                    obj = (HBUserRealmProxy) realm.createObject(HBUser.class, json.getLong("userId"));
                }
            } else {
                // With no userId key at all, the object is created without a key argument.
                obj = (HBUserRealmProxy) realm.createObject(HBUser.class);
            }
        }
        // userId is written again after binding or creation. For a found or newly keyed row this
        // stores the same value, and a JSON null throws because the column is not nullable.
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field userId to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$userId((long) json.getLong("userId"));
            }
        }
        // String and link fields accept JSON null and clear the column. For example, {"username":
        // null} stores null, while a JSON object without a username key leaves the stored name
        // unchanged.
        if (json.has("username")) {
            if (json.isNull("username")) {
                ((HBUserRealmProxyInterface) obj).realmSet$username(null);
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$username((String) json.getString("username"));
            }
        }
        if (json.has("urlname")) {
            if (json.isNull("urlname")) {
                ((HBUserRealmProxyInterface) obj).realmSet$urlname(null);
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$urlname((String) json.getString("urlname"));
            }
        }
        if (json.has("avatar")) {
            if (json.isNull("avatar")) {
                ((HBUserRealmProxyInterface) obj).realmSet$avatar(null);
            } else {
                // Nested objects are created or updated by HBAvatarRealmProxy with the same update
                // flag, and the managed result is then linked.
                HBAvatar avatarObj = HBAvatarRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("avatar"), update);
                ((HBUserRealmProxyInterface) obj).realmSet$avatar(avatarObj);
            }
        }
        // Numeric fields reject JSON null with IllegalArgumentException. Fields written earlier in
        // this method stay written, since nothing here undoes them.
        if (json.has("boardCount")) {
            if (json.isNull("boardCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field boardCount to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$boardCount((int) json.getInt("boardCount"));
            }
        }
        if (json.has("pinCount")) {
            if (json.isNull("pinCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field pinCount to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$pinCount((int) json.getInt("pinCount"));
            }
        }
        if (json.has("likeCount")) {
            if (json.isNull("likeCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field likeCount to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$likeCount((int) json.getInt("likeCount"));
            }
        }
        if (json.has("followerCount")) {
            if (json.isNull("followerCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field followerCount to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$followerCount((int) json.getInt("followerCount"));
            }
        }
        if (json.has("followingCount")) {
            if (json.isNull("followingCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field followingCount to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$followingCount((int) json.getInt("followingCount"));
            }
        }
        if (json.has("following")) {
            if (json.isNull("following")) {
                throw new IllegalArgumentException("Trying to set non-nullable field following to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$following((int) json.getInt("following"));
            }
        }
        // Same nested handling for profile: null clears the link, and an object is built or
        // updated through HBProfileRealmProxy.
        if (json.has("profile")) {
            if (json.isNull("profile")) {
                ((HBUserRealmProxyInterface) obj).realmSet$profile(null);
            } else {
                HBProfile profileObj = HBProfileRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("profile"), update);
                ((HBUserRealmProxyInterface) obj).realmSet$profile(profileObj);
            }
        }
        // seq is read with getLong, while the count fields use getInt, which narrows a fractional
        // JSON number such as 3.7 to 3.
        if (json.has("seq")) {
            if (json.isNull("seq")) {
                throw new IllegalArgumentException("Trying to set non-nullable field seq to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$seq((long) json.getLong("seq"));
            }
        }
        if (json.has("exploreFollwingCount")) {
            if (json.isNull("exploreFollwingCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field exploreFollwingCount to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$exploreFollwingCount((int) json.getInt("exploreFollwingCount"));
            }
        }
        if (json.has("boardsLikeCount")) {
            if (json.isNull("boardsLikeCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field boardsLikeCount to null.");
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$boardsLikeCount((int) json.getInt("boardsLikeCount"));
            }
        }
        if (json.has("tel")) {
            if (json.isNull("tel")) {
                ((HBUserRealmProxyInterface) obj).realmSet$tel(null);
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$tel((String) json.getString("tel"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                ((HBUserRealmProxyInterface) obj).realmSet$email(null);
            } else {
                ((HBUserRealmProxyInterface) obj).realmSet$email((String) json.getString("email"));
            }
        }
        // extra and lastLoginGeo follow the same nested pattern through their own proxies.
        if (json.has("extra")) {
            if (json.isNull("extra")) {
                ((HBUserRealmProxyInterface) obj).realmSet$extra(null);
            } else {
                HBExtra extraObj = HBExtraRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("extra"), update);
                ((HBUserRealmProxyInterface) obj).realmSet$extra(extraObj);
            }
        }
        if (json.has("lastLoginGeo")) {
            if (json.isNull("lastLoginGeo")) {
                ((HBUserRealmProxyInterface) obj).realmSet$lastLoginGeo(null);
            } else {
                HBLastLoginGeo lastLoginGeoObj = HBLastLoginGeoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("lastLoginGeo"), update);
                ((HBUserRealmProxyInterface) obj).realmSet$lastLoginGeo(lastLoginGeoObj);
            }
        }
        // Returns the bound proxy, either the found row or the newly created one.
        return obj;
    }

    /**
     * Streams one JSON object into a newly created HBUser. No primary key is passed to
     * createObject and no existing row is looked up, so this path always creates. Names are
     * handled in the order they appear in the stream.
     */
    public static HBUser createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        HBUser obj = realm.createObject(HBUser.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader just past
                    // that value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field userId to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$userId((long) reader.nextLong());
                }
            } else if (name.equals("username")) {
                // A JSON null must still be consumed with skipValue so the reader moves on to the
                // next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$username(null);
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$username((String) reader.nextString());
                }
            } else if (name.equals("urlname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$urlname(null);
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$urlname((String) reader.nextString());
                }
            } else if (name.equals("avatar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$avatar(null);
                } else {
                    // The reader is positioned at the nested object's start. HBAvatarRealmProxy
                    // consumes that whole object and returns a managed avatar to link.
                    HBAvatar avatarObj = HBAvatarRealmProxy.createUsingJsonStream(realm, reader);
                    ((HBUserRealmProxyInterface) obj).realmSet$avatar(avatarObj);
                }
            } else if (name.equals("boardCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field boardCount to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$boardCount((int) reader.nextInt());
                }
            } else if (name.equals("pinCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field pinCount to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$pinCount((int) reader.nextInt());
                }
            } else if (name.equals("likeCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field likeCount to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$likeCount((int) reader.nextInt());
                }
            } else if (name.equals("followerCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field followerCount to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$followerCount((int) reader.nextInt());
                }
            } else if (name.equals("followingCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field followingCount to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$followingCount((int) reader.nextInt());
                }
            } else if (name.equals("following")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field following to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$following((int) reader.nextInt());
                }
            } else if (name.equals("profile")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$profile(null);
                } else {
                    HBProfile profileObj = HBProfileRealmProxy.createUsingJsonStream(realm, reader);
                    ((HBUserRealmProxyInterface) obj).realmSet$profile(profileObj);
                }
            } else if (name.equals("seq")) {
                // seq is read as a long with nextLong; the count fields use nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field seq to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$seq((long) reader.nextLong());
                }
            } else if (name.equals("exploreFollwingCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field exploreFollwingCount to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$exploreFollwingCount((int) reader.nextInt());
                }
            } else if (name.equals("boardsLikeCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field boardsLikeCount to null.");
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$boardsLikeCount((int) reader.nextInt());
                }
            } else if (name.equals("tel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$tel(null);
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$tel((String) reader.nextString());
                }
            } else if (name.equals("email")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$email(null);
                } else {
                    ((HBUserRealmProxyInterface) obj).realmSet$email((String) reader.nextString());
                }
            } else if (name.equals("extra")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$extra(null);
                } else {
                    HBExtra extraObj = HBExtraRealmProxy.createUsingJsonStream(realm, reader);
                    ((HBUserRealmProxyInterface) obj).realmSet$extra(extraObj);
                }
            } else if (name.equals("lastLoginGeo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HBUserRealmProxyInterface) obj).realmSet$lastLoginGeo(null);
                } else {
                    HBLastLoginGeo lastLoginGeoObj = HBLastLoginGeoRealmProxy.createUsingJsonStream(realm, reader);
                    ((HBUserRealmProxyInterface) obj).realmSet$lastLoginGeo(lastLoginGeoObj);
                }
            } else {
                // Unknown names have their values skipped, so extra JSON keys are ignored rather
                // than rejected.
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject; the loop ends only once hasNext is false, so
        // the reader is at that object's end.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed HBUser for object. An object already managed by a Realm with this path is
     * returned as is, and a cached one is reused. With update true and an existing userId row,
     * that row is updated; every other case copies into a new row.
     */
    public static HBUser copyOrUpdate(Realm realm, HBUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object managed by a Realm on another thread is refused, by comparing the threadId of
        // its Realm with the target Realm's.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A matching file path means the object is already managed here, so it is returned without
        // copying. A different path means another Realm file, and the object is copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to their managed copies within one top-level call, so an
        // object reached twice through links gets one row.
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (HBUser) cachedRealmObject;
        }

        HBUserRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(HBUser.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Looks up the row by userId in the primary key column. For example, a user with
            // userId 42 is updated in place when a row holds 42; with no such row, it goes to
            // copy.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((HBUserRealmProxyInterface) object).realmGet$userId());
            if (rowIndex != -1L) {
                realmObject = new HBUserRealmProxy(realm.schema.getColumnInfo(HBUser.class));
                realmObject.realmGet$proxyState().setRealm$realm(realm);
                realmObject.realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // Cached before update runs, so links leading back to this user resolve to the
                // found row.
                cache.put(object, realmObject);
            } else {
                // No row has this key, so the object is copied into a new row instead.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // copy still receives the caller's update flag, so linked objects may be updated even
            // when this user is new.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's userId and copies every field into it. Linked objects
     * are copied through their proxies unless the cache already maps them.
     */
    public static HBUser copy(Realm realm, HBUser newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HBUser) cachedRealmObject;
        }

        // createObject with the primary key value starts the row holding that key.
        HBUser realmObject = realm.createObject(HBUser.class, ((HBUserRealmProxyInterface) newObject).realmGet$userId());
        // Cached before links are copied, so a cycle leading back to this user returns this new
        // row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((HBUserRealmProxyInterface) realmObject).realmSet$userId(((HBUserRealmProxyInterface) newObject).realmGet$userId());
        ((HBUserRealmProxyInterface) realmObject).realmSet$username(((HBUserRealmProxyInterface) newObject).realmGet$username());
        ((HBUserRealmProxyInterface) realmObject).realmSet$urlname(((HBUserRealmProxyInterface) newObject).realmGet$urlname());

        // For each link, null clears it, a source already in the cache reuses its managed copy,
        // and anything else is copied or updated by the linked proxy with the same update flag.
        HBAvatar avatarObj = ((HBUserRealmProxyInterface) newObject).realmGet$avatar();
        if (avatarObj != null) {
            HBAvatar cacheavatar = (HBAvatar) cache.get(avatarObj);
            if (cacheavatar != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$avatar(cacheavatar);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$avatar(HBAvatarRealmProxy.copyOrUpdate(realm, avatarObj, update, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$avatar(null);
        }

        ((HBUserRealmProxyInterface) realmObject).realmSet$boardCount(((HBUserRealmProxyInterface) newObject).realmGet$boardCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$pinCount(((HBUserRealmProxyInterface) newObject).realmGet$pinCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$likeCount(((HBUserRealmProxyInterface) newObject).realmGet$likeCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$followerCount(((HBUserRealmProxyInterface) newObject).realmGet$followerCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$followingCount(((HBUserRealmProxyInterface) newObject).realmGet$followingCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$following(((HBUserRealmProxyInterface) newObject).realmGet$following());

        // Same link handling for profile: cache hit first, then HBProfileRealmProxy.copyOrUpdate,
        // or null.
        HBProfile profileObj = ((HBUserRealmProxyInterface) newObject).realmGet$profile();
        if (profileObj != null) {
            HBProfile cacheprofile = (HBProfile) cache.get(profileObj);
            if (cacheprofile != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$profile(cacheprofile);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$profile(HBProfileRealmProxy.copyOrUpdate(realm, profileObj, update, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$profile(null);
        }

        ((HBUserRealmProxyInterface) realmObject).realmSet$seq(((HBUserRealmProxyInterface) newObject).realmGet$seq());
        ((HBUserRealmProxyInterface) realmObject).realmSet$exploreFollwingCount(((HBUserRealmProxyInterface) newObject).realmGet$exploreFollwingCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$boardsLikeCount(((HBUserRealmProxyInterface) newObject).realmGet$boardsLikeCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$tel(((HBUserRealmProxyInterface) newObject).realmGet$tel());
        ((HBUserRealmProxyInterface) realmObject).realmSet$email(((HBUserRealmProxyInterface) newObject).realmGet$email());

        // Same link handling for extra through HBExtraRealmProxy.
        HBExtra extraObj = ((HBUserRealmProxyInterface) newObject).realmGet$extra();
        if (extraObj != null) {
            HBExtra cacheextra = (HBExtra) cache.get(extraObj);
            if (cacheextra != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$extra(cacheextra);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$extra(HBExtraRealmProxy.copyOrUpdate(realm, extraObj, update, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$extra(null);
        }

        // Same link handling for lastLoginGeo through HBLastLoginGeoRealmProxy.
        HBLastLoginGeo lastLoginGeoObj = ((HBUserRealmProxyInterface) newObject).realmGet$lastLoginGeo();
        if (lastLoginGeoObj != null) {
            HBLastLoginGeo cachelastLoginGeo = (HBLastLoginGeo) cache.get(lastLoginGeoObj);
            if (cachelastLoginGeo != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$lastLoginGeo(cachelastLoginGeo);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$lastLoginGeo(HBLastLoginGeoRealmProxy.copyOrUpdate(realm, lastLoginGeoObj, update, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$lastLoginGeo(null);
        }

        // Returns the new managed row, already registered in the cache.
        return realmObject;
    }

    /**
     * Appends one row for object and writes its fields directly through native table calls,
     * without building a proxy, then returns the new row index. The cache maps each written model
     * to its row index, so a shared linked object is inserted once.
     */
    public static long insert(Realm realm, HBUser object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HBUser.class);
        // The native pointer lets each write bypass the managed accessors; every nativeSet call
        // below names the column index and row index directly.
        long tableNativePtr = table.getNativeTablePointer();
        HBUserColumnInfo columnInfo = (HBUserColumnInfo) realm.schema.getColumnInfo(HBUser.class);
        // Adds a single empty row at the end. Its index is used for every write below and is also
        // the return value.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
        // Registered before links are written, so a linked object that links back finds this row
        // in the cache.
        cache.put(object, rowIndex);
        // Writes userId as a plain long. Unlike insertOrUpdate, no row is looked up by userId
        // before writing it.
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
        String realmGet$username = ((HBUserRealmProxyInterface)object).realmGet$username();
        // Null strings are skipped, leaving the column as a new empty row starts; insertOrUpdate
        // instead writes null explicitly.
        if (realmGet$username != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usernameIndex, rowIndex, realmGet$username);
        }
        String realmGet$urlname = ((HBUserRealmProxyInterface)object).realmGet$urlname();
        if (realmGet$urlname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlnameIndex, rowIndex, realmGet$urlname);
        }

        HBAvatar avatarObj = ((HBUserRealmProxyInterface)object).realmGet$avatar();
        // A linked object already in the cache reuses its row index, and any other is inserted
        // through its proxy first. A null link is left unset on the new row.
        if (avatarObj != null) {
            Long cacheavatar = cache.get(avatarObj);
            if (cacheavatar == null) {
                cacheavatar = HBAvatarRealmProxy.insert(realm, avatarObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.avatarIndex, rowIndex, cacheavatar);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.boardCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.pinCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$pinCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.likeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$likeCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.followerCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followerCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.followingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followingCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.followingIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$following());

        HBProfile profileObj = ((HBUserRealmProxyInterface)object).realmGet$profile();
        if (profileObj != null) {
            Long cacheprofile = cache.get(profileObj);
            if (cacheprofile == null) {
                cacheprofile = HBProfileRealmProxy.insert(realm, profileObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.profileIndex, rowIndex, cacheprofile);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.seqIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$seq());
        Table.nativeSetLong(tableNativePtr, columnInfo.exploreFollwingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$exploreFollwingCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.boardsLikeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardsLikeCount());
        String realmGet$tel = ((HBUserRealmProxyInterface)object).realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telIndex, rowIndex, realmGet$tel);
        }
        String realmGet$email = ((HBUserRealmProxyInterface)object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
        }

        HBExtra extraObj = ((HBUserRealmProxyInterface)object).realmGet$extra();
        if (extraObj != null) {
            Long cacheextra = cache.get(extraObj);
            if (cacheextra == null) {
                cacheextra = HBExtraRealmProxy.insert(realm, extraObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.extraIndex, rowIndex, cacheextra);
        }

        HBLastLoginGeo lastLoginGeoObj = ((HBUserRealmProxyInterface)object).realmGet$lastLoginGeo();
        if (lastLoginGeoObj != null) {
            Long cachelastLoginGeo = cache.get(lastLoginGeoObj);
            if (cachelastLoginGeo == null) {
                cachelastLoginGeo = HBLastLoginGeoRealmProxy.insert(realm, lastLoginGeoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lastLoginGeoIndex, rowIndex, cachelastLoginGeo);
        }
        // The returned row index is what a caller inserting a linking object would store for this
        // user.
        return rowIndex;
    }

    /**
     * Bulk variant of insert. It writes each HBUser from the iterator the same way, but skips
     * objects already in the cache, so duplicates in one batch, or users inserted earlier through
     * links, add no second row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HBUser.class);
        long tableNativePtr = table.getNativeTablePointer();
        HBUserColumnInfo columnInfo = (HBUserColumnInfo) realm.schema.getColumnInfo(HBUser.class);
        HBUser object = null;
        while (objects.hasNext()) {
            object = (HBUser) objects.next();
            // The membership check comes before the row is added, so a skipped object leaves no
            // empty row behind.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
                String realmGet$username = ((HBUserRealmProxyInterface)object).realmGet$username();
                if (realmGet$username != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.usernameIndex, rowIndex, realmGet$username);
                }
                String realmGet$urlname = ((HBUserRealmProxyInterface)object).realmGet$urlname();
                if (realmGet$urlname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlnameIndex, rowIndex, realmGet$urlname);
                }

                HBAvatar avatarObj = ((HBUserRealmProxyInterface)object).realmGet$avatar();
                if (avatarObj != null) {
                    Long cacheavatar = cache.get(avatarObj);
                    if (cacheavatar == null) {
                        cacheavatar = HBAvatarRealmProxy.insert(realm, avatarObj, cache);
                    }
                    // Links are set through table.setLink here rather than the native call used by
                    // the single-object insert; both take the column, the row and the target row
                    // index.
                    table.setLink(columnInfo.avatarIndex, rowIndex, cacheavatar);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.boardCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.pinCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$pinCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.likeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$likeCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.followerCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followerCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.followingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followingCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.followingIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$following());

                HBProfile profileObj = ((HBUserRealmProxyInterface)object).realmGet$profile();
                if (profileObj != null) {
                    Long cacheprofile = cache.get(profileObj);
                    if (cacheprofile == null) {
                        cacheprofile = HBProfileRealmProxy.insert(realm, profileObj, cache);
                    }
                    table.setLink(columnInfo.profileIndex, rowIndex, cacheprofile);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.seqIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$seq());
                Table.nativeSetLong(tableNativePtr, columnInfo.exploreFollwingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$exploreFollwingCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.boardsLikeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardsLikeCount());
                String realmGet$tel = ((HBUserRealmProxyInterface)object).realmGet$tel();
                if (realmGet$tel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telIndex, rowIndex, realmGet$tel);
                }
                String realmGet$email = ((HBUserRealmProxyInterface)object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
                }

                HBExtra extraObj = ((HBUserRealmProxyInterface)object).realmGet$extra();
                if (extraObj != null) {
                    Long cacheextra = cache.get(extraObj);
                    if (cacheextra == null) {
                        cacheextra = HBExtraRealmProxy.insert(realm, extraObj, cache);
                    }
                    table.setLink(columnInfo.extraIndex, rowIndex, cacheextra);
                }

                HBLastLoginGeo lastLoginGeoObj = ((HBUserRealmProxyInterface)object).realmGet$lastLoginGeo();
                if (lastLoginGeoObj != null) {
                    Long cachelastLoginGeo = cache.get(lastLoginGeoObj);
                    if (cachelastLoginGeo == null) {
                        cachelastLoginGeo = HBLastLoginGeoRealmProxy.insert(realm, lastLoginGeoObj, cache);
                    }
                    table.setLink(columnInfo.lastLoginGeoIndex, rowIndex, cachelastLoginGeo);
                }
            }
        }
    }

    /**
     * Writes object into the row holding its userId, or into a new row when none does, and returns
     * that row index. Every column is written, with null strings and null links stored as null, so
     * the row ends up matching object.
     */
    public static long insertOrUpdate(Realm realm, HBUser object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HBUser.class);
        long tableNativePtr = table.getNativeTablePointer();
        HBUserColumnInfo columnInfo = (HBUserColumnInfo) realm.schema.getColumnInfo(HBUser.class);
        // The key column comes from the table itself, and findFirstLong searches it by userId
        // value.
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Object primaryKeyValue =  ((HBUserRealmProxyInterface) object).realmGet$userId();
        if (primaryKeyValue != null) {
            // For example, userId 42 with row 7 holding 42 gives rowIndex 7, and that row is
            // overwritten; no match leaves -1.
            rowIndex = table.findFirstLong(pkColumnIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
        }
        if (rowIndex == -1L) {
            // No matching row, so one is appended and its primary key column is set before the
            // other fields.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
            }
        }
        // Cached before links are written, so back-references resolve to this row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
        String realmGet$username = ((HBUserRealmProxyInterface)object).realmGet$username();
        if (realmGet$username != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usernameIndex, rowIndex, realmGet$username);
        } else {
            // An explicit null clears any old value from an updated row. insert can skip this only
            // because its rows are always new.
            Table.nativeSetNull(tableNativePtr, columnInfo.usernameIndex, rowIndex);
        }
        String realmGet$urlname = ((HBUserRealmProxyInterface)object).realmGet$urlname();
        if (realmGet$urlname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlnameIndex, rowIndex, realmGet$urlname);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlnameIndex, rowIndex);
        }

        HBAvatar avatarObj = ((HBUserRealmProxyInterface)object).realmGet$avatar();
        if (avatarObj != null) {
            Long cacheavatar = cache.get(avatarObj);
            if (cacheavatar == null) {
                // Linked objects also go through insertOrUpdate, so each is matched to an existing
                // row by its own proxy's logic.
                cacheavatar = HBAvatarRealmProxy.insertOrUpdate(realm, avatarObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.avatarIndex, rowIndex, cacheavatar);
        } else {
            // A null link clears the stored reference on an updated row instead of leaving the old
            // target.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.avatarIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.boardCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.pinCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$pinCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.likeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$likeCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.followerCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followerCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.followingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followingCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.followingIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$following());

        HBProfile profileObj = ((HBUserRealmProxyInterface)object).realmGet$profile();
        if (profileObj != null) {
            Long cacheprofile = cache.get(profileObj);
            if (cacheprofile == null) {
                cacheprofile = HBProfileRealmProxy.insertOrUpdate(realm, profileObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.profileIndex, rowIndex, cacheprofile);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.profileIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.seqIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$seq());
        Table.nativeSetLong(tableNativePtr, columnInfo.exploreFollwingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$exploreFollwingCount());
        Table.nativeSetLong(tableNativePtr, columnInfo.boardsLikeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardsLikeCount());
        String realmGet$tel = ((HBUserRealmProxyInterface)object).realmGet$tel();
        if (realmGet$tel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telIndex, rowIndex, realmGet$tel);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telIndex, rowIndex);
        }
        String realmGet$email = ((HBUserRealmProxyInterface)object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex);
        }

        HBExtra extraObj = ((HBUserRealmProxyInterface)object).realmGet$extra();
        if (extraObj != null) {
            Long cacheextra = cache.get(extraObj);
            if (cacheextra == null) {
                cacheextra = HBExtraRealmProxy.insertOrUpdate(realm, extraObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.extraIndex, rowIndex, cacheextra);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.extraIndex, rowIndex);
        }

        HBLastLoginGeo lastLoginGeoObj = ((HBUserRealmProxyInterface)object).realmGet$lastLoginGeo();
        if (lastLoginGeoObj != null) {
            Long cachelastLoginGeo = cache.get(lastLoginGeoObj);
            if (cachelastLoginGeo == null) {
                cachelastLoginGeo = HBLastLoginGeoRealmProxy.insertOrUpdate(realm, lastLoginGeoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lastLoginGeoIndex, rowIndex, cachelastLoginGeo);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.lastLoginGeoIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk variant of insertOrUpdate. Each object follows the same steps, and objects already in
     * the cache are skipped, so each is written once per call.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HBUser.class);
        long tableNativePtr = table.getNativeTablePointer();
        HBUserColumnInfo columnInfo = (HBUserColumnInfo) realm.schema.getColumnInfo(HBUser.class);
        long pkColumnIndex = table.getPrimaryKey();
        HBUser object = null;
        while (objects.hasNext()) {
            object = (HBUser) objects.next();
            if(!cache.containsKey(object)) {
                long rowIndex = -1L;
                Object primaryKeyValue =  ((HBUserRealmProxyInterface) object).realmGet$userId();
                if (primaryKeyValue != null) {
                    rowIndex = table.findFirstLong(pkColumnIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
                    }
                }
                // Recorded before any link is followed, so a linked object pointing back at this
                // user within the batch resolves to this row.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$userId());
                String realmGet$username = ((HBUserRealmProxyInterface)object).realmGet$username();
                if (realmGet$username != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.usernameIndex, rowIndex, realmGet$username);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.usernameIndex, rowIndex);
                }
                String realmGet$urlname = ((HBUserRealmProxyInterface)object).realmGet$urlname();
                if (realmGet$urlname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlnameIndex, rowIndex, realmGet$urlname);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlnameIndex, rowIndex);
                }

                HBAvatar avatarObj = ((HBUserRealmProxyInterface)object).realmGet$avatar();
                if (avatarObj != null) {
                    Long cacheavatar = cache.get(avatarObj);
                    if (cacheavatar == null) {
                        cacheavatar = HBAvatarRealmProxy.insertOrUpdate(realm, avatarObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.avatarIndex, rowIndex, cacheavatar);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.avatarIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.boardCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.pinCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$pinCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.likeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$likeCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.followerCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followerCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.followingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$followingCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.followingIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$following());

                HBProfile profileObj = ((HBUserRealmProxyInterface)object).realmGet$profile();
                if (profileObj != null) {
                    Long cacheprofile = cache.get(profileObj);
                    if (cacheprofile == null) {
                        cacheprofile = HBProfileRealmProxy.insertOrUpdate(realm, profileObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.profileIndex, rowIndex, cacheprofile);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.profileIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.seqIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$seq());
                Table.nativeSetLong(tableNativePtr, columnInfo.exploreFollwingCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$exploreFollwingCount());
                Table.nativeSetLong(tableNativePtr, columnInfo.boardsLikeCountIndex, rowIndex, ((HBUserRealmProxyInterface)object).realmGet$boardsLikeCount());
                String realmGet$tel = ((HBUserRealmProxyInterface)object).realmGet$tel();
                if (realmGet$tel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telIndex, rowIndex, realmGet$tel);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telIndex, rowIndex);
                }
                String realmGet$email = ((HBUserRealmProxyInterface)object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex);
                }

                HBExtra extraObj = ((HBUserRealmProxyInterface)object).realmGet$extra();
                if (extraObj != null) {
                    Long cacheextra = cache.get(extraObj);
                    if (cacheextra == null) {
                        cacheextra = HBExtraRealmProxy.insertOrUpdate(realm, extraObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.extraIndex, rowIndex, cacheextra);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.extraIndex, rowIndex);
                }

                HBLastLoginGeo lastLoginGeoObj = ((HBUserRealmProxyInterface)object).realmGet$lastLoginGeo();
                if (lastLoginGeoObj != null) {
                    Long cachelastLoginGeo = cache.get(lastLoginGeoObj);
                    if (cachelastLoginGeo == null) {
                        cachelastLoginGeo = HBLastLoginGeoRealmProxy.insertOrUpdate(realm, lastLoginGeoObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.lastLoginGeoIndex, rowIndex, cachelastLoginGeo);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.lastLoginGeoIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged HBUser holding realmObject's values, following links down to maxDepth.
     * The cache maps each managed object to its copy and to the depth it was copied at, so shared
     * or cyclic links reuse one copy.
     */
    public static HBUser createDetachedCopy(HBUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Links beyond maxDepth come back null. With maxDepth 0 the user itself is copied, but its
        // four links are requested at depth 1 and become null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HBUser unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, a copy made at depth 1 is returned as is when met again at depth 2.
                // One made at depth 3 and met later at depth 1 is refilled below, so its links can
                // reach two levels further.
                return (HBUser)cachedObject.object;
            }
            unmanagedObject = (HBUser)cachedObject.object;
            // Records the shallower depth and falls through to overwrite every field of the
            // existing copy, so references already handed out see the deeper links.
            cachedObject.minDepth = currentDepth;
        } else {
            // The new unmanaged instance is registered before its fields and links are copied, so
            // a cycle back to this user returns it instead of recursing again.
            unmanagedObject = new HBUser();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$userId(((HBUserRealmProxyInterface) realmObject).realmGet$userId());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$username(((HBUserRealmProxyInterface) realmObject).realmGet$username());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$urlname(((HBUserRealmProxyInterface) realmObject).realmGet$urlname());

        // Deep copy of avatar
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$avatar(HBAvatarRealmProxy.createDetachedCopy(((HBUserRealmProxyInterface) realmObject).realmGet$avatar(), currentDepth + 1, maxDepth, cache));
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$boardCount(((HBUserRealmProxyInterface) realmObject).realmGet$boardCount());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$pinCount(((HBUserRealmProxyInterface) realmObject).realmGet$pinCount());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$likeCount(((HBUserRealmProxyInterface) realmObject).realmGet$likeCount());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$followerCount(((HBUserRealmProxyInterface) realmObject).realmGet$followerCount());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$followingCount(((HBUserRealmProxyInterface) realmObject).realmGet$followingCount());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$following(((HBUserRealmProxyInterface) realmObject).realmGet$following());

        // Deep copy of profile
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$profile(HBProfileRealmProxy.createDetachedCopy(((HBUserRealmProxyInterface) realmObject).realmGet$profile(), currentDepth + 1, maxDepth, cache));
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$seq(((HBUserRealmProxyInterface) realmObject).realmGet$seq());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$exploreFollwingCount(((HBUserRealmProxyInterface) realmObject).realmGet$exploreFollwingCount());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$boardsLikeCount(((HBUserRealmProxyInterface) realmObject).realmGet$boardsLikeCount());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$tel(((HBUserRealmProxyInterface) realmObject).realmGet$tel());
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$email(((HBUserRealmProxyInterface) realmObject).realmGet$email());

        // Deep copy of extra
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$extra(HBExtraRealmProxy.createDetachedCopy(((HBUserRealmProxyInterface) realmObject).realmGet$extra(), currentDepth + 1, maxDepth, cache));

        // Deep copy of lastLoginGeo
        ((HBUserRealmProxyInterface) unmanagedObject).realmSet$lastLoginGeo(HBLastLoginGeoRealmProxy.createDetachedCopy(((HBUserRealmProxyInterface) realmObject).realmGet$lastLoginGeo(), currentDepth + 1, maxDepth, cache));
        // Scalar fields are plain copies, and each link holds a detached copy or null, so the
        // result carries no Realm reference.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject with newObject's values except userId,
     * which already matches because the row was found by it. Linked objects come from the cache or
     * are copied or updated with update true.
     */
    static HBUser update(Realm realm, HBUser realmObject, HBUser newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((HBUserRealmProxyInterface) realmObject).realmSet$username(((HBUserRealmProxyInterface) newObject).realmGet$username());
        ((HBUserRealmProxyInterface) realmObject).realmSet$urlname(((HBUserRealmProxyInterface) newObject).realmGet$urlname());
        // Linked objects are passed with update true regardless of any outer flag, since this
        // method is reached only from copyOrUpdate after an update was requested and a row was
        // found.
        HBAvatar avatarObj = ((HBUserRealmProxyInterface) newObject).realmGet$avatar();
        if (avatarObj != null) {
            HBAvatar cacheavatar = (HBAvatar) cache.get(avatarObj);
            if (cacheavatar != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$avatar(cacheavatar);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$avatar(HBAvatarRealmProxy.copyOrUpdate(realm, avatarObj, true, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$avatar(null);
        }
        ((HBUserRealmProxyInterface) realmObject).realmSet$boardCount(((HBUserRealmProxyInterface) newObject).realmGet$boardCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$pinCount(((HBUserRealmProxyInterface) newObject).realmGet$pinCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$likeCount(((HBUserRealmProxyInterface) newObject).realmGet$likeCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$followerCount(((HBUserRealmProxyInterface) newObject).realmGet$followerCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$followingCount(((HBUserRealmProxyInterface) newObject).realmGet$followingCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$following(((HBUserRealmProxyInterface) newObject).realmGet$following());
        // Same link handling for profile: a cache hit, an update-enabled copyOrUpdate, or null to
        // clear the link.
        HBProfile profileObj = ((HBUserRealmProxyInterface) newObject).realmGet$profile();
        if (profileObj != null) {
            HBProfile cacheprofile = (HBProfile) cache.get(profileObj);
            if (cacheprofile != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$profile(cacheprofile);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$profile(HBProfileRealmProxy.copyOrUpdate(realm, profileObj, true, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$profile(null);
        }
        ((HBUserRealmProxyInterface) realmObject).realmSet$seq(((HBUserRealmProxyInterface) newObject).realmGet$seq());
        ((HBUserRealmProxyInterface) realmObject).realmSet$exploreFollwingCount(((HBUserRealmProxyInterface) newObject).realmGet$exploreFollwingCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$boardsLikeCount(((HBUserRealmProxyInterface) newObject).realmGet$boardsLikeCount());
        ((HBUserRealmProxyInterface) realmObject).realmSet$tel(((HBUserRealmProxyInterface) newObject).realmGet$tel());
        ((HBUserRealmProxyInterface) realmObject).realmSet$email(((HBUserRealmProxyInterface) newObject).realmGet$email());
        // Same link handling for extra.
        HBExtra extraObj = ((HBUserRealmProxyInterface) newObject).realmGet$extra();
        if (extraObj != null) {
            HBExtra cacheextra = (HBExtra) cache.get(extraObj);
            if (cacheextra != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$extra(cacheextra);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$extra(HBExtraRealmProxy.copyOrUpdate(realm, extraObj, true, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$extra(null);
        }
        // Same link handling for lastLoginGeo.
        HBLastLoginGeo lastLoginGeoObj = ((HBUserRealmProxyInterface) newObject).realmGet$lastLoginGeo();
        if (lastLoginGeoObj != null) {
            HBLastLoginGeo cachelastLoginGeo = (HBLastLoginGeo) cache.get(lastLoginGeoObj);
            if (cachelastLoginGeo != null) {
                ((HBUserRealmProxyInterface) realmObject).realmSet$lastLoginGeo(cachelastLoginGeo);
            } else {
                ((HBUserRealmProxyInterface) realmObject).realmSet$lastLoginGeo(HBLastLoginGeoRealmProxy.copyOrUpdate(realm, lastLoginGeoObj, true, cache));
            }
        } else {
            ((HBUserRealmProxyInterface) realmObject).realmSet$lastLoginGeo(null);
        }
        // Returns the same managed object that was passed in, now holding newObject's values.
        return realmObject;
    }

}
