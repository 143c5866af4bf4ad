package storage

import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * Who is using the app now, as the pair a saved draft is tagged with: (user id, visitor id).
 */
object UserInfoHelper {

    @JvmStatic
    fun getUserInfo(): Pair<Long, Long> {
        val user = ShadowManager.getUserBridge()
        return user.userId to user.visitorId
    }
}
