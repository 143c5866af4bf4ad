/*
 * Abstract presenter type for the border property menu, bound to that menu's view contract.
 */
package com.ixsatix.module.ttxs.imageedit.border.property;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public  abstract class BorderPropertyMenuContract$Presenter extends
    PhotoEditBasePresenter<BorderPropertyMenuContract$View> {
}
