package com.oblatix.adsdk.biz.loader.view.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * The splash's interaction animation (shake, slide up, click hint), played by Lottie.
 */
class EZLottieAnimationView(context: Context, attrs: AttributeSet? = null) : LottieAnimationView(context, attrs)
