package com.ixsatix.module.ttxs.photoedit.shadow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only, so nothing of it exists at run time. Values are 0, 3 and 4, not
 * contiguous.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PhotoTemplateSourceType {
    /**
     * 直接用编辑器打开的模板:系统模板,我的模板
     * 需要传 templateGroup
     */
    int DEFAULT_TEMPLATE = 0;
    /**
     * 设计师编辑类型
     * 需要传 user_id,user_name,templateGroup
     */
    int DESIGNER_TEMPLATE = 3;
    /**
     * 基于 CMC 编辑类型
     * 需要传 cmc_id
     */
    int CMC_TEMPLATE = 4;
}
