package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.config;

import java.io.Serializable;

/**
 * Serializable, so both rotation fields travel with the object through Java serialization.
 */
public class CropPanelConfig implements Serializable {

    public float userRotate;
    public float currentRotate;

    public void setCurrentRotate(float currentRotate) {
        this.currentRotate = currentRotate;
    }

    public void setUserRotate(float userRotate) {
        this.userRotate = userRotate;
    }
}
