package com.ixsatix.module.ttxs.imageedit.watermark;

/**
 * Concrete presenter for the watermark editor. All of its behaviour is inherited.
 */
public class WatermarkEditorPresenter extends WatermarkEditorContract$Presenter {

}
