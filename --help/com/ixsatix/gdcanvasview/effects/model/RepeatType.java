package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The values match CSS background-repeat keywords, so the hyphenated spellings must stay exactly
 * as written.
 */
@StringDef({RepeatType.REPEAT_NO, RepeatType.REPEAT, RepeatType.REPEAT_X, RepeatType.REPEAT_Y})
@Retention(RetentionPolicy.SOURCE)
public @interface RepeatType {
    /**
     * 不重复
     */
    String REPEAT_NO = "no-repeat";
    /**
     * 重复
     */
    String REPEAT = "repeat";
    /**
     * 在X轴重复
     */
    String REPEAT_X = "repeat-x";
    /**
     * 在Y轴重复
     */
    String REPEAT_Y = "repeat-y";
}
