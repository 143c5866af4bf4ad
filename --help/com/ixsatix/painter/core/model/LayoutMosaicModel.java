package com.ixsatix.painter.core.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A layout's saved mosaic setting, kept as saved; nothing reads its values here.
 */
@Keep
public class LayoutMosaicModel implements Serializable {
}
