package com.ixsatix.painter.core.paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Geometry of the cover area plus the path of its image. Built through Builder; only the path can
 * be changed afterwards.
 */
public class ExportCoverConfig implements Serializable, Cloneable {

    public float getHeight() {
        return height;
    }

    public String getImagePath() {
        return imagePath;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Scales position and size by one factor and leaves imagePath alone, e.g. scale 0.5 turns left
     * 100, width 400 into 50, 200.
     */
    public void scale(float scale){
        this.left *= scale;
        this.top *= scale;
        this.width *= scale;
        this.height *= scale;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private String imagePath;
    private float left;
    private float top;
    private float width;
    private float height;

    /**
     * Builder offers no setter for imagePath, so a built config has a null path until setImagePath
     * is called.
     */
    private ExportCoverConfig(Builder builder) {
        this.imagePath = builder.imagePath;
        this.left = builder.left;
        this.top = builder.top;
        this.width = builder.width;
        this.height = builder.height;
    }
    public static final class Builder {
        @Nullable
        private String imagePath = null;
        private float left = 0;
        private float top = 0;
        private float width = 0;

        private float height = 0;

        public Builder(){}


        public ExportCoverConfig build() {
            return new ExportCoverConfig(this);
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setLeft(float left) {
            this.left = left;
            return this;
        }

        public Builder setTop(float top) {
            this.top = top;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Field-by-field copy. The path String is shared, which is harmless since Strings are
     * immutable.
     */
    @Override
    public @NonNull ExportCoverConfig clone() throws CloneNotSupportedException {
        return (ExportCoverConfig) super.clone();
    }
}
