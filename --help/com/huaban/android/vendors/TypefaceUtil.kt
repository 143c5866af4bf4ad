package com.huaban.android.vendors

import android.content.Context
import android.graphics.Typeface

class TypefaceUtil {

    companion object {

        var lightTypeface: Typeface? = null
        var mediumTypeface: Typeface? = null

        /**
         * Loads the asset on the first call and reuses it after; the context is only read on that
         * first call.
         */
        fun getLightTypeface(context: Context): Typeface {
            if (lightTypeface == null) {
                lightTypeface = Typeface.createFromAsset(context.assets,  "fonts/Roboto-Light.ttf")
            }
            return lightTypeface!!
        }

        fun getMediumTypeface(context: Context): Typeface {
            if (mediumTypeface == null) {
                mediumTypeface = Typeface.createFromAsset(context.assets,  "fonts/Roboto-Medium.ttf")
            }
            return mediumTypeface!!
        }

    }

}
