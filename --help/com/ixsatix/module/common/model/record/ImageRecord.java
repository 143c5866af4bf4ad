package com.ixsatix.module.common.model.record;

import java.io.Serializable;

/**
 * An image of a record layout: where the original came from, online and on this device.
 */
public class ImageRecord implements Serializable {
    public String originImageURL;
    public String originImagePath;
}
