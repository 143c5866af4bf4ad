package com.ixsatix.module.ttxs.imageedit.module.scrawl.config;

/**
 * What the scrawl panel's menu is set to: the shape drawn next, its size, corner and background
 * progress, and the style picked for the shape with its colour. ScrawlMenuConfigDataManager keeps
 * it between openings.
 */
public class ScrawlMenuConfig {

    private String shape = "brush";
    private int sizeProgress = 20;
    private int roundProgress = 0;
    private int backgroundProgress = 50;
    private int normalBackgroundProgress = 0;
    private long styleId;
    private String styleColor;

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public boolean isArrowBrush() {
        return "arrow_brush".equalsIgnoreCase(shape);
    }

    public boolean isArrow() {
        return "arrow".equalsIgnoreCase(shape);
    }

    public int getSizeProgress() {
        return sizeProgress;
    }

    public void setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
    }

    public int getRoundProgress() {
        return roundProgress;
    }

    public void setRoundProgress(int roundProgress) {
        this.roundProgress = roundProgress;
    }

    public int getBackgroundProgress() {
        return backgroundProgress;
    }

    public void setBackgroundProgress(int backgroundProgress) {
        this.backgroundProgress = backgroundProgress;
    }

    public int getNormalBackgroundProgress() {
        return normalBackgroundProgress;
    }

    public void setNormalBackgroundProgress(int normalBackgroundProgress) {
        this.normalBackgroundProgress = normalBackgroundProgress;
    }

    public long getStyleId() {
        return styleId;
    }

    public void setStyleId(long styleId) {
        this.styleId = styleId;
    }

    public String getStyleColor() {
        return styleColor;
    }

    public void setStyleColor(String styleColor) {
        this.styleColor = styleColor;
    }
}
