/*
 * Fixed tip sequences for two editing features. Each subclass supplies a title string resource and
 * an ordered list of StepData entries, each built from two string resources and a drawable. The
 * class is Serializable, so the list and its StepData entries are serialized with it.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.StringRes
import com.ixsatix.video.R
import java.io.Serializable

sealed class EditTips(
    @StringRes var title: Int,
    val steps: List<StepData>
) : Serializable {

    /**
     * Every step here passes 0 as the second argument. STROKE's first step is the only one in the
     * file that passes a real string resource there.
     */
    class ZOOMIN : EditTips(
        R.string.video_zoom_in_tips_title,
        listOf(
            StepData(
                R.string.video_zoom_in_tips_step1, 0,
                R.drawable.tips_zoom_in_step1
            ),
            StepData(
                R.string.video_zoom_in_tips_step2, 0,
                R.drawable.tips_zoom_in_step2
            ),
            StepData(
                R.string.video_zoom_in_tips_step3, 0,
                R.drawable.tips_zoom_in_step3
            ),
            StepData(
                R.string.video_zoom_in_tips_step4, 0,
                R.drawable.tips_zoom_in_step4
            ),
        )
    )

    class STROKE : EditTips(
        R.string.video_stroke_tips_title,
        listOf(
            StepData(
                R.string.video_stroke_tips_step1,
                R.string.video_stroke_tips_step1_desc,
                R.drawable.tips_stroke_step1
            ),
            StepData(
                R.string.video_stroke_tips_step2, 0,
                R.drawable.tips_stroke_step2
            ),
            StepData(
                R.string.video_stroke_tips_step3, 0,
                R.drawable.tips_stroke_step3
            ),
        )
    )
}
