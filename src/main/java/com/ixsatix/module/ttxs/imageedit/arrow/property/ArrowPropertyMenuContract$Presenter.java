/*
 * Abstract presenter typed to the arrow property view contract; it adds no members.
 */
package com.ixsatix.module.ttxs.imageedit.arrow.property;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class ArrowPropertyMenuContract$Presenter extends PhotoEditBasePresenter<ArrowPropertyMenuContract$View> {
}
