package com.ixsatix.module.ttxs.collage.preview

/**
 * Adds nothing to the base presenter.
 */
class CollagePreviewPresenter : CollagePreviewContract.Presenter()
