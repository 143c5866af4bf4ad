package com.ixsatix.module.common.model.record;

import java.io.Serializable;

/**
 * A saved edit record of a resource; rid is the resource's id.
 */
public class RecordRecource implements Serializable {
    public String rid;
}
