/*
 * Holds typed references to the views of the fragment_base_list_content_panel layout: a refresh
 * layout with header and footer, a content list, a function panel, and error and loading sections
 * that each get their own binding. inflate builds the view tree and hands it to bind. bind looks
 * up each required child by id in a fixed order, then either returns a binding holding all of them
 * or throws. The fields are final and set once in the constructor, so a binding reflects the views
 * found when bind ran.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.history.view.HistoryClassicsFooter;
import com.ixsatix.video.clip.history.view.HistoryRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 基础列表面板
 */
public final class FragmentBaseListContentPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView contentList;

    /**
     * Built from the child with id error by FragmentVideoDefaultErrorBinding.bind rather than
     * stored as a raw view; loadingBinding is built the same way from the child with id loading.
     */
    @NonNull
    public final FragmentVideoDefaultErrorBinding errorBinding;

    @NonNull
    public final ConstraintLayout functionPanel;

    @NonNull
    public final FragmentVideoDefaultLoadingBinding loadingBinding;

    @NonNull
    public final HistoryClassicsFooter refreshFooter;

    @NonNull
    public final HistoryRefreshHeader refreshHeader;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentBaseListContentPanelBinding(@NonNull ConstraintLayout root,
            @NonNull RecyclerView contentList, @NonNull FragmentVideoDefaultErrorBinding error,
            @NonNull ConstraintLayout functionPanel,
            @NonNull FragmentVideoDefaultLoadingBinding loading,
            @NonNull HistoryClassicsFooter refreshFooter,
            @NonNull HistoryRefreshHeader refreshHeader,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.root = root;
        this.contentList = contentList;
        this.errorBinding = error;
        this.functionPanel = functionPanel;
        this.loadingBinding = loading;
        this.refreshFooter = refreshFooter;
        this.refreshHeader = refreshHeader;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static FragmentBaseListContentPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming the view
        // that was not found, and the code after the block reports it. Lookups stop at the first
        // miss: if both functionPanel and loading are absent, only functionPanel is reported.
        missingId: {
            id = R.id.contentList;
            // findChildViewById searches the views beneath rootView, not rootView itself; the cast
            // throws ClassCastException if the view under this id has another type.
            RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = R.id.error;
            View error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }
            // The nested bind runs before the later ids are checked, and any exception it raises
            // is not caught here.
            FragmentVideoDefaultErrorBinding errorBinding = FragmentVideoDefaultErrorBinding.bind(error);

            id = R.id.functionPanel;
            ConstraintLayout functionPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (functionPanel == null) {
                break missingId;
            }

            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            FragmentVideoDefaultLoadingBinding loadingBinding = FragmentVideoDefaultLoadingBinding.bind(loading);

            id = R.id.refreshFooter;
            HistoryClassicsFooter refreshFooter = (HistoryClassicsFooter) ViewBindings.findChildViewById(rootView, id);
            if (refreshFooter == null) {
                break missingId;
            }

            id = R.id.refreshHeader;
            HistoryRefreshHeader refreshHeader = (HistoryRefreshHeader) ViewBindings.findChildViewById(rootView, id);
            if (refreshHeader == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new FragmentBaseListContentPanelBinding((ConstraintLayout) rootView, contentList,
                    errorBinding, functionPanel, loadingBinding, refreshFooter, refreshHeader,
                    refreshLayout);
        }
        // getResourceName turns the last tried id into its full package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentBaseListContentPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBaseListContentPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so parent can still supply layout params; attaching is
        // done by hand below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_base_list_content_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
