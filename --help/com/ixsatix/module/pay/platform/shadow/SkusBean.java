package com.ixsatix.module.pay.platform.shadow;

import java.io.Serializable;

/**
 * One product (SKU) of a payment order, as the pay page hands it on.
 */
public class SkusBean implements Serializable {
}
