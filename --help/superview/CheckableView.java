package superview;

import android.widget.Checkable;

/**
 * A view with a checked state that shows in its drawable state.
 */
public interface CheckableView extends Checkable {

    int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
}
