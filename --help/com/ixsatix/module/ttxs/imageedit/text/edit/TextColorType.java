package com.ixsatix.module.ttxs.imageedit.text.edit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means these int values are checked only at compile time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TextColorType {

    int COLOR_BACKGROUND = 0;
    int COLOR_FONT = 1;
    int COLOR_BORDER = 2;
    int COLOR_TEXT_STROKE = 3;
    int COLOR_TEXT_SHADOW = 4;
    /**
     * 文字填色
     */
    int COLOR_TEXT_FILLING = 5;
}
