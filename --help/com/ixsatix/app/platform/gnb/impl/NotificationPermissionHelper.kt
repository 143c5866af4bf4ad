package com.ixsatix.app.platform.gnb.impl

/**
 * 通知权限状态判定的纯逻辑 helper。状态判定（"返回哪个状态字符串"）
 * 不依赖 Android framework 调用，JVM 单测可以直接调用。
 */
object NotificationPermissionHelper {

    /**
     * 根据当前 auth-status 决定请求动作：
     * `notDetermined` 时发起请求（"requested"），`denied` 时打开设置页（"openedSettings"），
     * 其他状态不做处理（"none"）。
     */
    fun resolveRequestAction(status: String): String = when (status) {
        "notDetermined" -> "requested"
        "denied" -> "openedSettings"
        else -> "none"
    }

    /**
     * 设置页 intent 动作序列。APP_NOTIFICATION_SETTINGS 是首选
     * （直接打开通知设置页）；APPLICATION_DETAILS_SETTINGS 是兜底（应用详情页）。
     */
    fun getSettingsActions(): List<String> = listOf(
        android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    )

    /**
     * 依次尝试 actions，找到第一个可打开的就 open。
     *
     * framework 查询和打开调用都通过 lambda 注入，测试可以传普通 Kotlin 闭包。
     *
     * 返回 `true` 表示打开成功；如果每一个动作要么 canOpen=false 要么 open 抛错，返回 `false`。
     */
    fun openFirstAvailable(
        actions: List<String> = getSettingsActions(),
        canOpen: (String) -> Boolean,
        open: (String) -> Unit
    ): Boolean {
        // List order is the priority: the first action that passes canOpen and opens without
        // throwing wins, and later actions are never tried.
        for (action in actions) {
            if (!canOpen(action)) continue
            try {
                open(action)
                return true
            } catch (e: RuntimeException) {
                // 动作级失败：吞掉错误并继续下一个 action，
                // 返回 true/false 是结果的唯一信号。
            }
        }
        // This is also the result for an empty actions list.
        return false
    }

    /** 两个开关任一为 true 即返回 true。 */
    fun anyTrue(first: Boolean, second: Boolean): Boolean = first || second

    /**
     * 从权限信号 + requested flag 计算 auth-status 字符串。
     *
     * - 适用运行时权限且未授予时：请求过则为 `denied`，否则为 `notDetermined`。
     * - 其他情况：由通知开关决定 `authorized` / `denied`。
     */
    fun resolveAuthStatus(
        appliesRuntimePermission: Boolean,
        runtimeGranted: Boolean,
        requested: Boolean,
        channelEnabled: Boolean
    ): String = when {
        // The runtime-permission branch is checked first, so channelEnabled is ignored until that
        // permission is granted. requested separates a never-asked state from a refused one.
        appliesRuntimePermission && !runtimeGranted -> if (requested) "denied" else "notDetermined"
        else -> if (channelEnabled) "authorized" else "denied"
    }
}
