package storagefetcher

import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.foundations.framework.http.ApiException

/**
 * Fetches the organization's storage business switch and, when it is on, the used and total
 * bytes of its storage spaces, and hands them to GDCloudStorageManager.
 */
class CloudStorageStatusFetcher : GDCloudStorageManager.StatusFetcher {

    override fun fetchDefaultStatus(
        onSuccess: (GDCloudStorageCapacityStatus) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        DAMApiSource.getStorageConfig().subscribe({ config ->
            GDCloudStorageManager.instance.setStorageBusinessConfig(config)
            if (config.storageBusiness) {
                fetchBusinessStatus(onSuccess, onFailure)
            } else {
                onSuccess(GDCloudStorageManager.instance.getStatus())
            }
        }, { error -> fail(error, onFailure) })
    }

    override fun fetchBusinessStatus(
        onSuccess: (GDCloudStorageCapacityStatus) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        DAMApiSource.getStorageSpaces().subscribe({ spaces ->
            var used = 0L
            var total = 0L
            for (space in spaces) {
                used += space.used ?: 0L
                total += space.total ?: 0L
            }
            onSuccess(GDCloudStorageManager.instance.updateStatus(used, total))
        }, { error -> fail(error, onFailure) })
    }

    private fun fail(error: Throwable, onFailure: (Int, String) -> Unit) {
        onFailure((error as? ApiException)?.code ?: -1, error.message ?: "")
    }
}
