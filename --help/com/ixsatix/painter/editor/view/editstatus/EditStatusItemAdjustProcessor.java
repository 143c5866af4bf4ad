package com.ixsatix.painter.editor.view.editstatus;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.core.FloatUtils;

import com.ixsatix.painter.core.utils.DistanceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lays out edit handles around an element: corner handles fill corner slots side by side, and edge
 * handles take the first free edge slot. When no corner slot fits, handles are moved into the area
 * computed from the control region.
 */
public class EditStatusItemAdjustProcessor {
    /**
     * Vertical step between handles stacked by the fallback in placeItem.
     */
    private final static int itemSpacing = DensityUtil.dp2px(IxsatixApplication.getContext(), 34.0F);
    /**
     * 控制点绘制所需占用顺时针左上、右上、右下、左下的顺序排列
     */
    private enum Corner { LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM }
    /**
     * Tried in this order, starting from the handle's default position and wrapping around. For
     * example, default 7 tries 7, 5, 3, 1.
     */
    private int[] cornerIndices = new int[] {1, 7, 5, 3};
    /**
     * A handle whose default position is not in this list is left untouched by placeOnEdge.
     */
    private int[] edgeIndices = new int[] {2, 6, 4};
    @Nullable
    private EditStatusConfig.EditHandle lastPlacedItem;
    @Nullable
    private Corner lastCorner;

    /**
     * Handles are placed in tag order, so earlier tags claim slots first. The fallback state is
     * cleared on every call so one run's stacking never continues into the next.
     */
    public void adjust(@NonNull EditStatusConfig config, @NonNull PlacementChecker checker) {
        lastPlacedItem = null;
        lastCorner = null;
        List<String> labels = config.getTags();
        if (labels == null || labels.isEmpty()) {
            return;
        }
        List<EditStatusConfig.EditHandle> items = new ArrayList<>();
        for (String label : labels) {
            EditStatusConfig.EditHandle item = config.findHandle(label);
            if (item == null || checker.isExcluded(item)) { // 如果不参与计算
                continue;
            }
            // Widths are cleared before any placement, because the fallback writes them and a
            // stale value would start a stacking chain.
            item.setMinWidth(null);
            item.setMaxWidth(null);
            items.add(item);
        }
        if (items.isEmpty()) {
            return;
        }
        // Maps a position to the handles recorded there, in placement order, so each new corner
        // handle is offset past the last one.
        HashMap<Integer, List<EditStatusConfig.EditHandle>> positionMap = new HashMap<>();
        for (EditStatusConfig.EditHandle current : items) {
            // Switches on the current position, while the placement methods search from the
            // default position.
            switch (current.getPosition()) {
                case 0:
                case 2:
                case 6:
                case 4:
                    placeOnEdge(current, checker);
                    break;
                default:
                    placeItem(current, positionMap, checker);
            }
        }
    }

    /**
     * 将控制点依次尝试摆放在边上的各备选位置
     */
    private void placeOnEdge(@NonNull EditStatusConfig.EditHandle currentItem, @NonNull PlacementChecker checker) {
        int[] positions = edgeIndices;
        int position = indexOf(positions, currentItem.getDefaultPosition());
        if (position == -1) {
            return;
        }
        boolean placementSuccess = false;
        int size = positions.length;
        for (int i = 0; i < size; i++) {
            // Offset is reset because edge slots hold one handle each, with no side-by-side
            // offset.
            currentItem.setPosition(positions[(position + i) % size]);
            currentItem.setOffset(0);
            if (checker.canPlace(currentItem)) {
                placementSuccess = true;
                break;
            }
        }
        if (!placementSuccess) {
            // No edge slot fits, so the handle goes back to its reset state.
            currentItem.reset();
        }
    }

    /**
     * 将控制点摆放至上下左右四个角落之一
     */
    private void placeItem(@NonNull EditStatusConfig.EditHandle currentItem, @NonNull HashMap<Integer, List<EditStatusConfig.EditHandle>> positionMap, @NonNull PlacementChecker checker) {
        int[] positions = cornerIndices;
        int defPosition = indexOf(positions, currentItem.getDefaultPosition());
        if (defPosition == -1) {
            return;
        }
        int size = positions.length;
        boolean placementSuccess = false;
        for (int i = 0; i < size; i++) {
            int temp = positions[(defPosition + i) % size];
            currentItem.setPosition(temp);
            // For example, a last handle with offset 20 and bitmap width 48 ends at 44, so this
            // handle starts at 44 plus its own default offset.
            currentItem.setOffset(getLastItemRight(positionMap, temp) + currentItem.getDefaultOffset()); // 排列在最后一个的控制点的右边
            if (checker.canPlace(currentItem)) {
                placementSuccess = true;
                recordItem(positionMap, currentItem);
                break;
            }
        }
        if (!placementSuccess) {
            // Once a fallback handle exists, the rest stack under or above it with the same
            // horizontal value. Top corners step down by itemSpacing and bottom corners step up.
            // lastCorner keeps the corner of the first fallback handle.
            if (lastPlacedItem != null && lastCorner != null && lastPlacedItem.getMaxWidth() != null) { // 紧挨上一个控制点纵向排列
                currentItem.setMinWidth(lastPlacedItem.getMinWidth());
                if (lastCorner == Corner.LEFT_TOP || lastCorner == Corner.RIGHT_TOP) {
                    currentItem.setMaxWidth(lastPlacedItem.getMaxWidth() + itemSpacing);
                } else {
                    currentItem.setMaxWidth(lastPlacedItem.getMaxWidth() - itemSpacing);
                }
                lastPlacedItem = currentItem;
                return;
            }
            Rect bounds = checker.getBounds();
            List<PointF> points = checker.getPoints();
            // Strict inequality keeps these points off the bounds edges, so the atan divisions
            // below never divide by zero.
            List<PointF> insidePoints = filterPointsInside(points, bounds);
            // No vertex lies inside the bounds, so the handle is reset and still recorded under
            // its resulting position.
            if (insidePoints.size() == 0) {
                currentItem.reset();
                recordItem(positionMap, currentItem);
                return;
            }
            Region regionScreen = buildRegion(points);
            List<Corner> outsideCorners = getContainedCorners(regionScreen, bounds);
            PointF pointInside = insidePoints.get(0);
            // Uses only the first inside vertex. Null means no bounds corner lies within the
            // region.
            Corner firstFoundCorner = findNearestCorner(pointInside, outsideCorners, bounds);
            if (firstFoundCorner == null) {
                currentItem.reset();
                recordItem(positionMap, currentItem);
                return;
            }
            PointF pointFound;
            switch (firstFoundCorner) {
                case LEFT_TOP:
                    pointFound = new PointF(bounds.left, bounds.top);
                    break;
                case RIGHT_TOP:
                    pointFound = new PointF(bounds.right, bounds.top);
                    break;
                case RIGHT_BOTTOM:
                    pointFound = new PointF(bounds.right, bounds.bottom);
                    break;
                case LEFT_BOTTOM:
                default:
                    pointFound = new PointF(bounds.left, bounds.bottom);
                    break;
            }
            float distanceIntersectPointToDra = DistanceUtils.distance(pointInside.x, pointInside.y, pointFound.x, pointFound.y);
            // Worked example for LEFT_TOP: vertex (30, 40), corner (0, 0), 30dp = 90px. Distance
            // is 50 and temps is 140. The angle's cos is 0.6 and sin is 0.8, which gives minWidth
            // 84 and maxWidth 112.
            float temps = distanceIntersectPointToDra + DensityUtil.dp2px(IxsatixApplication.getContext(), 30.0F);
            if (firstFoundCorner == Corner.LEFT_TOP || firstFoundCorner == Corner.RIGHT_TOP) {
                // In this branch minWidth receives the horizontal component and maxWidth the
                // vertical one. Right and bottom corners subtract them from the corner coordinate.
                double tempa = Math.atan(Math.abs(pointInside.y - pointFound.y) / Math.abs(pointInside.x - pointFound.x));
                if (firstFoundCorner == Corner.LEFT_TOP) {
                    currentItem.setMinWidth((float) (temps * Math.cos(tempa)));
                } else {
                    currentItem.setMinWidth((float) (pointFound.x - temps * Math.cos(tempa)));
                }
                currentItem.setMaxWidth ((float) (temps * Math.sin(tempa)));
            } else {
                double tempa = Math.atan(Math.abs(pointInside.x - pointFound.x) / Math.abs(pointInside.y - pointFound.y));
                if (firstFoundCorner == Corner.LEFT_BOTTOM) {
                    currentItem.setMinWidth((float) (temps * Math.sin(tempa)));
                } else {
                    currentItem.setMinWidth((float) (pointFound.x - temps * Math.sin(tempa)));
                }
                currentItem.setMaxWidth((float) (pointFound.y - temps * Math.cos(tempa)));
            }
            lastPlacedItem = currentItem;
            lastCorner = firstFoundCorner;
        }
    }

    /**
     * Returns, in enum order, the corners of bounds that fall inside the region. findNearestCorner
     * keeps the first one on a tie.
     */
    @NonNull
    private List<Corner> getContainedCorners(@NonNull Region region, @NonNull Rect bounds) {
        List<Corner> corners = new ArrayList<>();
        if (region.contains(bounds.left, bounds.top)) corners.add(Corner.LEFT_TOP);
        if (region.contains(bounds.right, bounds.top)) corners.add(Corner.RIGHT_TOP);
        if (region.contains(bounds.right, bounds.bottom)) corners.add(Corner.RIGHT_BOTTOM);
        if (region.contains(bounds.left, bounds.bottom)) corners.add(Corner.LEFT_BOTTOM);
        return corners;
    }

    private int indexOf(@NonNull int[] arr, int value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    private Corner findNearestCorner(@NonNull PointF point, @NonNull List<Corner> corners, @NonNull Rect clippingRect) {
        float distance = Float.MAX_VALUE;
        Corner targetCorner = null;
        for (Corner corner : corners) {
            float targetX;
            float targetY;
            if (corner == Corner.LEFT_TOP) {
                targetX = clippingRect.left;
                targetY = clippingRect.top;
            } else if (corner == Corner.RIGHT_TOP) {
                targetX = clippingRect.right;
                targetY = clippingRect.top;
            } else if (corner == Corner.LEFT_BOTTOM) {
                targetX = clippingRect.left;
                targetY = clippingRect.bottom;
            } else {
                targetX = clippingRect.right;
                targetY = clippingRect.bottom;
            }
            float d = DistanceUtils.distance(point.x, point.y, targetX, targetY);
            if (d < distance) {
                distance = d;
                targetCorner = corner;
            }
        }
        return targetCorner;
    }

    private List<PointF> filterPointsInside(@NonNull List<PointF> points, @NonNull Rect rect) {
        List<PointF> list = new ArrayList<>();
        for (PointF pt : points) {
            // Skipped before conversion, since the BigDecimal constructor throws
            // NumberFormatException on NaN or infinity.
            if (FloatUtils.isInvalid(pt.x) || FloatUtils.isInvalid(pt.y)) {
                continue;
            }
            // Rounding to four decimals first means a vertex within float noise of an edge
            // compares equal to it and is excluded.
            float x = new BigDecimal(pt.x).setScale(4, RoundingMode.HALF_UP).floatValue();
            float y = new BigDecimal(pt.y).setScale(4, RoundingMode.HALF_UP).floatValue();
            if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
                list.add(new PointF(x, y));
            }
        }
        return list;
    }

    @NonNull
    private Region buildRegion(@NonNull List<PointF> list) {
        Path path = new Path();
        path.moveTo(list.get(0).x, list.get(0).y);
        path.lineTo(list.get(1).x, list.get(1).y);
        path.lineTo(list.get(2).x, list.get(2).y);
        path.lineTo(list.get(3).x, list.get(3).y);
        path.close();
        Region regionRect = new Region();
        RectF regionRectF = new RectF();
        path.computeBounds(regionRectF, true);
        regionRect.setPath(path, new Region((int)regionRectF.left, (int)regionRectF.top, (int)regionRectF.right, (int)regionRectF.bottom));
        return regionRect;
    }

    /**
     * Returns the right edge of the last handle recorded at this position, or 0 when none is
     * recorded.
     */
    private float getLastItemRight(HashMap<Integer, List<EditStatusConfig.EditHandle>> map, int position) {
        List<EditStatusConfig.EditHandle> list = map.get(position);
        if (list == null || list.isEmpty()) {
            return 0;
        }
        EditStatusConfig.EditHandle lastItem = list.get(list.size() - 1);
        return lastItem.getOffset() + lastItem.getBitmap().getWidth() / 2f;
    }

    private void recordItem(HashMap<Integer, List<EditStatusConfig.EditHandle>> map, EditStatusConfig.EditHandle item) {
        int position = item.getPosition();
        List<EditStatusConfig.EditHandle> list = map.get(position);
        if (list == null) {
            list = new ArrayList<>();
            map.put(position, list);
        }
        list.add(item);
    }

    /**
     * 摆放控制点时所需的判断与区域信息
     */
    public interface PlacementChecker {
        boolean isExcluded(@NonNull EditStatusConfig.EditHandle item); // 是否不参与计算
        @NonNull
        Rect getBounds(); // 获取控制区域的包围盒
        @NonNull
        List<PointF> getPoints(); // 获取控制区域的四个顶点
        boolean canPlace(@NonNull EditStatusConfig.EditHandle item); // 是否可以放置
    }
}
