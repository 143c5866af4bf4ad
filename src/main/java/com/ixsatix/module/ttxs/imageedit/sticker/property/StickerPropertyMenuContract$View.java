package com.ixsatix.module.ttxs.imageedit.sticker.property;

import mvp.MvpView;

/**
 * View 接口
 *
 */
public interface StickerPropertyMenuContract$View extends MvpView {
}
