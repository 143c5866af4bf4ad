package com.ixsatix.module.common.events.login

import androidx.annotation.IntDef
import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

/**
 * 登录切换事件
 * @param switchType 登录切换类型: 0.正常 1.登录 2.用户退出 3.请求异常回退登录
 * @param eventType 切换账号有三种方式：个人切团队；团队切个人；团队切团队
 */
class LoginSwitchEvent(
    @Location
    val switchType: Int,
    @Type
    private val eventType: String,
) {

    /**
     * These values must match the constants below for the lint check to hold.
     */
    @IntDef(
        Location.SWITCH_TYPE_NORMAL,
        Location.SWITCH_TYPE_LOGIN,
        Location.SWITCH_TYPE_USER_LOGOUT,
        Location.SWITCH_TYPE_REQUEST_ERROR_LOGOUT
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * SOURCE retention means the value range is checked only by lint. At runtime switchType is a
     * plain Int, and any value is accepted.
     */
    annotation class Location {

        companion object {
            /** 正常场景触发 */
            const val SWITCH_TYPE_NORMAL = 0

            /** 登录 */
            const val SWITCH_TYPE_LOGIN: Int = 1

            /** 用户退出*/
            const val SWITCH_TYPE_USER_LOGOUT: Int = 2

            /** 因请求异常回退登录 */
            const val SWITCH_TYPE_REQUEST_ERROR_LOGOUT: Int = 3
        }
    }

    @StringDef(
        Type.PERSONAL_TO_ORG,
        Type.ORG_TO_PERSONAL,
        Type.ORG_TO_ORG
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * eventType is private with no accessor, so only this class can read it.
     */
    annotation class Type {

        companion object {
            /** 个人身份切换组织身份 */
            const val PERSONAL_TO_ORG: String = "personal_to_org"

            /** 组织身份切换个人身份 */
            const val ORG_TO_PERSONAL: String = "org_to_personal"

            /** 组织身份切换组织身份 */
            const val ORG_TO_ORG: String = "org_to_org"
        }
    }
}
