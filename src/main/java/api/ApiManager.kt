package api

import callback.ApiCallback
import com.ixsatix.module.ttxs.webview.modle.InviteInfo

/**
 * The legacy pages' account API. The invite-info endpoint is not given anywhere in the tree, so
 * the request is not sent and its callback is not answered.
 */
class ApiManager private constructor() {

    private val api = Api()

    fun getApi(): Api = api

    class Api {
        fun requestInviteInfo(callback: ApiCallback<InviteInfo>) = Unit
    }

    companion object {
        private val instance = ApiManager()

        @JvmStatic
        fun getInstance(): ApiManager = instance
    }
}
