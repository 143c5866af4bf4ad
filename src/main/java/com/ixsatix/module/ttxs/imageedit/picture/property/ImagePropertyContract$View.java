package com.ixsatix.module.ttxs.imageedit.picture.property;

import w4.MvpView;

/**
 * Adds no methods to MvpView.
 */
public interface ImagePropertyContract$View extends MvpView {
}
