/*
 * Shows one pin as a detail list: the pin is the adapter header, and related pins load below it
 * through a loader keyed by the pin's id. The pin arrives as JSON in the arguments and is parsed
 * in onCreate, so it is set before the view callbacks and the loader use it. A toolbar offers
 * back, edit, like, repin and share; edit, like and repin start login when the user is not
 * authorized. A like is toggled locally first, broadcast on the EventBus and sent to the server
 * with its result ignored, while pull-to-refresh refetches the pin to update the toolbar.
 */
package com.huaban.android.modules.pin.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.base.BaseFragment
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.events.PinLikeChangedEvent
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.modules.pin.edit.PinEditActivity
import com.huaban.android.util.ChannelUtil
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.PinMenuDialog
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

class PinDetailPinListFragment : BasePinListFragment() {
  companion object {
    private const val KEY_PIN = "key_pin"

    /**
     * The whole pin is serialized with Gson under KEY_PIN, so it is restored from the arguments
     * when the fragment is recreated.
     */
    fun newInstance(pin: HBPin): PinDetailPinListFragment {
      val bundle = Bundle()
      bundle.putString(KEY_PIN, Gson().toJson(pin))
      val fragment = PinDetailPinListFragment()
      fragment.arguments = bundle
      return fragment
    }

    /**
     * Passed to PinEditActivity and matched again in onActivityResult.
     */
    val REQUEST_EDIT = 4160
  }

  /**
   * Popped by the toolbar's navigation click; if it is null, that click does nothing.
   */
  internal var exitFragment: BaseFragment? = null

  private val mPinAPI: PinApi by lazy {
    HBServiceGenerator.createService(PinApi::class.java)
  }

  private lateinit var mPin: HBPin

  override fun getAdID(): String = ADSuyiDemoConstant.NATIVE_AD_POS_ID3

  override fun getLayoutId(): Int = R.layout.fragment_detail_pin_list

  override val recyclerView: SuperRecyclerView?
    get() = view!!.findViewById<SuperRecyclerView>(R.id.mPinRV)

  /**
   * Ads are filled on every channel except Huawei.
   */
  override fun fillAd(): Boolean {
    return !ChannelUtil.obtainIsHuaweiChannel(requireActivity())
  }

  override fun generateAdapter(): BasePinAdapter {
    val context = getContext()
    val baseActivity = context as BaseActivity
    return PinDetailPinAdapter(HBPinShownSource.simpleImageAndRawTextPins, this, baseActivity)
  }

  override fun generatePinListLoader(): DataListLoader<HBPin> {
    // Ads are requested only when fillAd() is true and the user is not pro.
    return PinDetailPinListLoader(mPin.pinId, this.fillAd() && !this.isProUser);
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mPin = Gson().fromJson(requireArguments().getString(KEY_PIN), HBPin::class.java)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The header must be set before the adapter is attached, so the first layout already includes
    // the pin.
    mPinAdapter.setHeader(mPin)
    val recyclerView = view.findViewById<SuperRecyclerView>(R.id.mPinRV)
    recyclerView.adapter = mPinAdapter

    // disable the change animation
    val itemAnimator = view.findViewById<SuperRecyclerView>(R.id.mPinRV).recyclerView.itemAnimator
    // With zero change duration, the header redrawn by notifyItemChanged(0) in likePinPressed
    // updates in place without a cross-fade.
    itemAnimator?.changeDuration = 0
    super.onViewCreated(view, savedInstanceState)
    initToolbar()
  }

  /**
   * The result is applied only while the fragment is resumed, and errors are swallowed by the
   * empty handler.
   */
  private fun fetchPinDetail() {
    mPinAPI.fetchPin(mPin.pinId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ it ->
          if (isResumed) {
            // Only the toolbar is refreshed from the new copy; the adapter header keeps its
            // earlier pin until likePinPressed sets it again.
            mPin = it.pin
            refreshLiked()
          }
        }, {})
  }

  private fun initToolbar() {
    refreshLiked()
    bindToolbarEvent()
  }

  private fun bindToolbarEvent() {
    // Assumes the host activity is a BaseActivity, which supplies the authorization check and
    // startLogin.
    val baseActivity = activity as BaseActivity
    view!!.findViewById<Toolbar>(R.id.mPinDetailToolbar).setNavigationOnClickListener {
      exitFragment?.pop()
    }
    view!!.findViewById<ImageView>(R.id.mPinDetailMenuEdit).setOnClickListener {
      MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_DETAIL_EDIT)
      if (baseActivity.isAuthrized) {
        // start edit activity
        PinEditActivity.startForResult(
            this@PinDetailPinListFragment,
            mPin,
            REQUEST_EDIT)
      } else {
        baseActivity.startLogin()
      }
    }
    view!!.findViewById<ImageView>(R.id.mPinDetailMenuLike).setOnClickListener {
      MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_DETAIL_LIKE)
      if (baseActivity.isAuthrized) {
        likePinPressed()
      } else {
        baseActivity.startLogin()
      }
    }
    // The like and liked icons share one action, because likePinPressed flips the state in either
    // direction.
    view!!.findViewById<ImageView>(R.id.mPinDetailMenuLiked).setOnClickListener {
      MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_DETAIL_LIKE)
      if (baseActivity.isAuthrized) {
        likePinPressed()
      } else {
        baseActivity.startLogin()
      }
    }
    view!!.findViewById<ImageView>(R.id.mPinDetailMenuPin).setOnClickListener {
      MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_DETAIL_REPIN)
      if (baseActivity.isAuthrized) {
        CreatePinActivity.start(activity, mPin)
      } else {
        baseActivity.startLogin()
      }
    }
    view!!.findViewById<ImageView>(R.id.mPinDetailMenuShare).setOnClickListener {
      MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_DETAIL_SHARE)
      // Sharing needs no login, unlike the other menu actions.
      PinMenuDialog(requireActivity(), mPin, null, true)
    }
  }

  /**
   * The owner of the pin gets the edit icon and the like icons are left as they are; for anyone
   * else only one like icon is shown, e.g. isLiked true shows Liked and hides Like.
   */
  private fun refreshLiked() {
    // Does nothing unless the fragment is resumed.
    if (!isResumed) return
    if (HBAuthManager.sharedManager().isAuthrized &&
        HBAuthManager.sharedManager().currentUser().userId == mPin.userId) {
      view!!.findViewById<ImageView>(R.id.mPinDetailMenuEdit).visibility = View.VISIBLE
    } else {
      if (mPin.isLiked) {
        view!!.findViewById<ImageView>(R.id.mPinDetailMenuLiked).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.mPinDetailMenuLike).visibility = View.GONE
      } else {
        if (HBAuthManager.sharedManager().isAuthrized &&
            HBAuthManager.sharedManager().currentUser().userId == mPin.userId) {
          view!!.findViewById<ImageView>(R.id.mPinDetailMenuLike).visibility = View.GONE
        } else {
          view!!.findViewById<ImageView>(R.id.mPinDetailMenuLiked).visibility = View.GONE
          view!!.findViewById<ImageView>(R.id.mPinDetailMenuLike).visibility = View.VISIBLE
        }
      }
    }
  }

  override fun onRefresh() {
    super.onRefresh()
    fetchPinDetail()
  }

  /**
   * Optimistic toggle, e.g. isLiked false becomes true, posts +1, calls likePinWithPinId, then
   * redraws header row 0; the server's reply is never checked or rolled back.
   */
  fun likePinPressed() {
    val isLiked = mPin.isLiked
    mPin.isLiked = !isLiked
    refreshLiked()

    if (isLiked) {
      EventBus.getDefault().post(PinLikeChangedEvent(mPin.pinId, -1))
      mPinAPI.unlikePinWithPinId(mPin.pinId).enqueueWithBlock { _, _ -> }
    } else {
      EventBus.getDefault().post(PinLikeChangedEvent(mPin.pinId, +1))
      mPinAPI.likePinWithPinId(mPin.pinId).enqueueWithBlock { _, _ -> }
    }

    mPinAdapter.setHeader(mPin)
    mPinAdapter.notifyItemChanged(0)
  }

  override fun onReceiveLikeChanged(userId: Long, event: PinLikeChangedEvent) {
    super.onReceiveLikeChanged(userId, event)
    // When the event's id matches this pin, isLiked follows the sign of changedValue: +1 gives
    // true and -1 gives false.
    if (userId == mPin.pinId) {
      mPin.isLiked = event.changedValue > 0
    }
  }

  override fun onSupportInvisible() {
    super.onSupportInvisible()
    // Hides the keyboard whenever this fragment stops being visible.
    hideSoftInput()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Closes the screen when the edit activity returns OK with a DELETE extra of true.
    if (resultCode == Activity.RESULT_OK &&
        requestCode == REQUEST_EDIT &&
        data != null &&
        data.getBooleanExtra("DELETE", false)) {
      _mActivity.onBackPressed()
    }
  }
}
