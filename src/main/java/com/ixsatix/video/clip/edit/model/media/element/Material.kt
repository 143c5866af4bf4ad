/*
 * A subtype of Element that adds no members of its own.
 */
package com.ixsatix.video.clip.edit.model.media.element

import androidx.annotation.Keep

@Keep
interface Material : Element
