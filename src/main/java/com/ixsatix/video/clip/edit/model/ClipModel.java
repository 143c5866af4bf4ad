/*
 * Holds the clip editor's document: a version string, a type tag that defaults to "clipper", a
 * Global settings object and a list of layouts. It is serialized to and from JSON through the
 * shared HlgGson instance. New models come either from a list of URI strings, which is handed to a
 * Kotlin extension, or from parsing JSON. clone gives a copy whose Global and every Layout are
 * cloned as well, so edits on the copy do not reach the nested objects of the source.
 */
package com.ixsatix.video.clip.edit.model;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.editor.model.clip.Global;
import com.ixsatix.video.clip.edit.model.extension.ClipModelExtKt;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ixsatix.module.common.gson.HlgGson;

/**
 * 裁剪编辑
 * 的数据模型
 */
public class ClipModel implements Serializable, Cloneable {
    public static final String VERSION_UNIFICATION = "8.0.0";

    /**
     * Left null until setVersion assigns it or JSON supplies it; nothing in this class copies
     * VERSION_UNIFICATION into it.
     */
    private String version;
    private String type = "clipper";
    private Global global = new Global();
    private List<PainterInfo.Layout> layouts = new ArrayList<>();

    /**
     * 创建数据模型
     *
     * @param uriStrings 路径列表
     * @return 数据模型
     */
    @NonNull
    public static ClipModel create(@NonNull List<String> uriStrings) {
        return ClipModelExtKt.create(uriStrings);
    }

    /**
     * 创建数据模型
     *
     * @param json json字符串
     * @return 数据模型
     */
    @NonNull
    public static ClipModel createFromJson(@NonNull String json) throws JsonSyntaxException {
        // Malformed JSON reaches the caller as JsonSyntaxException.
        return HlgGson.get().fromJson(json, ClipModel.class);
    }

    public Global getGlobal() {
        return global;
    }

    public void setGlobal(Global global) {
        this.global = global;
    }

    public List<PainterInfo.Layout> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<PainterInfo.Layout> layouts) {
        this.layouts = layouts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @NonNull
    public String toJson() throws Exception {
        return HlgGson.get().toJson(this);
    }

    @NonNull
    @Override
    public ClipModel clone() {
        ClipModel clip = null;
        try {
            // super.clone is a shallow copy, so the next lines replace both reference fields
            // before the copy is handed out.
            clip = (ClipModel) super.clone();
            clip.global = (Global) this.global.clone();
            // A fresh list means that adding or removing layouts on the copy leaves this model's
            // list as it is.
            clip.layouts = new ArrayList<>();
            for (PainterInfo.Layout layout : this.layouts) {
                clip.layouts.add(layout.clone());
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the trace is printed and clip is returned as it stands
            // at that point.
            e.printStackTrace();
        }
        return clip;
    }
}
