package com.ixsatix.painter.core.paint.renderer;

import com.ixsatix.painter.core.exception.DataException;

/**
 * Told when a renderer has loaded what its element needs, or why it could not.
 */
public interface ElementLoadListener {
    void onLoadSuccess();

    void onLoadFail(DataException e);
}
