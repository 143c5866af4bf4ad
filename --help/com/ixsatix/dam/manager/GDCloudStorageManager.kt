package com.ixsatix.dam.manager

import com.ixsatix.dam.bean.StorageBusinessConfig
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.dam.shadow.GDCloudStorageStatusChangeListener
import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.module.common.events.login.LoginSwitchEvent
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pay.PayEvent
import response.HttpResponseDataProvider
import java.io.IOException

/**
 * Single shared instance. Status lives in the "dam_cloud" key-value storage. Reads report NotFull
 * unless the user is an org login with storageBusiness switched on.
 */
class GDCloudStorageManager {

    companion object {
        val instance: GDCloudStorageManager by lazy { GDCloudStorageManager() }
    }

    interface StatusFetcher {
        fun fetchDefaultStatus(
            onSuccess: (GDCloudStorageCapacityStatus) -> Unit,
            onFailure: (Int, String) -> Unit,
        )

        fun fetchBusinessStatus(
            onSuccess: (GDCloudStorageCapacityStatus) -> Unit,
            onFailure: (Int, String) -> Unit,
        )
    }

    fun setFetcher(fetcher: StatusFetcher) {
        this.fetcher = fetcher
    }

    fun setStorageBusinessConfig(config: StorageBusinessConfig?) {
        businessConfig = config
    }

    private var fetcher: StatusFetcher? = null

    /**
     * The multiplication uses Long so large sizes cannot overflow Int. For example, gbToBytes(100)
     * = 107,374,182,400, which is beyond the Int range.
     */
    private fun mbToBytes(mb: Int) = mb * 1024L * 1024L

    private fun gbToBytes(gb: Int) = mbToBytes(gb) * 1024L

    private val statusChangeListeners: ArrayList<GDCloudStorageStatusChangeListener> by lazy { ArrayList() }

    fun addStatusChangeListener(listener: GDCloudStorageStatusChangeListener) {
        statusChangeListeners.add(listener)
    }

    fun removeStatusChangeListener(listener: GDCloudStorageStatusChangeListener) {
        statusChangeListeners.remove(listener)
    }

    /**
     * A total of zero counts as Full. AlmostFull means the free space is below the plan quota. On
     * a 6GB plan, 5GB free gives AlmostFull.
     */
    private fun calculateStatus(used: Long, total: Long): GDCloudStorageCapacityStatus =
        if (used >= total) {
            GDCloudStorageCapacityStatus.Full
        } else if ((total - used) < quota.first) {
            GDCloudStorageCapacityStatus.AlmostFull
        } else {
            GDCloudStorageCapacityStatus.NotFull
        }

    /**
     * The old status is read before saving, and listeners run only on a real change. While the
     * business is disabled, both sides are NotFull, so listeners are never called.
     */
    @Synchronized
    fun updateStatus(used: Long, total: Long): GDCloudStorageCapacityStatus {
        val oldStatus = getStatus()
        val newStatus = saveStatus(used, total)
        if (oldStatus != newStatus) {
            statusChangeListeners.forEach {
                it.onChange(oldStatus, newStatus)
            }
        }
        return newStatus
    }

    @Synchronized
    fun getStatus(): GDCloudStorageCapacityStatus {
        if (!isStorageBusinessEnabled()) {
            return GDCloudStorageCapacityStatus.NotFull
        }
        val statusName = kvStorage.getString("state")
            ?: return GDCloudStorageCapacityStatus.NotFull
        // The stored name is written only by saveStatus. Any other string makes enumValueOf throw.
        return enumValueOf(statusName)
    }

    /**
     * The event content is ignored. Any login change, even a null event, triggers a refetch while
     * the business is enabled.
     */
    private fun handleLoginSwitch(event: LoginSwitchEvent?) {
        if (!isStorageBusinessEnabled()) return
        asyncFetchUserCloudStorageStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserLogin(event: LoginEvent?) {
        handleLoginSwitch(event?.let {
            LoginSwitchEvent(1, "org_to_org")
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserLogout(event: LogoutEvent?) {
        handleLoginSwitch(event?.let {
            LoginSwitchEvent(
                if (it.isUserLogout) {
                    2
                } else {
                    3
                },
                "org_to_org"
            )
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserSwitch(event: SwitchOrgAfterEvent?) {
        handleLoginSwitch(event?.let {
            LoginSwitchEvent(0, "org_to_org")
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPay(event: PayEvent) {
        throw NullPointerException()
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private var businessConfig: StorageBusinessConfig? = null

    private val storage: AbsShadowGDKVStorage
        get() = GDStorage.getStorage(false, "dam_cloud")

    private val kvStorage: AbsShadowGDKVStorage
        get() = storage

    /**
     * The FREE prefix is checked before the exact matches. A null or unknown product falls back to
     * 6GB. The label in second is what the almost-full alert shows.
     */
    private val quota: Pair<Long, String>
        get() {
            val productType = ShadowManager.getUserBridge().orgInfo?.product?.base_product_type
            if (productType != null && productType.startsWith("FREE")) {
                return Pair(mbToBytes(100), "100MB")
            }
            return when (productType) {
                "INDIVIDUAL", "INDIVIDUAL_PROFESSIONAL_INDIVIDUAL", "INDIVIDUAL_PROFESSIONAL_ENTERPRISE" -> Pair(gbToBytes(6), "6GB")
                "BASIC" -> Pair(gbToBytes(20), "20GB")
                "PROFESSIONAL", "FLAGSHIP" -> Pair(gbToBytes(100), "100GB")
                else -> Pair(gbToBytes(6), "6GB")
            }
        }

    /**
     * 86,400,000 ms, so the almost-full alert appears at most once per day.
     */
    private val oneDay = 24 * 3600 * 1000L

    private fun isOrgLoggedIn(): Boolean {
        return ShadowManager.getUserBridge().isLogin() && ShadowManager.getUserBridge().isOrg()
    }

    private fun isStorageBusinessEnabled(): Boolean {
        return ShadowManager.getUserBridge().isLogin()
                && ShadowManager.getUserBridge().isOrg()
                && (businessConfig?.storageBusiness ?: false)
    }

    @Synchronized
    private fun saveStatus(used: Long, total: Long): GDCloudStorageCapacityStatus {
        if (!isStorageBusinessEnabled()) {
            return GDCloudStorageCapacityStatus.NotFull
        }
        storage.putLongSync("used", used)
        storage.putLongSync("total", total)
        val status = calculateStatus(used, total)
        storage.putStringSync("state", status.name)
        return status
    }

    @Synchronized
    private fun readUsage(): Pair<Long, Long>? {
        if (!isStorageBusinessEnabled()) {
            return null
        }
        val used = storage.getLong("used")
        val total = storage.getLong("total")
        return Pair(used, total)
    }

    fun showAlmostFullAlertIfNeeded(): Boolean {
        val status = getStatus()
        if (status != GDCloudStorageCapacityStatus.AlmostFull) return false
        val showTime = kvStorage.getLong("almost_full_show_time")
        return if (System.currentTimeMillis() - showTime >= oneDay) {
            ShadowManager.getPlatformBridge().showAlmostFullAlert(quota.second)
            // The time is recorded only after the alert is shown, which starts the one-day wait
            // again.
            kvStorage.putLongSync("almost_full_show_time", System.currentTimeMillis())
            true
        } else {
            false
        }
    }

    fun showFullAlertIfNeeded(): Boolean {
        val status = getStatus()
        if (status != GDCloudStorageCapacityStatus.Full) return false
        ShadowManager.getPlatformBridge().showFullAlert()
        return true
    }

    /**
     * The callbacks default to no-ops. A null config still fetches the default status, while a
     * config with the switch off fails at once.
     */
    fun asyncFetchUserCloudStorageStatus(
        onSuccess: (status: GDCloudStorageCapacityStatus) -> Unit = {},
        onFailure: (code: Int, message: String) -> Unit = { _, _ -> },
    ) {
        if (!isOrgLoggedIn()) {
            onFailure(-1, "当前不是企业版")
            return
        }
        val config = businessConfig
        if (config == null) {
            fetcher?.fetchDefaultStatus(onSuccess, onFailure)
        } else if (config.storageBusiness) {
            fetcher?.fetchBusinessStatus(onSuccess, onFailure)
        } else {
            onFailure(-1, "存储商业化开关未开启")
        }
    }

    @Throws(IOException::class)
    fun <Response> handleResponse(httpResponseDataProvider: HttpResponseDataProvider<Response>) {
        handleHttpError(httpResponseDataProvider.isSuccess(), httpResponseDataProvider.getCode())
    }

    @Throws(IOException::class)
    fun handleHttpError(success: Boolean, code: Int) {
        if (success) return
        if (!isStorageBusinessEnabled()) return
        // Storage-full error: mark the storage as full and alert the user
        if (code == 36002105) {
            // Setting used equal to total makes calculateStatus return Full. A zero total is
            // replaced by 1/1, because 0/0 would also be Full but stores no usable total.
            val (_, total) = readUsage() ?: Pair(1L, 1L)
            if (total == 0L) updateStatus(1, 1) else updateStatus(total, total)
            // The full alert is shown on every storage-full error, even when the status was
            // already Full.
            ShadowManager.getPlatformBridge().showFullAlert()
        }
    }
}
