package com.ixsatix.module.ttxs.imageedit.svg;

/**
 * Presenter 实现
 *
 */
public class SvgMenuPresenter extends SvgMenuContract$Presenter {
}
