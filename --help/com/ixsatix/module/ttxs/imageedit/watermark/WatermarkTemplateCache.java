package com.ixsatix.module.ttxs.imageedit.watermark;

import androidx.annotation.Nullable;

import com.ixsatix.painter.editor.model.GroupElementModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The watermark template groups of each material content, by content id, as its content is parsed.
 */
public class WatermarkTemplateCache {
    private static final WatermarkTemplateCache INSTANCE = new WatermarkTemplateCache();

    private final Map<Long, List<GroupElementModel>> groups = new ConcurrentHashMap<>();

    public static WatermarkTemplateCache getInstance() {
        return INSTANCE;
    }

    public void putGroups(long id, @Nullable List<GroupElementModel> groupList) {
        if (groupList == null) {
            groups.remove(id);
        } else {
            groups.put(id, groupList);
        }
    }
}
