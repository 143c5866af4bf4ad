/*
 * Holds a pin for Realm, Gson and Parcels, with pinId as Realm's primary key. The stored fields
 * are read and written through realmGet$ and realmSet$, which a Realm proxy can override to reach
 * the store. Board, user and extra come with the API answer but are marked @Ignore. Parceling
 * writes the plain fields in a fixed order that the Parcel constructor reads back.
 */
package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.HBPinRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * One pin (an image or video saved to a board). Stored fields follow HBPinRealmProxyInterface;
 * the board, user and extra objects come with the API answer and are not stored.
 */
public class HBPin extends RealmObject implements Parcelable, HBPinRealmProxyInterface {
    private String link;
    private String source;
    private String rawText;
    private String origSource;
    /**
     * Realm keeps one stored pin per pinId, so a pin saved again with the same id is the same row.
     */
    @PrimaryKey
    private long pinId;
    private long userId;
    private long boardId;
    private long original;
    private long via;
    private long viaUserId;
    private long fileId;
    private long createdAt;
    private long likeCount;
    /**
     * likeCount is a long while repinCount and commentCount are ints; writeToParcel and the Parcel
     * constructor must use the matching writeLong or writeInt for each one.
     */
    private int repinCount;
    private int commentCount;
    private boolean liked;
    private long seq;
    /**
     * mediaType and isPrivate are plain ints, and this class gives their values no meaning.
     */
    private int mediaType;
    private int isPrivate;
    private HBFile file;
    private boolean isFavorite;

    /**
     * None of these three is written to the parcel, so a pin rebuilt from one has a null board,
     * user and extra.
     */
    @Ignore
    private HBBoard board;

    @Ignore
    private HBUser user;

    @Ignore
    private HBPinExtra extra;
    /** What the recommender said of this pin in a list it made; handed back when the pin is shown. */
    private String context;
    /** Whether this list item is an ad place rather than a pin. */
    private transient boolean adElement;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public HBPin() {
    }

    public String getContext() {
        return context;
    }

    public boolean getAdElement() {
        return adElement;
    }

    public HBBoard getBoard() {
        return board;
    }

    public HBUser getUser() {
        return user;
    }

    public HBPinExtra getExtra() {
        return extra;
    }

    public String getLink() {
        return realmGet$link();
    }

    public String getSource() {
        return realmGet$source();
    }

    public String getRawText() {
        return realmGet$rawText();
    }

    public String getOrigSource() {
        return realmGet$origSource();
    }

    public long getPinId() {
        return realmGet$pinId();
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public long getBoardId() {
        return realmGet$boardId();
    }

    public long getOriginal() {
        return realmGet$original();
    }

    public long getVia() {
        return realmGet$via();
    }

    public long getViaUserId() {
        return realmGet$viaUserId();
    }

    public long getFileId() {
        return realmGet$fileId();
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public long getLikeCount() {
        return realmGet$likeCount();
    }

    public int getRepinCount() {
        return realmGet$repinCount();
    }

    public int getCommentCount() {
        return realmGet$commentCount();
    }

    /**
     * Liked is the one stored field with a public setter outside the realmSet$ methods; it goes
     * through realmSet$liked so a proxy can store the change.
     */
    public void setLiked(boolean liked) {
        realmSet$liked(liked);
    }

    public boolean isLiked() {
        return realmGet$liked();
    }

    public long getSeq() {
        return realmGet$seq();
    }

    public int getMediaType() {
        return realmGet$mediaType();
    }

    public int getIsPrivate() {
        return realmGet$isPrivate();
    }

    public HBFile getFile() {
        return realmGet$file();
    }

    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public void realmSet$link(String value) {
        this.link = value;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public void realmSet$source(String value) {
        this.source = value;
    }

    @Override
    public String realmGet$rawText() {
        return rawText;
    }

    @Override
    public void realmSet$rawText(String value) {
        this.rawText = value;
    }

    @Override
    public String realmGet$origSource() {
        return origSource;
    }

    @Override
    public void realmSet$origSource(String value) {
        this.origSource = value;
    }

    @Override
    public long realmGet$pinId() {
        return pinId;
    }

    @Override
    public void realmSet$pinId(long value) {
        this.pinId = value;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(long value) {
        this.userId = value;
    }

    @Override
    public long realmGet$boardId() {
        return boardId;
    }

    @Override
    public void realmSet$boardId(long value) {
        this.boardId = value;
    }

    @Override
    public long realmGet$original() {
        return original;
    }

    @Override
    public void realmSet$original(long value) {
        this.original = value;
    }

    @Override
    public long realmGet$via() {
        return via;
    }

    @Override
    public void realmSet$via(long value) {
        this.via = value;
    }

    @Override
    public long realmGet$viaUserId() {
        return viaUserId;
    }

    @Override
    public void realmSet$viaUserId(long value) {
        this.viaUserId = value;
    }

    @Override
    public long realmGet$fileId() {
        return fileId;
    }

    @Override
    public void realmSet$fileId(long value) {
        this.fileId = value;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(long value) {
        this.createdAt = value;
    }

    @Override
    public long realmGet$likeCount() {
        return likeCount;
    }

    @Override
    public void realmSet$likeCount(long value) {
        this.likeCount = value;
    }

    @Override
    public int realmGet$repinCount() {
        return repinCount;
    }

    @Override
    public void realmSet$repinCount(int value) {
        this.repinCount = value;
    }

    @Override
    public int realmGet$commentCount() {
        return commentCount;
    }

    @Override
    public void realmSet$commentCount(int value) {
        this.commentCount = value;
    }

    @Override
    public boolean realmGet$liked() {
        return liked;
    }

    @Override
    public void realmSet$liked(boolean value) {
        this.liked = value;
    }

    @Override
    public long realmGet$seq() {
        return seq;
    }

    @Override
    public void realmSet$seq(long value) {
        this.seq = value;
    }

    @Override
    public int realmGet$mediaType() {
        return mediaType;
    }

    @Override
    public void realmSet$mediaType(int value) {
        this.mediaType = value;
    }

    @Override
    public int realmGet$isPrivate() {
        return isPrivate;
    }

    @Override
    public void realmSet$isPrivate(int value) {
        this.isPrivate = value;
    }

    @Override
    public HBFile realmGet$file() {
        return file;
    }

    @Override
    public void realmSet$file(HBFile value) {
        this.file = value;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }

    @Override
    public void realmSet$isFavorite(boolean value) {
        this.isFavorite = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor, or
     * every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.source);
        dest.writeString(this.rawText);
        dest.writeString(this.origSource);
        dest.writeLong(this.pinId);
        dest.writeLong(this.userId);
        dest.writeLong(this.boardId);
        dest.writeLong(this.original);
        dest.writeLong(this.via);
        dest.writeLong(this.viaUserId);
        dest.writeLong(this.fileId);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.likeCount);
        dest.writeInt(this.repinCount);
        dest.writeInt(this.commentCount);
        // Booleans go out as one byte, 1 for true and 0 for false, and the constructor reads any
        // non-zero byte as true.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.seq);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.isPrivate);
        // HBFile goes in as a nested Parcelable with its class name, so the reader needs HBFile's
        // class loader to rebuild it.
        dest.writeParcelable(this.file, flags);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        // Context is written last, so the constructor must read it last.
        dest.writeString(this.context);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected HBPin(Parcel in) {
        this.link = in.readString();
        this.source = in.readString();
        this.rawText = in.readString();
        this.origSource = in.readString();
        this.pinId = in.readLong();
        this.userId = in.readLong();
        this.boardId = in.readLong();
        this.original = in.readLong();
        this.via = in.readLong();
        this.viaUserId = in.readLong();
        this.fileId = in.readLong();
        this.createdAt = in.readLong();
        this.likeCount = in.readLong();
        this.repinCount = in.readInt();
        this.commentCount = in.readInt();
        this.liked = in.readByte() != 0;
        this.seq = in.readLong();
        this.mediaType = in.readInt();
        this.isPrivate = in.readInt();
        // A null file written by writeParcelable comes back as null.
        this.file = in.readParcelable(HBFile.class.getClassLoader());
        this.isFavorite = in.readByte() != 0;
        this.context = in.readString();
    }

    /**
     * Android uses this to rebuild pins and arrays of pins from a Parcel.
     */
    public static final Creator<HBPin> CREATOR = new Creator<HBPin>() {
        @Override
        public HBPin createFromParcel(Parcel source) {
            return new HBPin(source);
        }

        @Override
        public HBPin[] newArray(int size) {
            return new HBPin[size];
        }
    };
}
