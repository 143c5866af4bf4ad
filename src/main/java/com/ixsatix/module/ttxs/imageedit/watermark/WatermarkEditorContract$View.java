/*
 * Marker view contract for the watermark editor; it declares no methods.
 */
package com.ixsatix.module.ttxs.imageedit.watermark;

import mvp.MvpView;

public interface WatermarkEditorContract$View extends MvpView {

}
