package com.ixsatix.module.common.model.tag;

import com.ixsatix.module.common.model.mark.BaseMarkModel;

/**
 * The mark of parseType "tag" (HlgGson).
 */
public class TagMarkModel extends BaseMarkModel {
}
