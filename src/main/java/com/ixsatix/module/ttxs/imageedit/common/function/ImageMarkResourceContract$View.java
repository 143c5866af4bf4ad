/*
 * View contract for the image mark resource screen, adding nothing to MvpView.
 */
package com.ixsatix.module.ttxs.imageedit.common.function;

import mvp.MvpView;

public interface ImageMarkResourceContract$View extends MvpView {

}
