/*
 * Holds one step's title, hint and image as Serializable resource ids.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * Fields store Android resource ids, not text or images, so callers must resolve them.
 */
data class StepData(@StringRes var title: Int, @StringRes var hint: Int, @DrawableRes var stepImg: Int) : Serializable
