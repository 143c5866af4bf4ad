/*
 * Concrete presenter for the contract; it adds nothing beyond the inherited base presenter.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.element

class ImageElementCropPresenter : ImageElementCropContract.Presenter() {

}
