/*
 * Marker view contract for the arrow property menu, with no methods beyond MvpView.
 */
package com.ixsatix.module.ttxs.imageedit.arrow.property;

import mvp.MvpView;

public interface ArrowPropertyMenuContract$View extends MvpView {
}
