package com.ixsatix.module.ttxs.imageedit.common.function;

import w4.MvpView;

/**
 * View contract for this screen; it adds nothing to MvpView.
 */
public interface ImageMarkResourceContract$View extends MvpView {

}
