package helper;

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Tab positions for an indicator: the title at index, or, past either end of the list, a title of
 * the same width placed next to the end one, so a swipe over the edge still has a target.
 */
public final class ExportTypeChecker {
    private ExportTypeChecker() {
    }

    public static PositionData getPositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData end = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int steps = index < 0 ? index : index - list.size() + 1;
        int width = end.mRight - end.mLeft;
        PositionData result = new PositionData();
        result.mLeft = end.mLeft + steps * width;
        result.mRight = end.mRight + steps * width;
        result.mTop = end.mTop;
        result.mBottom = end.mBottom;
        result.mContentLeft = end.mContentLeft + steps * width;
        result.mContentRight = end.mContentRight + steps * width;
        result.mContentTop = end.mContentTop;
        result.mContentBottom = end.mContentBottom;
        return result;
    }
}
