package com.ixsatix.painter.core.cache.key;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.cache.db.DiskCacheEntity;
import com.ixsatix.painter.core.model.BaseElement;

import com.ixsatix.painter.core.utils.BitmapLoader;

/**
 * 元素绘制缓存Key
 */
public class ElementKey extends DiskCacheEntity {

    /**
     * A null element leaves width, height and key unset; forCanvas picks the canvas size and is
     * also passed on when building the key.
     */
    public ElementKey(boolean forCanvas, @Nullable BaseElement element) {
        if (element == null) {
            return;
        }
        int[] size;
        if (forCanvas) {
            size = new int[]{Math.round(element.getWidth()), Math.round(element.getHeight())};
        } else {
            size = new int[]{Math.round(element.getDisplayWidth()), Math.round(element.getDisplayHeight())};
        }
        //限制缓存尺寸
        BitmapLoader.limitSize(size, 4E06F);
        setWidth(size[0]);
        setHeight(size[1]);
        setKeyStr(element.getCacheKey(forCanvas));
    }
}
