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
    private int styleIndex = -1;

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

    /** The focus shapes fill the canvas around the shape: their background progress is the fill's. */
    public boolean isFillMode() {
        return "rect_focus".equalsIgnoreCase(shape) || "ellipse_focus".equalsIgnoreCase(shape);
    }

    /** Closed shapes have a background (and styles); lines, arrows and brushes have none. */
    public boolean isStyleEnabled() {
        return isFillMode() || "rect".equalsIgnoreCase(shape) || "ellipse".equalsIgnoreCase(shape);
    }

    /** Only rectangles have rounded corners. */
    public boolean isRadiusMenu() {
        return "rect".equalsIgnoreCase(shape) || "rect_focus".equalsIgnoreCase(shape);
    }

    /** A shape whose styles are not supported (style index 0) takes the default background progress. */
    public boolean isUseDefaultProgress() {
        return styleIndex == 0;
    }

    public int getDefaultProgress() {
        return 50;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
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
