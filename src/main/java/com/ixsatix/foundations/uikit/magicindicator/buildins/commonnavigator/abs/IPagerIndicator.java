package com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs;

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The indicator under the tab titles: given the titles' positions, it follows the pager. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void setPositionData(List<PositionData> dataList);
}
