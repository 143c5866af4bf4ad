package com.ixsatix.module.common.model.sticker;

import com.ixsatix.module.common.model.mark.BaseMarkModel;

/**
 * The mark of parseType "sticker" (HlgGson).
 */
public class StickerMarkModel extends BaseMarkModel {
}
