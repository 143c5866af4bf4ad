/*
 * Builds a tab-and-pager panel. Subclasses supply the page count, the pages and the tab titles.
 * onViewCreated calls configPagerUI before the base setup, and configPagerUI wires a
 * FragmentStateAdapter, a TabLayoutMediator and a tab listener onto the shared binding. Each
 * created page is kept as a weak reference keyed by its position, and the mediator stores that
 * position in each tab's tag. This lets selection changes be forwarded to pages that implement
 * TabAwareFragment. Three helpers switch the panel between loading, error and content views, and
 * each leaves exactly one of them visible.
 */
package com.ixsatix.video.clip.edit.view.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.video.clip.edit.view.base.config.VideoPagerFragmentConfig
import com.ixsatix.video.databinding.FragmentBasePagertabBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.lang.ref.WeakReference

/**
 * 顶层菜单，包含分tab指示器，子viewpager的ui和逻辑
 */
abstract class BaseVideoPagerFragment<VM : ViewModel> :
    BaseVideoLazyFragment<VM, FragmentBasePagertabBinding>(com.ixsatix.video.R.layout.fragment_base_pagertab) {

    companion object {
        const val TAG ="BaseVideoPagerFragment"
    }

    /**
     * Assigned in configPagerUI, so reading it before onViewCreated throws.
     */
    protected lateinit var pagerAdapter: FragmentStateAdapter

    /**
     * Weak references let pages that have been destroyed be collected; a page that is missing or
     * already collected simply gets no tab callbacks.
     */
    private val fragments = mutableMapOf<Int, WeakReference<Fragment>>()

    open fun configPagerUI() {
        (config as? VideoPagerFragmentConfig)?.dragging?.let {
            binding.lifter.isVisible = it.enabled
        }

        // The adapter follows the view's lifecycle, so a destroyed view does not keep it and its pager.
        pagerAdapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // Outside release builds, an out-of-range position fails loudly here instead of
                // reaching getFragment.
                if (position > getChildFragmentCount() - 1 && !EnvironmentManager.getInstance().isRelease()) {
                    throw RuntimeException("position exceed [getChildFragmentCount]")
                }
                return getFragment(position).also {
                    // Recreating a page at the same position overwrites the old reference.
                    fragments[position] = WeakReference(it)
                }
            }

            override fun getItemCount(): Int {
                return getChildFragmentCount()
            }
        }

        binding.apply {
            configTab(tabLayout)
            viewPager.adapter = pagerAdapter
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = getIndicatorTitle(position)
                // The listener reads this tag back as the map key, so a tab whose tag is not an
                // Int is ignored.
                tab.tag = position
            }.attach()
            // Added on every configPagerUI call and removed in onDestroyView, which keeps one
            // registration per view.
            tabLayout.addOnTabSelectedListener(tabListener)
            confirmButton.setOnClickListener {
                this@BaseVideoPagerFragment.onConfirm(it)
            }
            functionPanel.setOnClickListener {
                this@BaseVideoPagerFragment.onFunctionPanelClicked()
            }
        }
    }

    /**
     * 显示tab，可Override改实现
     */
    @SuppressLint("ResourceType")
    open fun configTab(tabLayout: TabLayout) {
        // Without a pager config or a tab section, none of this runs and even tabMode keeps the
        // TabLayout default.
        val tabConfig = (config as? VideoPagerFragmentConfig)?.tab ?: return
        if (!tabConfig.highlighted) {
            tabLayout.tabRippleColor = null
        }
        if (!tabConfig.selected) {
            // Replaces the underline with a full-width stretched shape, so the selected tab is
            // marked by a filled block rather than a line.
            tabLayout.setSelectedTabIndicator(com.ixsatix.video.R.drawable.shape_rect_f6f7f9)
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#F6F7F9"))
            tabLayout.setTabIndicatorFullWidth(true)
            tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_STRETCH)
        }
        tabLayout.tabMode = TabLayout.MODE_FIXED
    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(changedTab: TabLayout.Tab?) {
            changedTab?.let { tab ->
                (tab.tag as? Int)?.let {
                    fragments[it]?.get()?.let { fragment ->
                        if (fragment is TabAwareFragment) {
                            // Unlike select and unselect, reselection is forwarded whatever the
                            // page's lifecycle state.
                            fragment.onFragmentReSelectedFromTab(tab.tag as Int, binding.tabLayout.tabCount)
                        }
                    }
                }
            }
        }

        override fun onTabSelected(changedTab: TabLayout.Tab?) {
            changedTab?.let { tab ->
                (tab.tag as? Int)?.let { position ->
                    onTabSelect(tab, position)
                    fragments[tab.tag as Int]?.get()?.let { fragment ->
                        if (fragment.lifecycle.currentState >= Lifecycle.State.STARTED && fragment is TabAwareFragment) {
                            fragment.onFragmentSelectedFromTab(tab.tag as Int, binding.tabLayout.tabCount)
                        }
                    }
                }
            }
        }

        override fun onTabUnselected(changedTab: TabLayout.Tab?) {
            changedTab?.let { tab ->
                (tab.tag as? Int)?.let {
                    fragments[it]?.get()?.let { fragment ->
                        if (fragment.lifecycle.currentState >= Lifecycle.State.STARTED && fragment is TabAwareFragment) {
                            fragment.onFragmentDeSelectFromTab(tab.tag as Int, binding.tabLayout.tabCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * Pager tab选中事件
     */
    open fun onTabSelect(tab: TabLayout.Tab, position: Int) {

    }

    /**
     * 功能按钮回调
     */
    open fun onFunctionPanelClicked() {

    }

    /**
     * 导航确认按钮回调
     */
    open fun onConfirm(view: View){

    }

    /**
     * 获取子Pager Fragment数量
     *//**
     * Get the size of child fragment
     */
    abstract fun getChildFragmentCount(): Int

    /**
     * 获取子Pager Fragment
     *//**
     * Get child fragment
     */
    abstract fun getFragment(position: Int): Fragment

    /**
     * 获取Pager每个Indicator的标题
     *//**
     * Get the title of every child
     */
    abstract fun getIndicatorTitle(index: Int): String

    override fun onDestroyView() {
        // The listener is detached before base teardown so it no longer fires for this view.
        binding.tabLayout.removeOnTabSelectedListener(tabListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the base onViewCreated, so the pager is built when the base setup starts.
        configPagerUI()
        super.onViewCreated(view, savedInstanceState)
    }

    fun showError() {
        binding.apply {
            loadingBinding.root.isGone = true
            this.errorBinding.root.isVisible = true
            content.isGone = true
        }
    }

    fun showContent() {
        binding.apply {
            loadingBinding.root.isGone = true
            errorBinding.root.isGone = true
            content.isVisible = true
        }
    }

    fun showLoading() {
        binding.apply {
            loadingBinding.root.isVisible = true
            this.errorBinding.root.isGone = true
            content.isGone = true
        }
    }
}
