/*
 * View contract for the text property menu; it adds nothing to MvpView.
 */
package com.ixsatix.module.ttxs.imageedit.text.property;

import mvp.MvpView;

public interface TextPropertyMenuContract$View extends MvpView {
}
