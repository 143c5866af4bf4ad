// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served by any
// registry here): an AppCompatActivity that hands the back key to its shown SupportFragment (its own
// shown pages first), and else to onBackPressedSupport, which pops the fragment back stack while it
// holds more than one entry and else finishes the activity; loadRootFragment, loadMultipleRootFragment,
// showHideFragment and findFragment work on its own fragment manager as SupportFragment's do on a
// fragment's.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        if (SupportFragment.dispatchBackPressed(getSupportFragmentManager())) return;
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.loadRootFragment(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        SupportFragment.loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        SupportFragment.showHideFragment(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public void showHideFragment(SupportFragment showFragment) {
        SupportFragment.showHideFragment(getSupportFragmentManager(), showFragment, null);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
