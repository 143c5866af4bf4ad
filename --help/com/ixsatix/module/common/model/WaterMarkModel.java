package com.ixsatix.module.common.model;

import com.ixsatix.module.common.model.mark.BaseMarkModel;

/**
 * The mark of parseType "watermark" (HlgGson).
 */
public class WaterMarkModel extends BaseMarkModel {
}
