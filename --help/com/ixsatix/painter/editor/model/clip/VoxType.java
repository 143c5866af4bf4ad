package com.ixsatix.painter.editor.model.clip;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson uses the SerializedName strings. An unlisted string reads as null, which the nullable
 * voxType fields allow.
 */
@Keep
public enum VoxType {
    @SerializedName("default")
    DEFAULT, // 默认音色
    @SerializedName("man")
    MAN,  // 大叔音
    @SerializedName("robot")
    ROBOT, // 机器人
    @SerializedName("canyonEcho")
    CANYON_ECHO, // 峡谷回响
    @SerializedName("fatNerd")
    FAT_NERD, // 死宅
    @SerializedName("minions")
    MINIONS, // 小黄人
    @SerializedName("guanyin")
    GUANYIN,
    @SerializedName("giantMan")
    GIANT_MAN, // 大汉
}
