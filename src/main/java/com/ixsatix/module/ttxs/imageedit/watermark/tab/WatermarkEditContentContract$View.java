/*
 * Marker view type for the content presenter, declaring no methods.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab;

import mvp.MvpView;

public interface WatermarkEditContentContract$View extends MvpView {

}
