package com.ixsatix.module.tools.base.analytic.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values the editors' analytics events share.
 */
public final class BizAnalyticConstants {

    private BizAnalyticConstants() {
    }

    /** The editor an event comes from. */
    @StringDef({"图片标记编辑器", "图片模板编辑器", "平面融合编辑器"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditorType {
    }
}
