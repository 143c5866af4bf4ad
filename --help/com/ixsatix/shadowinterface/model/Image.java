package com.ixsatix.shadowinterface.model;

import java.io.Serializable;

/**
 * An image that modules hand each other: its local file, its address once uploaded, and its size.
 */
public class Image implements Serializable {
    public String localPath;
    public String url;
    public int width;
    public int height;
}
