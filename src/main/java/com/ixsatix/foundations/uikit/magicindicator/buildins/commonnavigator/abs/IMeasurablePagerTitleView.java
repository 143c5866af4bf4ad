package com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs;

/** A tab title that tells where its content (its text) lies inside it. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
