/*
 * A concrete background menu presenter that adds nothing to the contract's base presenter.
 */
package com.ixsatix.module.ttxs.imageedit.background

internal class BackgroundMenuPresenter : BackgroundMenuContract.Presenter()
