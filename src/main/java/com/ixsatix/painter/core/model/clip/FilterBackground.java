package com.ixsatix.painter.core.model.clip;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The filter setting of a background effect, kept as saved; nothing reads its values here.
 */
@Keep
public class FilterBackground implements Serializable {
}
