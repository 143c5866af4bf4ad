/*
 * Concrete presenter for the image mark resource screen, with no behaviour of its own.
 */
package com.ixsatix.module.ttxs.imageedit.common.function;

public class ImageMarkResourcePresenter extends ImageMarkResourceContract$Presenter {

}
