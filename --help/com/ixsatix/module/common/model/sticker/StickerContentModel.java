package com.ixsatix.module.common.model.sticker;

import com.ixsatix.module.common.model.mark.BaseMarkContentModel;

/**
 * The mark content of parseType "sticker" (HlgGson).
 */
public class StickerContentModel extends BaseMarkContentModel {
}
