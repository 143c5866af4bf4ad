/*
 * Shows pins as swipeable detail pages, fed either by a pin list stored as JSON in the arguments
 * or by a DataListLoader kept in PinDataListLoaderCache under a long key. createFragment writes
 * those arguments. getDataSource picks the source, drops ad entries and finds the starting page.
 * initViewPager installs the adapter plus a listener that loads more near the end. A back press
 * returns the current page as the fragment result, onDestroy removes the cached loader, and the
 * EventBus registration from onCreate to onDestroy bounds when onPinToast can fire.
 */
package com.huaban.android.modules.pin.detail

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.base.DataListLoader
import com.huaban.android.base.PinDataListLoaderCache
import com.huaban.android.common.Models.HBPin
import com.huaban.android.events.PinToastEvent
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.PinToastHelper
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_pin_detail.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

class PinDetailFragment : BaseFragment() {

    /**
     * Each page fragment built by the adapter is handed this fragment as its exitFragment.
     */
    private val mViewpagerAdapter by lazy {
        PinDetailPagerAdapter(childFragmentManager).apply {
            exitFragment = this@PinDetailFragment
        }
    }

    /**
     * Decoded once on first read; it is null when the arguments carry no list, which makes
     * getDataSource fall back to the loader.
     */
    private val mPinListFromExtra: List<HBPin>? by lazy {
        if (requireArguments().containsKey(KEY_PIN_LIST)) {
            Gson().fromJson<ArrayList<HBPin>>(
                requireArguments().getString(KEY_PIN_LIST),
                object : TypeToken<ArrayList<HBPin>>() {}.type
            )
        } else null

    }

    private val mLoaderKey by lazy {
        if (requireArguments().containsKey(KEY_PIN_LIST_LOADER_KEY)) {
            requireArguments().getLong(KEY_PIN_LIST_LOADER_KEY, 0)
        } else null
    }

    /**
     * Only a weak reference is held, so get() can return null once the loader is gone; both
     * getDataSource and onPageSelected check for that.
     */
    private val mPinListLoaderRef: WeakReference<DataListLoader<HBPin>?>? by lazy {
        if (requireArguments().containsKey(KEY_PIN_LIST_LOADER_KEY)) {
            WeakReference(
                PinDataListLoaderCache.getLoader(
                    mLoaderKey ?: 0L
                )
            )
        } else null
    }

    private val mInitPosition: Int by lazy {
        requireArguments().getInt(KEY_CURRENT_POSITION, 0)
    }

    /**
     * Pager start page, written by getDataSource and read right after it in initViewPager.
     */
    private var mCurrentPosInFilteredPinList = 0

    private fun getDataSource(): List<HBPin> {
        // A list from the arguments wins and the start page stays 0, which is how
        // startSinglePinView opens its one pin.
        if (mPinListFromExtra != null) {
            return mPinListFromExtra ?: listOf()
        }

        val obtainedLoader = mPinListLoaderRef
        val realLoader = obtainedLoader?.get()

        // With no usable loader it calls onBackPressedSupport, which sets the result, and returns
        // a single blank pin so the pager is not empty.
        if (mPinListLoaderRef == null || realLoader == null) {
            onBackPressedSupport()
            return arrayListOf(HBPin())
        }

        val dataList = realLoader.dataList

        // Ad entries are left out; remember where the initially selected pin lands in the filtered list
        var currentIndex = 0
        val collectPins = java.util.ArrayList<HBPin>()
        // mInitPosition must be a valid index into dataList, otherwise this read throws.
        val currentPin = dataList[mInitPosition]
        // Example: [A, ad, B, C] with mInitPosition 2 selects B; A gets index 0, the ad is
        // skipped, B matches so the start page is 1, and the result is [A, B, C].
        for (pin in dataList) {
            if (!pin.adElement) {
                collectPins.add(pin)
                if (pin.pinId == currentPin.pinId) {
                    mCurrentPosInFilteredPinList = currentIndex
                } else
                    currentIndex += 1
            }

        }
        return collectPins
    }


    private fun initViewPager() {
        mPinDetailListVP.adapter = mViewpagerAdapter
        mPinDetailListVP.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override  fun onPageSelected(position: Int) {
                MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_DETAIL_SLIDE)
                if (mPinListLoaderRef == null) {
                    return
                }
                val obtainedLoader = mPinListLoaderRef
                val realLoader = obtainedLoader?.get()
                // Loads more once the selected page is one of the last two, e.g. page 8 or 9 of
                // 10, while the loader still reports more data.
                if (realLoader != null && position >= mViewpagerAdapter.count - 2 && !realLoader.isNoMoreData) {
                    Toast.makeText(requireContext(), "正在加载更多", Toast.LENGTH_SHORT).show()
                    // The callback replaces the adapter's whole list with the loader's list minus
                    // ads, not just the new page.
                    realLoader.loadNewPage {
                        mViewpagerAdapter.setPinList(realLoader.dataList.filter { !it.adElement })
                    }
                }
            }

        })
        // The list must be set before currentItem, since getDataSource computes the start page and
        // the pager needs its pages to exist.
        mViewpagerAdapter.setPinList(getDataSource())
        mPinDetailListVP.currentItem = mCurrentPosInFilteredPinList

    }


    override fun getLayoutId(): Int = R.layout.fragment_pin_detail

    companion object {
        private val KEY_PIN_LIST = "key_pin_list"
        private val KEY_PIN_LIST_LOADER_KEY = "key_pin_list_loader_key"
        val KEY_CURRENT_POSITION = "key_pin_position"
        val KEY_UMENG_PUSH_PIN_ID = "id"
        private const val TRACK_PAGE_NAME = "内容详情页"

        val REQUEST_CODE_FROM_BASE_PIN_LIST_FRAGMENT = 0x1232


        /**
         * The loader itself never goes into the Bundle; cacheLoader returns a key that the new
         * fragment uses to look it up again.
         */
        private fun createFragment(
            pinList: ArrayList<HBPin>? = null,
            pinListLoader: DataListLoader<HBPin>? = null,
            currentPosition: Int,
        ): PinDetailFragment {
            val fragment = PinDetailFragment()
            val bundle = Bundle()
            pinList?.run {
                bundle.putString(KEY_PIN_LIST, Gson().toJson(this))
            }
            pinListLoader?.let {
                val key = PinDataListLoaderCache.cacheLoader(it)
                bundle.putLong(KEY_PIN_LIST_LOADER_KEY, key)
            }

            bundle.putInt(KEY_CURRENT_POSITION, currentPosition)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Started for a result under REQUEST_CODE_FROM_BASE_PIN_LIST_FRAGMENT, so the caller gets
         * the position set in onBackPressedSupport.
         */
        fun startFromBaseListFragment(
            fragment: SupportFragment,
            pinListLoader: DataListLoader<HBPin>? = null,
            currentPosition: Int,
            mPinCoverImage: SimpleDraweeView,
        ) {
            fragment.startForResult(
                createFragment(null, pinListLoader, currentPosition),
                REQUEST_CODE_FROM_BASE_PIN_LIST_FRAGMENT
            )
        }

        fun startSinglePinView(
            fragment: SupportFragment,
            pin: HBPin,
        ) {
            fragment.start(
                createFragment(
                    arrayListOf(pin),
                    null,
                    0
                )
            )
        }

    }

    override fun getTrackPageName(): String {
        return TRACK_PAGE_NAME
    }

    override fun isTrackEnable(): Boolean {
        return true
    }

    /**
     * Sends result code -1 with the pager's current item under KEY_CURRENT_POSITION, leaving that
     * out if the view is gone, and returns false so the back press is not consumed here.
     */
    override fun onBackPressedSupport(): Boolean {

        val bundle = Bundle()
        mPinDetailListVP?.run {
            bundle.putInt(KEY_CURRENT_POSITION,this.currentItem)
        }
        setFragmentResult(-1, bundle)
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the loader from the cache once this fragment is done with its key.
        mLoaderKey?.run {
            PinDataListLoaderCache.removeLoader(this)
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onPinToast(pinToastEvent: PinToastEvent) {
        PinToastHelper.show(this, pinToastEvent)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_DETAIL)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The pager is set up only when the fragment is attached and its view exists.
        if (isAdded && mPinDetailListVP != null) {
            initViewPager()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("PinDetailFragment")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("PinDetailFragment")
    }


}
