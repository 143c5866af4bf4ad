/*
 * Concrete presenter that takes every behaviour from the contract's presenter and adds none.
 */
package com.ixsatix.module.ttxs.imageedit.border.property;

public class BorderPropertyMenuPresenter extends BorderPropertyMenuContract$Presenter {

}
