/*
 * Abstract presenter type for the text property menu, bound to its view contract.
 */
package com.ixsatix.module.ttxs.imageedit.text.property;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class TextPropertyMenuContract$Presenter extends PhotoEditBasePresenter<TextPropertyMenuContract$View> {
}
