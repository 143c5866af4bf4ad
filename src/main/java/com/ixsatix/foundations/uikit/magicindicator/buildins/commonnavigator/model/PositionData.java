package com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.model;

/**
 * Where one tab title sits in the navigator: its bounds and the bounds of its content (the text),
 * in the navigator's coordinates, for the indicator to follow.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
