package com.ixsatix.module.ttxs.imageedit.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only: lint checks these values and the runtime sees plain ints. 1 and 2 are
 * unused.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({ResourceCategoryType.NORMAL, ResourceCategoryType.RECENT, ResourceCategoryType.DAM, ResourceCategoryType.MOBILE_PHOTO, ResourceCategoryType.SIMILAR_RECOMMEND})
public @interface ResourceCategoryType {
    int NORMAL = 0;//普通类型
    int RECENT = 3;//最近使用
    int DAM = 4;//素材管理素材类型
    int MOBILE_PHOTO = 5;//手机相册
    int SIMILAR_RECOMMEND = 6;//相似推荐
}
