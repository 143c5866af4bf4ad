/*
 * Concrete presenter for the text property menu, with no members of its own.
 */
package com.ixsatix.module.ttxs.imageedit.text.property;

public class TextPropertyMenuPresenter extends TextPropertyMenuContract$Presenter {

}
