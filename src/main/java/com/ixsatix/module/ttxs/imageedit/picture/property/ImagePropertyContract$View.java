/*
 * Marker view contract for the image property panel; it adds no methods.
 */
package com.ixsatix.module.ttxs.imageedit.picture.property;

import mvp.MvpView;

public interface ImagePropertyContract$View extends MvpView {
}
