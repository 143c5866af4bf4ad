package app.gnb

import app.bridge2.BridgeDispatcher
import app.bridge3.LoginService
import app.common.log.AppLogger
import com.ixsatix.rustaccount.gnb.impl.RustGNBAccountServiceObserverImpl
import com.ixsatix.rustaccount.gnb.impl.RustGNBOrganizationServiceObserverImpl

object GNBInitializer {
    /**
     * 为[BridgeDispatcher] 注册观测者，添加 account、org、user 的观测者
     *
     * @param userObserver 用户观测者
     */
    fun registerObservers(userObserver: LoginService) {
        // New account and organization observers are created on every call. Only the user observer
        // comes from the caller.
        BridgeDispatcher.account.setCallback(RustGNBAccountServiceObserverImpl())
        BridgeDispatcher.organization.setCallback(RustGNBOrganizationServiceObserverImpl())
        BridgeDispatcher.user.setCallback(userObserver)

        AppLogger.verbose("GNBImpl", "GNB [Account, Org, User] initialized")
    }
}
