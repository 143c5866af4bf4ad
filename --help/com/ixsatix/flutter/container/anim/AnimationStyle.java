package com.ixsatix.flutter.container.anim;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values of the animation_style extra. DEFAULT applies no exit animation override.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnimationStyle {
    int DEFAULT = 0;
    int FADE_IN = 1;
    int FADE_OUT = 2;
    int ALPHA = 3;
    int RIGHT_IN = 4;
}
