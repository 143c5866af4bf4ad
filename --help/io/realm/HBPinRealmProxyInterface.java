package io.realm;

import com.huaban.android.common.Models.HBFile;

/**
 * Each persisted HBPin field has a realmGet$/realmSet$ pair, the same pattern the HBLastLoginGeo
 * proxy uses to route access to the row.
 */
public interface HBPinRealmProxyInterface {
    public String realmGet$link();
    public void realmSet$link(String value);
    public String realmGet$source();
    public void realmSet$source(String value);
    public String realmGet$rawText();
    public void realmSet$rawText(String value);
    public String realmGet$origSource();
    public void realmSet$origSource(String value);
    /**
     * Long and int fields cannot hold null, unlike the String fields above.
     */
    public long realmGet$pinId();
    public void realmSet$pinId(long value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public long realmGet$boardId();
    public void realmSet$boardId(long value);
    public long realmGet$original();
    public void realmSet$original(long value);
    public long realmGet$via();
    public void realmSet$via(long value);
    public long realmGet$viaUserId();
    public void realmSet$viaUserId(long value);
    public long realmGet$fileId();
    public void realmSet$fileId(long value);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    public long realmGet$likeCount();
    public void realmSet$likeCount(long value);
    public int realmGet$repinCount();
    public void realmSet$repinCount(int value);
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
    public boolean realmGet$liked();
    public void realmSet$liked(boolean value);
    public long realmGet$seq();
    public void realmSet$seq(long value);
    public int realmGet$mediaType();
    public void realmSet$mediaType(int value);
    public int realmGet$isPrivate();
    public void realmSet$isPrivate(int value);
    /**
     * This is the only pair here that carries an object reference rather than a value.
     */
    public HBFile realmGet$file();
    public void realmSet$file(HBFile value);
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean value);
}
