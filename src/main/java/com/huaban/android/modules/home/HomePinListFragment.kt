/*
 * Shows a pin feed whose loading mode (latest, following or job) is read from the fragment's
 * argument bundle under KEY_MODE, falling back to MODE_LATEST when the key is missing. The
 * companion factories create instances with that argument already set. The no-argument factory
 * picks MODE_FOLLOWING only for a signed-in user who follows someone. Before each reload,
 * onRefresh and resetMode copy the argument mode into the loader, which generatePinListLoader must
 * have created as a HomePinListLoader. Scroll-to-top events are acted on only for the home tab,
 * and ads are turned off on the Huawei channel.
 */
package com.huaban.android.modules.home

import android.os.Bundle
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.events.ScrollToTopEvent
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import com.huaban.android.modules.base.pins.HomePinAdapter
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.util.obtainIsHuaweiChannel
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import com.huaban.android.R

open class HomePinListFragment : BasePinListFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_pins
    }

    /**
     * requireArguments throws when the fragment has no bundle, so instances must come from the
     * factories below or be given arguments some other way.
     */
    private fun argumentsMode(): String {
        return requireArguments().getString(KEY_MODE) ?: MODE_LATEST
    }

    override fun generatePinListLoader(): DataListLoader<HBPin> {
        return HomePinListLoader(argumentsMode())
    }

    override fun generateAdapter(): BasePinAdapter {
        return HomePinAdapter(
                HBPinShownSource.followingPins, this,
                resources.getDimension(R.dimen.home_pin_list_header_height).toInt()
        )
    }

    /**
     * Puts the argument mode back on the loader before the base refresh reloads, so every
     * pull-to-refresh uses the mode the fragment was created with.
     */
    override fun onRefresh() {
        (mPinListLoader as HomePinListLoader).mode = argumentsMode()
        super.onRefresh()
        MobclickAgent.onEvent(context, UmengEvent.CORE_MAIN_REFRESH_HOME)
    }

    fun resetMode() {
        (mPinListLoader as HomePinListLoader).mode = argumentsMode()
        onRefresh()
    }

    @Subscribe
    fun triggerScrollToTop(event: ScrollToTopEvent) {
        // The event is posted to every subscriber, so the tab position filters out requests meant
        // for other tabs.
        if (event.positionInMainActivity == MainActivity.TAB_POSITION_HOME) {
            scrollToTop()
        }
    }

    /**
     * Ads are filled only when the activity is not on the Huawei channel.
     */
    override fun fillAd(): Boolean = !requireActivity().obtainIsHuaweiChannel()

    override fun getAdID(): String = ADSuyiDemoConstant.NATIVE_AD_POS_ID2

    companion object {

        val KEY_MODE = "key_mode"

        val MODE_LATEST = "mode_latest"

        val MODE_FOLLOWING = "mode_following"

        val MODE_JOB = "mode_job"

        fun newFollowingPinListStance(): HomePinListFragment {
            return HomePinListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MODE, MODE_FOLLOWING)
                }
            }
        }

        fun newLatestPinListStance(): HomePinListFragment {
            return HomePinListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MODE, MODE_LATEST)
                }
            }
        }

        fun newPinListStance(mode: String): HomePinListFragment {
            return HomePinListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MODE, mode)
                }
            }
        }

        /**
         * Recomputed on every read. The && short-circuits, so currentUser() is not consulted when
         * signed out. For example, a signed-in user with a followingCount of 0 gets MODE_LATEST.
         */
        val mode: String
            get() {

                HBAuthManager.sharedManager().run {
                    return if (isAuthrized && currentUser().followingCount != 0) MODE_FOLLOWING else MODE_LATEST
                }
            }


        /**
         * The mode is fixed when the fragment is created. A later change to the follow count does
         * not affect this instance.
         */
        fun newPinListStance(): HomePinListFragment {
            return HomePinListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MODE, mode)
                }
            }
        }
    }
}
