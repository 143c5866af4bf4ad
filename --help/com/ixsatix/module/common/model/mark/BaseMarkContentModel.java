package com.ixsatix.module.common.model.mark;

import java.io.Serializable;

/**
 * The content of a mark as HlgGson reads it: the "parseType" of its JSON names the subclass.
 */
public class BaseMarkContentModel implements Serializable {
}
