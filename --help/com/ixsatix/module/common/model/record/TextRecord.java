package com.ixsatix.module.common.model.record;

import java.io.Serializable;

/**
 * A text of a record layout.
 */
public class TextRecord implements Serializable {
}
