/*
 * Concrete presenter returned by createPresenter, adding nothing to the base.
 */
package com.ixsatix.module.ttxs.imageedit.background.color

class BackgroundColorPresenter : BackgroundColorContract.Presenter()
