package com.ixsatix.module.common.model.mark;

/**
 * The mark content of parseType "pure_word" (HlgGson).
 */
public class PureWordMarkContentModel extends BaseMarkContentModel {
}
