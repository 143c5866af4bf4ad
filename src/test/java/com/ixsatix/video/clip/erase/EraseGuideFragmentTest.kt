/*
 * Tests EraseGuideFragment inside a plain FragmentActivity. The fragment plays a raw-resource
 * guide video chosen by locale, and its close button removes it without finishing the activity.
 */
package com.ixsatix.video.clip.erase

import android.os.Looper
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.ixsatix.video.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class EraseGuideFragmentTest {

    private fun openGuide(): Pair<FragmentActivity, EraseGuideFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EraseGuideFragment.create()
        // commitNow adds the fragment synchronously. Idling the main looper then runs work the
        // fragment posted, so the video is set before the checks.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    private fun playing(fragment: EraseGuideFragment): String? =
        shadowOf(fragment.binding.videoPlayerView.getChildAt(0) as VideoView).videoURIString

    @Test
    fun theGuidePlaysItsVideoAndCloseRemovesIt() {
        val (activity, fragment) = openGuide()
        assertEquals("android.resource://${activity.packageName}/${R.raw.video_guide_erase}", playing(fragment))

        fragment.binding.close.performClick()
        // Idling runs the removal posted by the click before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
        assertFalse(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "pt")
    fun aPortugueseDevicePlaysThePortugueseVideo() {
        val (activity, fragment) = openGuide()
        assertEquals("android.resource://${activity.packageName}/${R.raw.video_guide_erase_pt}", playing(fragment))
    }
}
