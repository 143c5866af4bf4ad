/*
 * Persists watermark contact entries as one JSON row in the local JSON storage table and merges
 * them with the contacts found in a watermark template. loadContacts reads and parses that row.
 * buildContacts combines the template's contacts with the cached list and decides which entries
 * are checked. saveCheckedContacts writes back only the checked entries on the task executor. A
 * separate title string lives in a key-value store, and syncWebContactInfo copies the title and
 * the supported contact types into the web editor's storage, but only while that storage holds no
 * contact info yet.
 */
package com.ixsatix.module.ttxs.imageedit.watermark;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.module.common.db.DataJsonStorage;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkContact;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementUtils;
import com.ixsatix.painter.editor.model.watermark.WatermarkSvgElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkTextElementModel;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import storage.JsonStorageDao;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import app.common.storage.KeyValueStore;
import app.thread.TaskExecutor;

/**
 * 水印联系方式缓存管理类
 */
public class WatermarkContactCacheManager {

    /**
     * Never returns null: a missing row, an empty or literal "null" payload, or a parse that
     * yields null all give a new empty list.
     */
    @NonNull
    private List<WatermarkContact> loadContacts() {
        DataJsonStorage data = JsonStorageDao.query(IxsatixApplication.getContext(), DataJsonStorage.class,
                WhereBuilder.b("id", "=", "sticker_contacts"));

        if (data != null && StringUtils.isNotEmpty(data.data_gson) && !"null".equals(data.data_gson)) {
            List<WatermarkContact> contactList = JsonHelper.getInstance().fromJsonList(data.data_gson, WatermarkContact.class);
            if (contactList != null) {
                return contactList;
            }
        }

        return new ArrayList<>();
    }

    @NonNull
    public List<WatermarkContact> buildContacts(@NonNull WatermarkElementModel watermarkElementModel) {
        GroupElementModel fixedTemplate = watermarkElementModel.getFixedTemplate();
        List<WatermarkContact> contacts = new ArrayList<>();
        // Each info group yields one contact only when it has an info text element; a group
        // without an icon falls back to the icon type "word1".
        for (GroupElementModel infoGroup : WatermarkElementUtils.getInfoGroupList(fixedTemplate)) {
            WatermarkSvgElementModel infoIcon = WatermarkElementUtils.findIconElement(infoGroup);
            String iconType = infoIcon != null ? infoIcon.getIconType() : "word1";
            WatermarkTextElementModel infoText = WatermarkElementUtils.findInfoTextElement(infoGroup);
            if (infoText != null) {
                contacts.add(WatermarkContactFactory.create(iconType, infoText));
            }
        }

        // The cached list, not the template list, is the base of the result: its first
        // contactCount entries become checked and the rest unchecked. With 3 template contacts and
        // 2 cached, both cached entries are checked; with 3 template contacts and 5 cached,
        // entries 0 to 2 are checked and entries 3 and 4 unchecked.
        int contactCount = contacts.size();
        List<WatermarkContact> cachedContacts = loadContacts();
        int cachedContactCount = cachedContacts.size();
        for (int i = 0; i < cachedContactCount; i++) {
            // 只勾选与模板联系方式数量相同的前几项
            WatermarkContact contact = cachedContacts.get(i);
            contact.isCheck = i <= contactCount - 1;
        }

        // Template contacts beyond the cached count are appended and keep whatever check state the
        // factory gave them. With 3 template contacts and 2 cached, only template contact index 2
        // is added; with an empty cache the result is the template list. When the cache is as long
        // as the template list or longer, this loop does not run.
        for (int i = 0; i < contactCount - cachedContactCount; i++) {
            cachedContacts.add(contacts.get(cachedContactCount + i));
        }

        return cachedContacts;
    }

    /**
     * Returns null when no title has been stored.
     */
    @Nullable
    public String getTitle() {
        return KeyValueStore.get("WatermarkContactCacheManager")
                .getString("H1", null);
    }

    /**
     * Writes to the same namespace and key that getTitle reads.
     */
    public void setTitle(String title) {
        KeyValueStore.get("WatermarkContactCacheManager")
                .putString("H1", title);
    }

    /**
     * Runs only while the web editor store has no contact info: any non-empty stored value makes
     * it return without writing, so an existing value is never overwritten.
     */
    public void syncWebContactInfo() {
        String info = ShadowManager.getGDKVStorageBridge().getInstance(false, "WebEditor")
                .getString("webEditorContactInfo", "");
        if (info != null && !info.isEmpty()) {
            return;
        }
        List<WebWatermarkContact> webContacts = new ArrayList<>();

        // The title, when present, goes first with type "title" and the default index 0.
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            WebWatermarkContact item = new WebWatermarkContact();
            item.content = title;
            item.type = "title";
            webContacts.add(item);
        }

        List<WatermarkContact> watermarkContacts = loadContacts();
        if (!watermarkContacts.isEmpty()) {
            // Only contacts whose lower-cased type is in this set are copied; null entries, null
            // types and other types are skipped.
            Set<String> contactsTypes = new HashSet<String>() {
                {
                    add("word");
                    add("wechat");
                    add("weibo");
                    add("qq");
                    add("weidian");
                    add("taobao");
                    add("phone");
                    add("mail");
                    add("line");
                    add("instagram");
                    add("facebook");
                }
            };
            // index counts only the copied contacts, starting at 1. Cached types wechat, null and
            // PHONE give two items, with indices 1 and 2 and types wechat and phone.
            int index = 1;
            for (int i = 0; i < watermarkContacts.size(); i++) {
                WatermarkContact contact = watermarkContacts.get(i);
                if (contact == null) {
                    continue;
                }

                String type = contact.type;
                if (type == null
                        || !contactsTypes.contains(type.toLowerCase())) {
                    continue;
                }

                WebWatermarkContact item = new WebWatermarkContact();
                item.content = contact.placeholdertext;
                item.type = contact.type.toLowerCase();
                item.index = index++;
                webContacts.add(item);
            }
        }

        // Nothing is written when neither a title nor a supported contact was found, so the store
        // stays empty and a later call tries again.
        if (webContacts.isEmpty()) {
            return;
        }
        String contactInfo = JsonHelper.getInstance().toJson(webContacts);

        ShadowManager.getGDKVStorageBridge().getInstance(false, "WebEditor")
                .putString("webEditorContactInfo", contactInfo);
    }

    @Keep
    static class WebWatermarkContact {
        @SerializedName("content")
        public String content;
        @SerializedName("index")
        public int index;
        @SerializedName("type")
        public String type;
    }

    public void saveCheckedContacts(@NonNull final List<WatermarkContact> contacts) {
        // The copy is taken on the calling thread, so the background task works on its own list
        // and the removals below leave the caller's list untouched.
        final List<WatermarkContact> currentContacts = new ArrayList<>(contacts);

        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                // Only checked contacts are kept. Removing them from the copy leaves the unchecked
                // ones behind, and those are dropped. The saved list therefore replaces the whole
                // cache, so unchecked contacts disappear from later loadContacts results.
                List<WatermarkContact> checkedContacts = new ArrayList<>();
                Iterator<WatermarkContact> iterator = currentContacts.iterator();
                while (iterator.hasNext()) {
                    WatermarkContact contact = iterator.next();
                    if (contact.isCheck) {
                        checkedContacts.add(contact);
                        iterator.remove();
                    }
                }

                persist(checkedContacts);
            }

            // Writes the row under the same id that loadContacts queries, with the current time as
            // its timestamp.
            private void persist(@NonNull List<WatermarkContact> contacts) {
                String json = JsonHelper.getInstance().toJson(contacts);
                DataJsonStorage data = new DataJsonStorage();
                data.id = "sticker_contacts";
                data.data_gson = json;
                data.timestamp = System.currentTimeMillis();
                JsonStorageDao.save(IxsatixApplication.getContext(), data);
            }
        });
    }
}
