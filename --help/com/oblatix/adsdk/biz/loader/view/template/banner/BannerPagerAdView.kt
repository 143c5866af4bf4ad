package com.oblatix.adsdk.biz.loader.view.template.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.ultraviewpager.UltraViewPager
import com.oblatix.adsdk.util.Utils

/**
 * Carousel banner with itemCount pages. tipList is indexed by position % itemCount, so it needs at
 * least itemCount entries.
 */
class BannerPagerAdView(val activity: Context, val itemCount: Int, val tipList: List<String>)
    : BannerAdView, ViewPager.OnPageChangeListener {

    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.banner_pager_ad_view, null, false)

    private val pager: UltraViewPager = rootView.findViewById(R.id.viewpager)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override val adContainer: View = rootView.findViewById(R.id.ad_container)

    /**
     * Drawables from the latest onAdLoaded. The list may be null or shorter than itemCount; pages
     * without a matching drawable show no image.
     */
    private var resourceList: List<Drawable>? = null

    private var selectListener: BannerAdView.OnItemSelectListener? = null

    init {
        pager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        pager.initIndicator()
        pager.indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(ContextCompat.getColor(activity, R.color.ad_sdk_white))
                .setNormalColor(ContextCompat.getColor(activity, R.color.ad_sdk_60p_white))
                .setRadius(Utils.dip2px(activity, 3f))
                .setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                .setMargin(0, 0, 0, Utils.dip2px(activity, 10f))
                .build()
        // With the infinite loop, adapter positions can exceed itemCount, so positions are reduced
        // modulo itemCount below.
        pager.setInfiniteLoop(true)
        pager.setOnPageChangeListener(this)
    }

    override val adVideoView: TextureView?
        get() {
            return null
        }

    /**
     * Images and tips live inside pages that are created on demand, so there is no fixed view to
     * expose.
     */
    override val adImageView: List<ImageView>
        get() {
            return emptyList()
        }

    override val adTitleView: TextView?
        get() {
            return null
        }

    override val adSubTitleView: TextView?
        get() {
            return null
        }

    override val adTipView: List<TextView>?
        get() {
            return emptyList()
        }

    override val closeButton: ImageView?
        get() {
            return adClose
        }

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?) {
        resourceList = resource
        // A new adapter is set on each load. itemCount must be non-zero, or the modulo in
        // instantiateItem throws ArithmeticException.
        pager.adapter = object : PagerAdapter() {

            override fun getCount(): Int {
                return itemCount
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = LayoutInflater.from(activity).inflate(R.layout.banner_pager_image_item, null, false)
                val image = view.findViewById<ImageView>(R.id.ad_image)
                val adTip = view.findViewById<TextView>(R.id.ad_label)

                // the pager loops infinitely, so map the page position back to an item
                val index = position % itemCount
                // An empty tip hides the label instead of showing a blank one.
                if (TextUtils.isEmpty(tipList[index])) {
                    adTip.visibility = View.GONE
                } else {
                    adTip.text = tipList[index]
                }

                // Guards against a null or short list. For example, 3 items with 2 drawables
                // leaves item 2 without an image.
                resourceList.takeIf { it != null && it.size > index }?.run {
                    image.setImageDrawable(this[index])
                }
                container.addView(view)

                return view
            }

            override fun isViewFromObject(view: View, item: Any): Boolean {
                return view === item
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as? View)
            }

            override fun getItemPosition(obj: Any): Int {
                // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so no
                // page keeps stale content.
                return POSITION_NONE
            }
        }
        pager.setAutoScroll(3000)
        // A zero height skips the ratio rather than passing an infinite value. For example,
        // 750x300 gives 2.5.
        if (height != 0) {
            pager.setRatio(width.toFloat() / height)
        }
        // Starts at the first item without animation.
        pager.setCurrentItem(0, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Reports the item index, not the raw pager position. For example, with 3 items, page 7
        // reports item 1.
        selectListener?.onItemSelect(position % itemCount)
    }

    override fun onAdLoadFail() {
    }

    override fun setOnItemSelectListener(listener: BannerAdView.OnItemSelectListener) {
        selectListener = listener
    }
}
