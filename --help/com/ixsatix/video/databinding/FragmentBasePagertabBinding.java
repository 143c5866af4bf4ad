package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsatix.video.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 通用Pager + Tab 容器
 */
public final class FragmentBasePagertabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView confirmButton;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final FragmentVideoDefaultErrorBinding errorBinding;

    @NonNull
    public final ConstraintLayout functionPanel;

    @NonNull
    public final ImageView lifter;

    @NonNull
    public final FragmentVideoDefaultLoadingBinding loadingBinding;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentBasePagertabBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView confirmButton, @NonNull ConstraintLayout content,
            @NonNull FragmentVideoDefaultErrorBinding error,
            @NonNull ConstraintLayout functionPanel, @NonNull ImageView lifter,
            @NonNull FragmentVideoDefaultLoadingBinding loading, @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.content = content;
        this.errorBinding = error;
        this.functionPanel = functionPanel;
        this.lifter = lifter;
        this.loadingBinding = loading;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * All eight children are required, and the root must be a ConstraintLayout. They are checked
     * in the order below, and only the first absent one is reported.
     */
    @NonNull
    public static FragmentBasePagertabBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the exception after the block names exactly the
        // view that broke out.
        int id;
        missingId: {
            id = R.id.confirmButton;
            // A view with this ID of another class throws ClassCastException instead of the
            // missing-view NullPointerException.
            ImageView confirmButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.error;
            View error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }
            // The included error layout is bound here, so a failure inside it surfaces before
            // functionPanel, lifter, loading, tabLayout and viewPager are looked up.
            FragmentVideoDefaultErrorBinding errorBinding = FragmentVideoDefaultErrorBinding.bind(error);

            id = R.id.functionPanel;
            ConstraintLayout functionPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (functionPanel == null) {
                break missingId;
            }

            id = R.id.lifter;
            ImageView lifter = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (lifter == null) {
                break missingId;
            }

            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // The included loading layout is bound at once, in the same way as error.
            FragmentVideoDefaultLoadingBinding loadingBinding = FragmentVideoDefaultLoadingBinding.bind(loading);

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // confirmButton and lifter are both ImageView, and content and functionPanel are both
            // ConstraintLayout. Swapping either pair in this call would still compile, so the
            // argument order must match the constructor's parameter order.
            return new FragmentBasePagertabBinding((ConstraintLayout) rootView, confirmButton,
                    content, errorBinding, functionPanel, lifter, loadingBinding, tabLayout,
                    viewPager);
        }
        // Reached only by a break out of the block. It throws NullPointerException naming the
        // missing resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentBasePagertabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBasePagertabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent for its layout params but attached by hand. This way
        // the inflated root, not parent, is what gets bound.
        View root = inflater.inflate(R.layout.fragment_base_pagertab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
