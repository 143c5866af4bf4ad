/*
 * Abstract presenter type for the watermark editor, bound to its view contract.
 */
package com.ixsatix.module.ttxs.imageedit.watermark;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class WatermarkEditorContract$Presenter extends PhotoEditBasePresenter<WatermarkEditorContract$View> {

}
