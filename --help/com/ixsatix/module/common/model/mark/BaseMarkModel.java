package com.ixsatix.module.common.model.mark;

import java.io.Serializable;

/**
 * A mark (sticker, word, watermark, pure word, tag) as HlgGson reads it: the "parseType" of its
 * JSON names the subclass.
 */
public class BaseMarkModel implements Serializable {
}
