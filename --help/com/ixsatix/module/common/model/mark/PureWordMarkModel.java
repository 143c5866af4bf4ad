package com.ixsatix.module.common.model.mark;

/**
 * The mark of parseType "pure_word" (HlgGson).
 */
public class PureWordMarkModel extends BaseMarkModel {
}
