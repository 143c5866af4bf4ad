/*
 * Marker view contract for the border property menu, adding nothing to MvpView.
 */
package com.ixsatix.module.ttxs.imageedit.border.property;

import mvp.MvpView;

public  interface BorderPropertyMenuContract$View extends MvpView {
}
