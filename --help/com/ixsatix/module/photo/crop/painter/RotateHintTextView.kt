package com.ixsatix.module.photo.crop.painter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.ixsatix.painter.editor.util.MathUtils

class RotateHintTextView : AppCompatTextView {
        /**
         * context!! throws when a null context is passed.
         */
        constructor(context: Context?) : super(context!!)

        constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

        fun showAngle(angle: Float) {
            // The rounded angle is shown with a degree sign appended.
            val text = String.format("%s°", MathUtils.round(angle).toString())
            setText(text)
        }

        override fun performClick(): Boolean {
            return false
        }

        /**
         * Returning false lets touches pass to the views beneath; onTouchEvent is then never
         * reached by normal dispatch.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            return false
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            return false
        }

}
