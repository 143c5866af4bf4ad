/*
 * Provides debug-only switches and tuning values for the video clip editor, all backed by
 * preferences stored under the keys declared here. Each boolean switch is a lazy that is true only
 * in a debug environment whose stored value is also true; it is computed on first read and then
 * cached, so a changed preference takes effect only in a new process. The animation timing values
 * instead prefer an in-memory assignment and otherwise fall back to a fresh preference read.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import prefs.Preferences2 as SpUtils

object DebugConfig {

    /**
     * 优先级：
     * 1. 读取SharedPreferences的值
     * 2. 默认值false
     */

    private const val KEY_MODE_CHANGE = "video_mode_change"
    /**
     * Evaluated once, on the first read of enableModeChange, and cached by the lazy in its default
     * synchronized mode; the && short-circuits, so outside a debug environment no preference is
     * read and the result is false even if the key holds true. The application context must be
     * available at that first read.
     */
    private val enableModeChangeLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_MODE_CHANGE,
            false
        )
    }
    /**
     * Reading this property triggers the lazy above; there is no setter, so the value cannot be
     * changed at runtime.
     */
    val enableModeChange: Boolean by enableModeChangeLazy


    private const val KEY_CLIP_RELATION = "video_clip_relation"
    /**
     * Same read-once, debug-gated pattern as the mode-change flag; only the preference key
     * differs, which also holds for the remaining relation, mock and sync flags.
     */
    private val enableClipRelationLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_CLIP_RELATION,
            false
        )
    }
    val enableClipRelation: Boolean by enableClipRelationLazy

    private const val KEY_DELETE_RELATION = "video_delete_relation"
    private val enableDeleteRelationLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_DELETE_RELATION,
            false
        )
    }
    val enableDeleteRelation: Boolean by enableDeleteRelationLazy

    private const val KEY_COPY_RELATION = "video_copy_relation"
    private val enableCopyRelationLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_COPY_RELATION,
            false
        )
    }
    val enableCopyRelation: Boolean by enableCopyRelationLazy

    private const val KEY_SPLIT_RELATION = "video_split_relation"
    private val enableSplitRelationLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_SPLIT_RELATION,
            false
        )
    }
    val enableSplitRelation: Boolean by enableSplitRelationLazy

    private const val KEY_USE_MOCK = "video_use_mock"
    /**
     * An unset key and a non-debug environment both yield false, so mock use is never on by
     * default.
     */
    private val enableMockLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_USE_MOCK,
            false
        )
    }
    val enableMock: Boolean by enableMockLazy

    private const val KEY_SPEED_RELATION = "video_speed_relation"
    private val enableSpeedRelationLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_SPEED_RELATION,
            false
        )
    }
    val enableSpeedRelation: Boolean by enableSpeedRelationLazy

    private const val KEY_CREATE_RELATION = "video_create_relation"
    private val enableCreateRelationLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_CREATE_RELATION,
            false
        )
    }
    val enableCreateRelation: Boolean by enableCreateRelationLazy

    /**
     * 是否开启自定义动画
     */
    private const val KEY_CUSTOM_ANIMATION = "video_custom_animation"
    private const val KEY_CUSTOM_ANIMATION_DURATION = "video_custom_animation_duration"
    private const val KEY_CUSTOM_ANIMATION_UNIT_DURATION =
        "video_custom_animation_unit_duration"
    private const val KEY_CUSTOM_ANIMATION_DELAY = "video_custom_animation_delay"
    private const val KEY_CUSTOM_ANIMATION_DISPLAY_TIME =
        "video_custom_animation_display_time"
    /**
     * Null means no in-memory override, so the getter goes to preferences; the setters take
     * non-null values, so once assigned an override stays until the process ends.
     */
    private var customAnimationDisplayTimeValue: Float? = null

    private var customAnimationDurationValue: Long? = null
    private var customAnimationDelayValue: Long? = null
    private var customAnimationUnitDurationValue: Long? = null
    /**
     * Same gating as the other flags, though exposed through an explicit getter on the Lazy rather
     * than by delegation; the effect is identical.
     */
    private val enableCustomAnimationLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_CUSTOM_ANIMATION,
            false
        )
    }
    val enableCustomAnimation: Boolean
        get() = enableCustomAnimationLazy.value


    /**
     * Unlike the flags, these getters return the last assigned value, otherwise read
     * SharedPreferences on every access, and are not gated by the debug environment. The defaults
     * here (3_000, 0, 1_000, 0f) apply while a key is unset.
     */
    var customAnimationDuration: Long
        get() {
            // Example: with nothing assigned and the key unset this yields 3_000; after
            // customAnimationDuration = 500 it yields 500 whatever the stored value is.
            return customAnimationDurationValue ?: SpUtils.getLong(
                IxsatixApplication.getContext(),
                KEY_CUSTOM_ANIMATION_DURATION,
                3_000
            )
        }
        set(value){
            // Only the in-memory field changes; nothing is written back to preferences, so the
            // stored value is untouched.
            customAnimationDurationValue = value
        }

    var customAnimationDelay: Long
        get() {
            return customAnimationDelayValue ?: SpUtils.getLong(
                IxsatixApplication.getContext(),
                KEY_CUSTOM_ANIMATION_DELAY,
                0
            )
        }
        set(value){
            customAnimationDelayValue = value
        }


    var customAnimationUnitDuration: Long
        get() {
            return customAnimationUnitDurationValue ?: SpUtils.getLong(
                IxsatixApplication.getContext(),
                KEY_CUSTOM_ANIMATION_UNIT_DURATION,
                1_000
            )
        }
        set(value){
            customAnimationUnitDurationValue = value
        }


    var customAnimationDisplayTime: Float
        get() {
            return customAnimationDisplayTimeValue ?: SpUtils.getFloat(
                IxsatixApplication.getContext(),
                KEY_CUSTOM_ANIMATION_DISPLAY_TIME,
                0f
            )
        }
        set(value){
            customAnimationDisplayTimeValue = value
        }


    private const val KEY_SYNC_FROM_NET = "video_work_sync_from_net"
    /**
     * Like the other flags, a preference change made after the first read of enableSyncWorkFromNet
     * is not seen until the process restarts.
     */
    private val enableSyncWorkFromNetLazy = lazy {
        EnvironmentManager.getInstance().isDebugEnvironment() && SpUtils.getBoolean(
            IxsatixApplication.getContext(),
            KEY_SYNC_FROM_NET,
            false
        )
    }
    val enableSyncWorkFromNet: Boolean by enableSyncWorkFromNetLazy

}
