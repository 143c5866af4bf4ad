package com.ixsatix.gdcanvasview.text;

import java.util.List;

/**
 * An element's frame: position, size and a padding list.
 */
public interface IBaseElement {
    float getLeft();

    float getTop();

    float getWidth();

    float getHeight();

    List<Float> getPadding();

    void setLeft(float value);

    void setTop(float value);

    void setWidth(float value);

    void setHeight(float value);

    void setPadding(List<Float> value);
}
