/*
 * Shows the discover tab's pin list. It supplies the base pin list fragment with a layout, native
 * ad settings, the tracking adapter and a pin loader for one category. The category id comes from
 * the fragment arguments set by newInstance(categoryId) under KEY_CATEGORY. A refresh also reports
 * an analytics event, and a ScrollToTopEvent delivered on the main thread scrolls the list to the
 * top.
 */
package com.huaban.android.modules.discover.pins

import android.os.Bundle
import android.view.View
import com.huaban.android.R
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.events.ScrollToTopEvent
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import com.huaban.android.util.ChannelUtil
import com.huaban.android.vendors.UmengEvent
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscoverPinListFragment : BasePinListFragment() {
  override fun getLayoutId(): Int {
    return R.layout.fragment_discover_pins
  }

  override fun getAdID(): String {
    return ADSuyiDemoConstant.NATIVE_AD_POS_ID
  }

  /**
   * Native ads are placed at list index 1.
   */
  override fun getAdIndex(): Int {
    return 1
  }

  /**
   * Ads are filled only when the app is not on the Huawei channel; requireActivity needs the
   * fragment to be attached.
   */
  override fun fillAd(): Boolean {
    return !ChannelUtil.obtainIsHuaweiChannel(requireActivity())
  }

  /**
   * The base refresh runs before the analytics event is sent.
   */
  override fun onRefresh() {
    super.onRefresh()
    MobclickAgent.onEvent(context, UmengEvent.CORE_MAIN_REFRESH_DISCOVER)
  }

  override fun generateAdapter(): BasePinAdapter {
    return DiscoverPinAdapter(HBPinShownSource.simpleImageAndRawTextPins, this)
  }

  override fun generatePinListLoader(): DataListLoader<HBPin> {
    // Falls back to an empty id when the key is absent from the arguments.
    val categoryID = requireArguments().getString(KEY_CATEGORY, "")
    return CategoryPinLoader(categoryID)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // 下拉刷新样式
    requireView().findViewById<SuperRecyclerView>(R.id.mPinRV).swipeToRefresh.run {
      // Indicator start and end offsets are given in pixels, with scaling turned off.
      setProgressViewOffset(false, 50, 200)
    }
  }

  /**
   * MAIN thread mode is used because scrolling touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun triggerScrollToTop(event: ScrollToTopEvent) {
    scrollToTop()
  }

  companion object {
    fun newInstance(): DiscoverPinListFragment {
      return DiscoverPinListFragment()
    }

    fun newInstance(categoryId: String): DiscoverPinListFragment {
      val fragment = DiscoverPinListFragment()
      fragment.arguments = Bundle().apply {
        putString(KEY_CATEGORY, categoryId)
      }

      return fragment
    }

    /**
     * The same key is used to write the category id in newInstance and to read it in
     * generatePinListLoader.
     */
    val KEY_CATEGORY = "key_category"
  }
}
