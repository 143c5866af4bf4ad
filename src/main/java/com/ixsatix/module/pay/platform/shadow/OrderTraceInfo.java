package com.ixsatix.module.pay.platform.shadow;

import java.io.Serializable;

/**
 * The trace of a payment order that pay events carry from the page that started it.
 */
public class OrderTraceInfo implements Serializable {
    public int entrance_id;
    public int mark_id;
    public String type;
}
