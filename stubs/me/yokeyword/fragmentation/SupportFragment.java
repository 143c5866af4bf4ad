// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation, not served by any
// registry here): onLazyInitView runs once, the first time the fragment is resumed while shown;
// onSupportVisible/onSupportInvisible follow resume, pause and hide; a page stack on the fragment
// manager: start adds a page over this one (hidden) in the same container, on the back stack under
// its class name, pop and popTo take pages off, a page started for a result hands what it set with
// setFragmentResult to onFragmentResult of its starter when it goes; loadRootFragment puts the first
// page into a container of this fragment; onBackPressedSupport answers whether this page took the back key;
// showSoftInput and hideSoftInput open and close the keyboard.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    private boolean lazyInitDone;
    private Bundle savedState;
    private boolean supportVisible;
    private SupportFragment resultTarget;
    private int resultRequestCode;
    private int resultCode;
    private Bundle resultData;
    private boolean resultSet;

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyInitDone && !isHidden()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
        changeVisibility(!isHidden() && parentShown());
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) return;
        if (!hidden && !lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
        changeVisibility(!hidden && parentShown());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page started for a result hands it on as it goes.
        if (resultTarget != null && resultSet && resultTarget.isAdded()) {
            resultTarget.onFragmentResult(resultRequestCode, resultCode, resultData);
        }
        resultTarget = null;
    }

    private boolean parentShown() {
        Fragment parent = getParentFragment();
        return parent == null || (!parent.isHidden() && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible()));
    }

    private void changeVisibility(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) onSupportVisible(); else onSupportInvisible();
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isResumed()) {
                ((SupportFragment) child).changeVisibility(visible && !child.isHidden());
            }
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return supportVisible;
    }

    /** Whether this page took the back key; false hands it on to its parent or the activity. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /** Puts the page over this one, in the same container. */
    public void start(SupportFragment to) {
        String name = to.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .add(getId(), to, name)
                .hide(this)
                .addToBackStack(name)
                .commit();
    }

    public void startForResult(SupportFragment to, int requestCode) {
        to.resultTarget = this;
        to.resultRequestCode = requestCode;
        start(to);
    }

    /** What the starter of this page gets in onFragmentResult when the page goes. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
        this.resultSet = true;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Takes this page's top page off its container. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** Takes the pages above the page of that class off (and that page too when includeTargetFragment). */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public void popChild() {
        getChildFragmentManager().popBackStack();
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(getChildFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    static void popTo(FragmentManager manager, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        manager.popBackStack(targetFragmentClass.getName(), includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** The first page of a container of this fragment. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRootFragment(getChildFragmentManager(), containerId, toFragment);
    }

    static void loadRootFragment(FragmentManager manager, int containerId, Fragment toFragment) {
        String name = toFragment.getClass().getName();
        manager.beginTransaction()
                .add(containerId, toFragment, name)
                .addToBackStack(name)
                .commit();
    }

    static void loadMultipleRootFragment(FragmentManager manager, int containerId, int showPosition, Fragment... toFragments) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            transaction.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) transaction.hide(toFragments[i]);
        }
        transaction.commit();
    }

    /** Shows the one, hiding the other, or every other page of the manager when none is named. */
    static void showHideFragment(FragmentManager manager, Fragment showFragment, Fragment hideFragment) {
        if (showFragment == hideFragment) return;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction().show(showFragment);
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        } else {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != showFragment) transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    static <T extends Fragment> T findFragment(FragmentManager manager, Class<T> fragmentClass) {
        Fragment fragment = manager.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(fragment)) return fragmentClass.cast(fragment);
        for (Fragment each : manager.getFragments()) {
            if (fragmentClass.isInstance(each)) return fragmentClass.cast(each);
        }
        return null;
    }

    /** Hands the back key to the shown page of the manager, its own shown pages first. */
    static boolean dispatchBackPressed(FragmentManager manager) {
        java.util.List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return dispatchBackPressed(fragment.getChildFragmentManager()) || ((SupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }

    protected void showSoftInput(final View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideSoftInput() {
        View view = getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
