package com.ixsatix.share.content;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享内容类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    /**
     * SOURCE retention means the annotation exists only at compile time; at run time the type is a
     * plain int.
     */
    int IDLE = 0;
    int TEXT = 1;
    int PIC = 2;
    int MULTI_PIC = 3;
    int VIDEO = 4;
    int WEBPAGE = 5;
    int MUSIC = 6;
    int MINI_PROGRAM = 7;
    int EMOJI = 8;
}
