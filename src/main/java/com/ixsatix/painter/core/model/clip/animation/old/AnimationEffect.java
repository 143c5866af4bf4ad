package com.ixsatix.painter.core.model.clip.animation.old;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One effect of an old-format layer animation, kept as saved; nothing reads its values here.
 */
@Deprecated
@Keep
public class AnimationEffect implements Serializable {
}
