package data

import callback.ApiCallback
import com.ixsatix.module.common.model.Material

/**
 * The user's template buy records for the poster pages. The buy-list API's endpoint is not given
 * anywhere in the tree, so the list is not fetched: the callback is not answered and the stored
 * record stays as it was.
 */
class BuyRecordManager private constructor() {

    val repository = Repository()

    class Repository {
        fun queryBuyList(callback: ApiCallback<List<Material>>) = Unit
    }

    companion object {
        private val instance = BuyRecordManager()

        @JvmStatic
        fun getInstance(): BuyRecordManager = instance
    }
}
