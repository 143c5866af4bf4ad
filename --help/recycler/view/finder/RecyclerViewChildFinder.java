package recycler.view.finder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * find child in recyclerview
 */
public abstract class RecyclerViewChildFinder {

    /**
     * Returns the first attached child whose on-screen span covers the list's horizontal center.
     * Returns null when no child does, including when the list is empty.
     */
    public static View findHorizontalCenterChild(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                // Edges are inclusive, so two adjacent children can both touch the center; the
                // first in child order wins.
                if (isHorizontallyCentered(recyclerView, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    public static int findHorizontalCenterChildPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isHorizontallyCentered(recyclerView, child)) {
                    // This is an adapter position, not the child index i, and can be
                    // RecyclerView.NO_POSITION for a child being removed.
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        // With no centered child this returns the child count, e.g. 0 for an empty list, rather
        // than a sentinel such as -1.
        return count;
    }

    public static View findVerticalCenterChild(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    public static int findVerticalCenterChildPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, child)) {
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        return count;
    }

    /**
     * Compares screen coordinates, so scrolling and nesting offsets cancel out and both edges
     * count as inside.
     */
    public static boolean isHorizontallyCentered(RecyclerView recyclerView, View child) {
        int count = recyclerView.getChildCount();
        int[] frameLoc = new int[2];
        int[] childLoc = new int[2];
        recyclerView.getLocationOnScreen(frameLoc);
        // Example: a list at x=0 that is 1080 wide has center 540, so a child spanning 400 to 540
        // counts as centered.
        int frameCenterX = frameLoc[0] + recyclerView.getWidth() / 2;
        if (count > 0) {
            child.getLocationOnScreen(childLoc);
            int childX = childLoc[0];
            if (childX <= frameCenterX && (childX + child.getWidth()) >= frameCenterX) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same inclusive test as isHorizontallyCentered, applied on the y axis.
     */
    public static boolean isVerticallyCentered(RecyclerView recyclerView, View child) {
        int count = recyclerView.getChildCount();
        int[] frameLoc = new int[2];
        int[] childLoc = new int[2];
        recyclerView.getLocationOnScreen(frameLoc);
        int frameCenterY = frameLoc[1] + recyclerView.getHeight() / 2;
        if (count > 0) {
            child.getLocationOnScreen(childLoc);
            int childY = childLoc[1];
            if (childY <= frameCenterY && (childY + child.getHeight()) >= frameCenterY) {
                return true;
            }
        }
        return false;
    }
}
