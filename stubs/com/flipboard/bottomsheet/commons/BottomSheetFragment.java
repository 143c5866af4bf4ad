// Stand-in for Flipboard's BottomSheetFragment (com.flipboard:bottomsheet-commons, not served by any
// registry here): a fragment shown as a bottom sheet; dismiss takes it off its manager.
package com.flipboard.bottomsheet.commons;

import androidx.fragment.app.Fragment;

public class BottomSheetFragment extends Fragment {
    public void dismiss() {
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
