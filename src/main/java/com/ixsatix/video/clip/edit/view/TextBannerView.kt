/*
 * Cycles this text view through a list of strings in a coroutine tied to a lifecycle owner, fading
 * each string in, holding it, then fading it out. Each call replaces the cycle stored in job, so
 * only the latest list keeps running.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View.VISIBLE
import android.view.animation.AlphaAnimation
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Text view that cycles through a list of texts with fade in/out animations.
 */
class TextBannerView : AppCompatTextView {
    /**
     * Running cycle, kept so the next call can cancel it.
     */
    private var job: Job? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun startShowText(textList: List<String>, lifecycle: LifecycleOwner) {
        // Cancelled before the size checks, so an empty or single-item list still stops the old
        // cycle.
        job?.cancel()

        if (textList.isEmpty()) return
        if (textList.size == 1) {
            text = textList.first()
            return
        }

        // Show each text for 3200 ms, then fade it out over 200 ms before moving on
        job = lifecycle.lifecycleScope.launchWhenResumed {
            var index = 0
            while (isActive) {
                setText(textList[index])
                // Fades run only while visible; hidden views still get the text updates.
                if (visibility == VISIBLE && isActive) {
                    startAnimation(showAnimation)
                }

                delay(3200)
                if (visibility == VISIBLE && isActive) {
                    startAnimation(hideAnimation)
                }
                delay(200)
                // Wraps around: with three texts the index goes 0, 1, 2, 0.
                index = ++index % textList.size
            }
        }
    }


    private val hideAnimation by lazy {
        AlphaAnimation(1f, 0f).apply {
            duration = 200
        }
    }

    private val showAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 200
        }
    }
}
