package com.ixsatix.module.ttxs.imageedit.bean;

import com.ixsatix.module.common.model.record.ImageRecord;

import java.util.List;

/**
 * Looks up content layouts and their images; list results are raw, unchecked types.
 */
public interface ResouceModel {

    MarkRecordResource.Layout getContentLayout(int id);

    ImageRecord getContentLayoutImage(MarkRecordResource.Layout layout, int id);

    List getContentLayoutImages(MarkRecordResource.Layout layout);

    List getContentLayouts();
}
