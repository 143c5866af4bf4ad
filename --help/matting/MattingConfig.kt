package matting

import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * The matting feature's switches, read by the editors' matting tabs, the collage editor's item tags
 * and the matting rights check. Matting is a paid business: a page opens only after the user's
 * matting rights are checked; an organisation account spends its team's times, a personal one buys
 * them (the matting payment page) or has them with VIP.
 */
object MattingConfig {

    /** Whether matting is a paid business, so that the rights check runs before a matting page. */
    @JvmStatic
    fun isMattingOpen(): Boolean = true

    /** Whether too few times lead to the matting payment page rather than the VIP page. */
    @JvmStatic
    fun isMattingPaymentEnabled(): Boolean = isMattingOpen()

    @JvmStatic
    fun isOrganize(): Boolean = ShadowManager.getUserBridge().isOrg()

    /** The VIP tag on matting items: paid matting for a personal account without VIP. */
    @JvmStatic
    fun isShowMattingVipIcon(): Boolean = isMattingOpen() && !isOrganize() && !ShadowManager.getUserBridge().isVip()

    /** The limited-free tag on matting items: matting is not paid. */
    @JvmStatic
    fun isShowFreeIcon(): Boolean = !isMattingOpen()

    /** The matting tab of the editors can be used. */
    @JvmStatic
    fun isMattingEnabled(): Boolean = true

    /** The matting tab is highlighted. */
    @JvmStatic
    fun isMattingVisible(): Boolean = false

    /** The matting tab carries the VIP badge. */
    @JvmStatic
    fun isBadgeVisible(): Boolean = isShowMattingVipIcon()

    /** The matting tab carries the red "new" dot. */
    @JvmStatic
    fun isDotVisible(): Boolean = false

    /** The matting tab carries its tip. */
    @JvmStatic
    fun isTipVisible(): Boolean = false

    /** After a matting, the background's matting tab stays usable. */
    @JvmStatic
    fun isAutoShow(): Boolean = isMattingEnabled()

    /** After a matting, the background's matting tab is not selected by itself. */
    @JvmStatic
    fun isAutoSelect(): Boolean = false
}
