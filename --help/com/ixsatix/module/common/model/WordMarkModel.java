package com.ixsatix.module.common.model;

import com.ixsatix.module.common.model.mark.BaseMarkModel;

/**
 * The mark of parseType "word" (HlgGson).
 */
public class WordMarkModel extends BaseMarkModel {
}
