package com.ixsatix.module.common.model;

import com.ixsatix.module.common.model.mark.BaseMarkContentModel;

/**
 * The mark content of parseType "word" (HlgGson).
 */
public class WordMarkContentModel extends BaseMarkContentModel {
}
