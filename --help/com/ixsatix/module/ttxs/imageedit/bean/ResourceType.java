package com.ixsatix.module.ttxs.imageedit.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lint-only check. NORMAL and DAM share the values 0 and 4 with ResourceCategoryType.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({ResourceType.NORMAL, ResourceType.CUSTOM, ResourceType.DAM})
public @interface ResourceType {
    int NORMAL = 0;//普通类型，表示非自定义、非素材管理
    int CUSTOM = 2;//自定义类型
    int DAM = 4;//素材管理素材类型
}
