package com.ixsatix.module.ttxs.imageedit.svg;

import mvp.MvpView;

/**
 * View 接口
 *
 */
public interface SvgMenuContract$View extends MvpView {
}
