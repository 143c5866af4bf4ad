package com.ixsatix.foundations.framework.door;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixsatix.foundations.sdk.core.StringUtils;

/**
 * Keeps the merged door list in memory and saves it through contentStore as one JSON array string.
 */
public class DoorJsonManager implements ContentStore, RoomProvider, JsonLoader {

    private ContentStore contentStore = new DefaultContentStore();
    private JSONArray doorArray = new JSONArray();
    private long maxModifiedAt;

    /**
     *
     * @param dst 当前的 door data，同名项被 content 中的项替换
     * @param content 待合并的 door data
     * @return 合并后door中最大 modifiedAt
     */
    private long mergeRemoteDoors(JSONArray dst, String content) throws Exception {
        // Empty content leaves dst unchanged and returns 0 without resetting maxModifiedAt.
        if (StringUtils.isEmpty(content))
            return 0L;
        JSONArray src = JSON.parseArray(content);
        // Reset so the result reflects only the list after this merge.
        maxModifiedAt = 0;
        for (int i = 0; i < dst.size(); i++) {
            String name = dst.getJSONObject(i).getString("name");
            // A matched source item is removed so only new names reach addAll below; a dst item
            // with no match keeps its place.
            for (int x = 0; x < src.size(); x++) {
                if (StringUtils.equals(name, src.getJSONObject(x).getString("name"))) {
                    dst.set(i, src.getJSONObject(x));
                    src.remove(x);
                    break;
                }
            }
        }
        // Unmatched names are appended in source order; a name repeated in content replaces once
        // and its later copies are appended.
        dst.addAll(src);
        for (int i =0; i < dst.size(); i++) {
            JSONObject item = dst.getJSONObject(i);
            // getLong returns a boxed value, so an item without modified_at fails here after dst
            // is already merged.
            long modifiedAt = item.getLong("modified_at");
            if (modifiedAt > maxModifiedAt)
                maxModifiedAt = modifiedAt;
        }
        return maxModifiedAt;
    }

    @Override
    public String getContent() {
        return contentStore != null ? contentStore.getContent() : null;
    }

    @Override
    public <T> DoorBean<T> getRoom(@NonNull String key, boolean cfg, Class<T> clazz, T defVal) {
        DoorBean<T> doorBean;
        doorBean = new DoorBean<>();
        try {
            if (null != doorArray) {
                for (int i = 0; i < doorArray.size(); i++) {
                    JSONObject door = doorArray.getJSONObject(i);
                    if (StringUtils.equals(key, door.getString("name"))) {
                        doorBean.enabled = door.getBoolean("enabled");
                        doorBean.modified_at = door.getLong("modified_at");
                        doorBean.room = door.getObject("room", clazz);
                        return doorBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        doorBean.enabled = cfg;
        doorBean.room = defVal;
        return doorBean;
    }

    @Override
    public long loadFromLocal() {
        return setupJSON(getContent());
    }

    @Override
    public void putContent(String content) {
        if (this.contentStore != null)
            this.contentStore.putContent(content);
    }

    /**
     * Stores the whole merged list, not only the last content given to setupJSON.
     */
    public void save() throws Exception {
        putContent(this.doorArray.toJSONString());
    }

    @Override
    public synchronized long setupJSON(String json) {
        long modifaiedAt = 0;
        try {
            modifaiedAt = mergeRemoteDoors(this.doorArray, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modifaiedAt;
    }

    @Override
    public DoorBean<String> getRoom(@NonNull String key, boolean cfg) {
        return getRoom(key, cfg, String.class, null);
    }
}
