/*
 * Immutable record of a right shortage flag with its day count, time value, and nullable module
 * and right codes.
 */
package com.evrinia.daydaytobusiness.model

import androidx.annotation.Keep

@Keep
data class RightShortage(val right_shortage : Boolean,
                         val right_shortage_days : Int,
                         val right_shortage_time : Long,
                         val module_code : String? ,
                         val right_code : String?)
