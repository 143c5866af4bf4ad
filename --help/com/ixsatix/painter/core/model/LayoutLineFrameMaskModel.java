package com.ixsatix.painter.core.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A layout's saved line-frame mask setting, kept as saved; nothing reads its values here.
 */
@Keep
public class LayoutLineFrameMaskModel implements Serializable {
}
