package com.ixsatix.module.ttxs.imageedit.sticker.property;

/**
 * Presenter 实现
 *
 */
public class StickerPropertyMenuPresenter extends StickerPropertyMenuContract$Presenter {
}
