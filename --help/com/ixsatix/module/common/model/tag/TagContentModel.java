package com.ixsatix.module.common.model.tag;

import com.ixsatix.module.common.model.mark.BaseMarkContentModel;

/**
 * The mark content of parseType "tag" (HlgGson).
 */
public class TagContentModel extends BaseMarkContentModel {
}
