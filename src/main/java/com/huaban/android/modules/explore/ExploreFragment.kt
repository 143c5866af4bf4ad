/*
 * Shows one explore topic as a pin list inherited from BasePinListFragment, under a collapsing
 * header that describes the topic. The topic's url name comes in through the fragment arguments.
 * It feeds both the pin loader and the detail request. fetchDetail stores the result in mExplore
 * and then calls initViews to redraw the header. MainActivity forwards touches to an
 * AppBarScrollStateHelper, whose callback hides the description, count and follower row at rising
 * thresholds. A follow or unfollow click re-fetches the detail and posts a
 * FollowedExploreChangedEvent.
 */
package com.huaban.android.modules.explore

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.huaban.android.R
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.ExploreApi
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.events.FollowedExploreChangedEvent
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.hide
import com.huaban.android.extensions.roundAsCircle
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.vendors.loadUrl
import com.huaban.android.views.AppBarScrollStateHelper
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_explore.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus

class ExploreFragment : BasePinListFragment() {

    companion object {

        private const val KEY_EXPLORE_URL_NAME = "key_explore_url_name"

        /**
         * Private, so start is the only way in, and the url name always travels in the arguments
         * bundle.
         */
        private fun createFragment(exploreUrlName: String): ExploreFragment {
            val fragment = ExploreFragment()
            val args = Bundle()
            args.putString(KEY_EXPLORE_URL_NAME, exploreUrlName)
            fragment.arguments = args
            return fragment
        }

        fun start(exploreUrlName: String, fragment: SupportFragment) {
            fragment.start(createFragment(exploreUrlName))
        }
    }

    /**
     * Falls back to an empty string when the key is absent. Being lazy, it is read only after the
     * arguments are attached.
     */
    val mExploreUrlName: String by lazy {
        requireArguments().getString(KEY_EXPLORE_URL_NAME, "")
    }

    val mExploreAPI: ExploreApi by lazy {
        HBServiceGenerator.createService(ExploreApi::class.java)
    }

    /**
     * Stays null until the first successful fetchDetail. While it is null, the follow click does
     * nothing past the login check.
     */
    var mExplore: HBExplore? = null

    /**
     * Each header part hides at its own threshold. At 0.45, for example, the description and count
     * are hidden and the follower row is still shown.
     */
    private val PERCENTAGE_TO_HIDE_DESC = 0.1f
    private val PERCENTAGE_TO_HIDE_COUNT = 0.4f
    private val PERCENTAGE_TO_HIDE_FOLLOWING_USER = 0.5f
    private var mIsTheDescVisible = true
    private var mIsTheDountVisible = true
    private var mIsTheFollowingUserVisible = true
    private val mAppbarScrollStateHelper: AppBarScrollStateHelper by lazy {
        // First evaluated on a forwarded touch, which only happens while isVisible, so the view
        // exists by then.
        val appbarLayout = view!!.findViewById<AppBarLayout>(R.id.mExploreAppBarLayout)
        AppBarScrollStateHelper(appbarLayout) { percentage: Float ->
            if (percentage >= PERCENTAGE_TO_HIDE_DESC) {

                // The flags make hide run only when the percentage crosses a threshold, not on
                // every callback.
                if (mIsTheDescVisible) {
                    mExploreDesc.hide(false)
                    mIsTheDescVisible = false
                }
            } else {
                if (!mIsTheDescVisible) {
                    mExploreDesc.hide(true)
                    mIsTheDescVisible = true
                }
            }
            if (percentage >= PERCENTAGE_TO_HIDE_COUNT) {

                if (mIsTheDountVisible) {
                    mExploreCountLayout.hide(false)
                    mIsTheDountVisible = false
                }
            } else {
                if (!mIsTheDountVisible) {
                    mExploreCountLayout.hide(true)
                    mIsTheDountVisible = true
                }
            }
            if (percentage >= PERCENTAGE_TO_HIDE_FOLLOWING_USER) {

                if (mIsTheFollowingUserVisible) {
                    mExploreFollowingUsersLayout.hide(false)
                    mIsTheFollowingUserVisible = false
                }
            } else {
                if (!mIsTheFollowingUserVisible) {
                    mExploreFollowingUsersLayout.hide(true)
                    mIsTheFollowingUserVisible = true
                }
            }
        }
    }
    /**
     * Lazy, so the same instance is registered in onAttach and unregistered in onDetach.
     */
    private val mToucheListener by lazy {
        object : MainActivity.TouchEventListener {
            override fun onTouchEvent(ev: MotionEvent) {
                if (isVisible) {
                    mAppbarScrollStateHelper.dispatchTouchEvent(ev)
                }
            }
        }
    }

    private fun fetchDetail() {
        val call = mExploreAPI.fetchExploreByUrlName(mExploreUrlName, null, null)
        call.enqueueWithBlock { error, response ->
            if(!isAdded){
                return@enqueueWithBlock
            }

            // Failed requests are ignored, and the header keeps its previous contents.
            if (error == null && response != null && response.body() != null) {
                mExplore = response.body()
                initViews()
            }
        }
    }


    private fun initEvent() {
        mExploreFollowImg.setOnClickListener {
            // Guests are sent to login, and no analytics event is recorded.
            if (!(_mActivity as MainActivity).isAuthrized) {
                (_mActivity as MainActivity).startLogin()
                return@setOnClickListener
            }
            MobclickAgent.onEvent(context, UmengEvent.EXPLORE_FOLLOW)
            mExplore?.let { explore ->
                if (explore.following ?: false) {
                    val call = mExploreAPI.unfollowExplore(explore.urlname)
                    // The error and response are ignored. The detail is re-fetched either way, so
                    // the button reflects the server state. The event carries exploreId so that
                    // other screens can refresh.
                    call.enqueueWithBlock { _, _ ->
                        fetchDetail()

                        val exploreFollowedChangeEvent =
                            FollowedExploreChangedEvent(explore.exploreId)
                        EventBus.getDefault().post(exploreFollowedChangeEvent)

                    }
                } else {
                    val call = mExploreAPI.followExplore(explore.urlname)
                    call.enqueueWithBlock { _, _ ->
                        fetchDetail()

                        val exploreFollowedChangeEvent =
                            FollowedExploreChangedEvent(explore.exploreId)
                        EventBus.getDefault().post(exploreFollowedChangeEvent)

                    }
                }
            }
        }
    }

    private fun initViews() {
        // initViews runs after every fetch, so these assignments must stay repeatable.
        mExploreToolbar.setNavigationOnClickListener {
            _mActivity.onBackPressed()
        }
        mExploreTitle.text = mExplore?.name
        mExploreDesc.text = mExplore?.description
        mExplpreCount.text = mExplore?.followingCount.toString()
        mExploreCountTail.visibility = View.VISIBLE
        mExploreFollowImg.setImageResource(
            if (mExplore?.following == true) R.drawable.btn_followed else R.drawable.btn_follow
        )

        //添加关注用户
        val width = ScreenUtil.dip2px(requireContext(), 32F)
        val height = ScreenUtil.dip2px(requireContext(), 32F)
        // One params object is shared by every avatar: 32dp square with a 12dp right margin.
        val layoutParams = LinearLayout.LayoutParams(width, height).apply {
            rightMargin = ScreenUtil.dip2px(requireContext(), 12F)
        }
        // Clears the avatars from any earlier fetch, so they don't pile up after a follow toggle.
        mExploreFollowingUsers.removeAllViews()
        mExplore?.followers?.forEachIndexed { index, user ->
            //最多添加7个
            if (index > 6) {
                // This non-local return leaves initViews itself, so only indices 0 to 6 are added,
                // seven avatars at most. That is harmless only while the loop stays the last
                // statement.
                return
            }
            val avatarImgView = SimpleDraweeView(context).apply {
                roundAsCircle()
                hierarchy.setPlaceholderImage(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.ge_0)))
            }
            mExploreFollowingUsers.addView(avatarImgView, layoutParams)
            avatarImgView.loadUrl(
                user.avatar.avatarSmallUrl(), user.avatar.smallResizeOptions()
            )
            avatarImgView.setOnClickListener {
                UserViewPagerFragment.start(user.userId, this@ExploreFragment)
            }
        }
    }


    /**
     * Tags the pins shown here with the explore source.
     */
    override fun generateAdapter(): BasePinAdapter {
        return ExplorePinAdapter(HBPinShownSource.explore, this)
    }


    override fun generatePinListLoader(): DataListLoader<HBPin> {
        // Pins are loaded for the same url name used by fetchDetail.
        return ExplorePinListLoader(mExploreUrlName)
    }

    override fun getAdID(): String {
        return ADSuyiDemoConstant.NATIVE_AD_POS_ID
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_explore
    }

    override fun onAttach(context: Context) {
        // Paired with the unregister in onDetach, so MainActivity holds no listener after detach.
        super.onAttach(context)
        (_mActivity as MainActivity).registerTouchListener(mToucheListener)
    }

    override fun onDetach() {
        super.onDetach()
        (_mActivity as MainActivity).unRegisterTouchListener(mToucheListener)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        MobclickAgent.onEvent(context, UmengEvent.EXPLORE_DETAIL)
        (mPinListLoader as ExplorePinListLoader).setExploreAdapter(mPinAdapter)
        initEvent()
        // Runs after initEvent, so the follow button works as soon as the detail arrives.
        fetchDetail()
    }
}
