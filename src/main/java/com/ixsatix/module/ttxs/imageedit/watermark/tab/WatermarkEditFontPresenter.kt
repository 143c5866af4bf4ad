/*
 * Concrete presenter for the watermark font panel that adds nothing to its base.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab

class WatermarkEditFontPresenter  : WatermarkEditFontContract.Presenter()
