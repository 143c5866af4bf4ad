/*
 * Maps each LayerAnimation option to an Animation parsed from an inline JSON preset, and sorts
 * options into three groups. isIn, isOn and isOut each test membership in one of three lists of
 * AnimationType values, and the lists share no value. toAnimation has one branch for each of those
 * nineteen values, so any option accepted by a predicate yields a parsed preset and every other
 * option yields null. The JSON "stage" field follows the same grouping: "enter" for the in list,
 * "show" for the on list and "leave" for the out list. Adding a type therefore means updating both
 * its predicate list and its branch.
 */
package com.ixsatix.video.clip.edit.model.extension

import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.painter.core.model.clip.animation.old.AnimationType
import com.ixsatix.painter.core.model.clip.animation.old.LayerAnimation

/**
 * True only for the seven entering presets. Because the lists are disjoint, at most one of the
 * three predicates holds for an option, and an option outside all three makes each return false.
 */
fun LayerAnimation.isIn(): Boolean {
    // A new list is built on every call and searched linearly with in.
    return option in listOf(
            AnimationType.SLIDE_IN_LEFT,
            AnimationType.SLIDE_IN_RIGHT,
            AnimationType.SLIDE_IN_UP,
            AnimationType.SLIDE_IN_DOWN,
            AnimationType.FADE_SCALE_DOWN_IN,
            AnimationType.FADE_SCALE_UP_IN,
            AnimationType.FADE_IN
    )
}

/**
 * True for the five emphasis presets. Their branches in toAnimation carry stage "show",
 * repeatCount 0 and unitDuration 1750, instead of the repeatCount 1 and unitDuration 500 used by
 * the in and out presets.
 */
fun LayerAnimation.isOn(): Boolean {
    return option in listOf(
            AnimationType.POP_EMPHASIS,
            AnimationType.SWING_EMPHASIS,
            AnimationType.JUMP_EMPHASIS,
            AnimationType.FLICKER_EMPHASIS,
            AnimationType.MOVING_EMPHASIS
    )
}

/**
 * True for the seven leaving presets. Each maps in toAnimation to a JSON with stage "leave" whose
 * keyframes start at the resting values (offset 0, scale 1.0, opacity 1.0).
 */
fun LayerAnimation.isOut(): Boolean {
    return option in listOf(
            AnimationType.FADE_OUT,
            AnimationType.SCALE_DOWN_FADE_OUT,
            AnimationType.SCALE_UP_FADE_OUT,
            AnimationType.SLIDE_OUT_LEFT,
            AnimationType.SLIDE_OUT_RIGHT,
            AnimationType.SLIDE_OUT_UP,
            AnimationType.SLIDE_OUT_DOWN
    )
}

/**
 * Calls Animation.fromJson on every invocation; nothing is cached here. All in and out presets
 * share delay 0, duration 500, repeatCount 1 and unitDuration 500, and their keyframes run from
 * time 0.0 to 1.0. Within each effect, every keyframe but the last carries a cubic-bezier easing
 * string.
 */
fun LayerAnimation.toAnimation(): Animation? {
    // Branches are grouped as in, emphasis, then out. Within the emphasis group, MOVING comes
    // before JUMP, which is not the order used in isOn.
    return when (option) {
        // Translate starts at x -0.8 and ends at 0 while opacity rises from 0.0 to 1.0, with both
        // effects using the same easing curve.
        AnimationType.SLIDE_IN_LEFT -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "enter",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [-0.8, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": [0.0, 0.0, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 0.0,
			"easing": "cubic-bezier(0.333,0.0,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": 1.0
		}]
	}]
}""")
        }
        // Same as SLIDE_IN_LEFT except that the starting x offset is +0.8 instead of -0.8.
        AnimationType.SLIDE_IN_RIGHT -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "enter",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.8, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": [0.0, 0.0, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 0.0,
			"easing": "cubic-bezier(0.333,0.0,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": 1.0
		}]
	}]
}""")
        }
        // Vertical variant of the slides: it starts at y -0.24 instead of an x offset and uses a
        // different easing than the horizontal slides.
        AnimationType.SLIDE_IN_UP -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "enter",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, -0.24, 0.0],
			"easing": "cubic-bezier(0.046,0.0,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": [0.0, 0.0, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 0.0,
			"easing": "cubic-bezier(0.046,0.0,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": 1.0
		}]
	}]
}""")
        }
        // Like SLIDE_IN_UP but starts at y +0.24, with its own easing curve shared by both
        // effects.
        AnimationType.SLIDE_IN_DOWN -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "enter",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.24, 0.0],
			"easing": "cubic-bezier(0.147,0.002,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": [0.0, 0.0, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 0.0,
			"easing": "cubic-bezier(0.147,0.002,0.0,1.0)"
		}, {
			"time": 1.0,
			"value": 1.0
		}]
	}]
}""")
        }
        // Scale starts at 1.35 on x and y and settles at 1.0 while opacity fades in; the third
        // scale component stays 1.0 throughout. The 1.35 equals the end value of
        // SCALE_UP_FADE_OUT.
        AnimationType.FADE_SCALE_DOWN_IN -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "enter",
	"effects": [{
		"key": "scale",
		"keyframes": [{
			"time": 0.0,
			"value": [1.35, 1.35, 1.0],
			"easing": "cubic-bezier(0.333,0.0,0.03,1.0)"
		}, {
			"time": 1.0,
			"value": [1.0, 1.0, 1.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 0.0,
			"easing": "cubic-bezier(0.333,0.0,0.03,1.0)"
		}, {
			"time": 1.0,
			"value": 1.0
		}]
	}]
}""")
        }
        // Starts at scale 0.6, which equals the end value of SCALE_DOWN_FADE_OUT. Here the scale
        // and opacity effects use different easing curves, unlike the other combined entering
        // presets.
        AnimationType.FADE_SCALE_UP_IN -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "enter",
	"effects": [{
		"key": "scale",
		"keyframes": [{
			"time": 0.0,
			"value": [0.6, 0.6, 1.0],
			"easing": "cubic-bezier(0.333,0.0,0.086,1.0)"
		}, {
			"time": 1.0,
			"value": [1.0, 1.0, 1.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 0.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": 1.0
		}]
	}]
}""")
        }
        // The only entering preset with a single effect: opacity from 0.0 to 1.0, with no
        // translate or scale effect.
        AnimationType.FADE_IN -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "enter",
	"effects": [{
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 0.0,
			"easing": "cubic-bezier(0.167,0.167,0.8333,0.8333)"
		}, {
			"time": 1.0,
			"value": 1.0
		}]
	}]
}""")
        }
        // Emphasis presets place all keyframes between time 0.0 and 0.429 and repeat one pattern
        // three times in steps of about 0.143. As plain arithmetic, 0.143 is 250/1750 and 0.429 is
        // 750/1750, rounded. In this preset, scale rises from 1.0 to 1.085 at 0.061, 0.204 and
        // 0.347 and is back to 1.0 at each 0.143 boundary.
        AnimationType.POP_EMPHASIS -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 0,
	"unitDuration": 1750,
	"stage": "show",
	"effects": [{
		"key": "scale",
		"keyframes": [{
			"time": 0.0,
			"value": [1.0, 1.0, 1.0],
			"easing": "cubic-bezier(0.126,0.0,0.206,1.0)"
		}, {
			"time": 0.061,
			"value": [1.085, 1.085, 1.0],
			"easing": "cubic-bezier(0.031,0.0,0.0,1.0)"
		}, {
			"time": 0.143,
			"value": [1.0, 1.0, 1.0],
			"easing": "cubic-bezier(0.126,0.0,0.206,1.0)"
		}, {
			"time": 0.204,
			"value": [1.085, 1.085, 1.0],
			"easing": "cubic-bezier(0.031,0.0,0.0,1.0)"
		}, {
			"time": 0.286,
			"value": [1.0, 1.0, 1.0],
			"easing": "cubic-bezier(0.126,0.0,0.206,1.0)"
		}, {
			"time": 0.347,
			"value": [1.085, 1.085, 1.0],
			"easing": "cubic-bezier(0.031,0.0,0.0,1.0)"
		}, {
			"time": 0.429,
			"value": [1.0, 1.0, 1.0]
		}]
	}]
}""")
        }
        // Changes only the third rotate component. Each cycle goes from 0 to -5.133, then to 8.0,
        // then back to 0, and the final keyframe at 0.429 returns it to 0.
        AnimationType.SWING_EMPHASIS -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 0,
	"unitDuration": 1750,
	"stage": "show",
	"effects": [{
		"key": "rotate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.167,0.167,0.667,1.0)"
		}, {
			"time": 0.029,
			"value": [0.0, 0.0, -5.133],
			"easing": "cubic-bezier(0.333,0.0,0.833,1.0)"
		}, {
			"time": 0.1,
			"value": [0.0, 0.0, 8.0],
			"easing": "cubic-bezier(0.333,0.0,0.833,0.833)"
		}, {
			"time": 0.143,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.167,0.167,0.667,1.0)"
		}, {
			"time": 0.171,
			"value": [0.0, 0.0, -5.133],
			"easing": "cubic-bezier(0.333,0.0,0.833,1.0)"
		}, {
			"time": 0.243,
			"value": [0.0, 0.0, 8.0],
			"easing": "cubic-bezier(0.333,0.0,0.833,0.833)"
		}, {
			"time": 0.286,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.167,0.167,0.667,1.0)"
		}, {
			"time": 0.314,
			"value": [0.0, 0.0, -5.133],
			"easing": "cubic-bezier(0.333,0.0,0.833,1.0)"
		}, {
			"time": 0.386,
			"value": [0.0, 0.0, 8.0],
			"easing": "cubic-bezier(0.333,0.0,0.833,0.833)"
		}, {
			"time": 0.429,
			"value": [0.0, 0.0, 0.0]
		}]
	}]
}""")
        }
        // Opacity alternates between 1.0 and 0.0 at intervals of about 0.071, giving three off-on
        // blinks that end at 1.0 at time 0.429. All segments use one easing curve.
        AnimationType.FLICKER_EMPHASIS -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 0,
	"unitDuration": 1750,
	"stage": "show",
	"effects": [{
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.071,
			"value": 0.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.143,
			"value": 1.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.214,
			"value": 0.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.286,
			"value": 1.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.357,
			"value": 0.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.429,
			"value": 1.0
		}]
	}]
}""")
        }
        // Shakes along x: each cycle moves to +0.06, then to -0.06, then back to 0. Cycle
        // boundaries fall at 0.143, 0.286 and 0.429, as in the other emphasis presets.
        AnimationType.MOVING_EMPHASIS -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 0,
	"unitDuration": 1750,
	"stage": "show",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.167,0.167,0.667,1.0)"
		}, {
			"time": 0.039,
			"value": [0.06, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.104,
			"value": [-0.06, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.833,0.8333)"
		}, {
			"time": 0.143,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.167,0.167,0.667,1.0)"
		}, {
			"time": 0.182,
			"value": [0.06, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.247,
			"value": [-0.06, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.833,0.8333)"
		}, {
			"time": 0.286,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.167,0.167,0.667,1.0)"
		}, {
			"time": 0.325,
			"value": [0.06, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 0.39,
			"value": [-0.06, 0.0, 0.0],
			"easing": "cubic-bezier(0.333,0.0,0.833,0.8333)"
		}, {
			"time": 0.429,
			"value": [0.0, 0.0, 0.0]
		}]
	}]
}""")
        }
        // Moves to y -0.052 at the middle of each 0.143 cycle and back to 0 at its end. The
        // keyframe heading to the peak and the one heading back use different easings.
        AnimationType.JUMP_EMPHASIS -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 0,
	"unitDuration": 1750,
	"stage": "show",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.112,0.234,0.222,1.0)"
		}, {
			"time": 0.071,
			"value": [0.0, -0.052, 0.0],
			"easing": "cubic-bezier(0.827,0.0,0.86,0.809)"
		}, {
			"time": 0.143,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.112,0.234,0.222,1.0)"
		}, {
			"time": 0.214,
			"value": [0.0, -0.052, 0.0],
			"easing": "cubic-bezier(0.827,0.0,0.86,0.809)"
		}, {
			"time": 0.286,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.112,0.234,0.222,1.0)"
		}, {
			"time": 0.357,
			"value": [0.0, -0.052, 0.0],
			"easing": "cubic-bezier(0.827,0.0,0.86,0.809)"
		}, {
			"time": 0.429,
			"value": [0.0, 0.0, 0.0]
		}]
	}]
}""")
        }
        // Uses the values of FADE_IN reversed, opacity 1.0 to 0.0, but with a different easing
        // curve.
        AnimationType.FADE_OUT -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "leave",
	"effects": [{
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": 0.0
		}]
	}]
}""")
        }
        // Scale shrinks to 0.6 while opacity falls to 0.0; the two effects use separate easings.
        AnimationType.SCALE_DOWN_FADE_OUT -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "leave",
	"effects": [{
		"key": "scale",
		"keyframes": [{
			"time": 0.0,
			"value": [1.0, 1.0, 1.0],
			"easing": "cubic-bezier(0.914,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": [0.6, 0.6, 1.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": 0.0
		}]
	}]
}""")
        }
        // Scale grows to 1.35 while fading out, and the opacity curve is the same as in
        // SCALE_DOWN_FADE_OUT.
        AnimationType.SCALE_UP_FADE_OUT -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "leave",
	"effects": [{
		"key": "scale",
		"keyframes": [{
			"time": 0.0,
			"value": [1.0, 1.0, 1.0],
			"easing": "cubic-bezier(0.607,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": [1.35, 1.35, 1.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(0.333,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": 0.0
		}]
	}]
}""")
        }
        // Ends at x -0.8, the same offset that SLIDE_IN_LEFT starts from, with one easing shared
        // by both effects.
        AnimationType.SLIDE_OUT_LEFT -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "leave",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(1.0,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": [-0.8, 0.0, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(1.0,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": 0.0
		}]
	}]
}""")
        }
        // Same as SLIDE_OUT_LEFT, but the end offset is mirrored to x +0.8.
        AnimationType.SLIDE_OUT_RIGHT -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "leave",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(1.0,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": [0.8, 0.0, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(1.0,0.0,0.667,1.0)"
		}, {
			"time": 1.0,
			"value": 0.0
		}]
	}]
}""")
        }
        // Ends at y -0.24, the start offset of SLIDE_IN_UP, with a different second easing control
        // point than the horizontal slide-outs.
        AnimationType.SLIDE_OUT_UP -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "leave",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(1.0,0.0,0.548,1.0)"
		}, {
			"time": 1.0,
			"value": [0.0, -0.24, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(1.0,0.0,0.548,1.0)"
		}, {
			"time": 1.0,
			"value": 0.0
		}]
	}]
}""")
        }
        // Ends at y +0.24, the start offset of SLIDE_IN_DOWN, and uses its own easing curve.
        AnimationType.SLIDE_OUT_DOWN -> {
            Animation.fromJson("""{
	"delay": 0,
	"duration": 500,
	"repeatCount": 1,
	"unitDuration": 500,
	"stage": "leave",
	"effects": [{
		"key": "translate",
		"keyframes": [{
			"time": 0.0,
			"value": [0.0, 0.0, 0.0],
			"easing": "cubic-bezier(0.943,0.0,0.56,1.0)"
		}, {
			"time": 1.0,
			"value": [0.0, 0.24, 0.0]
		}]
	}, {
		"key": "opacity",
		"keyframes": [{
			"time": 0.0,
			"value": 1.0,
			"easing": "cubic-bezier(0.943,0.0,0.56,1.0)"
		}, {
			"time": 1.0,
			"value": 0.0
		}]
	}]
}""")
        }
        else -> {
            // Reached for any option outside the nineteen handled types, so callers must handle a
            // null result.
            null
        }
    }
}
