package markloading

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

/**
 * The editor's materials whose content has been loaded on this screen: a loaded one is not timed
 * again (EditResourceLoadApm); a failed or removed one counts as not loaded; reset on a new screen.
 * A material asked for and not yet loaded, failed or removed is loading (its cell shows the loading view).
 */
class MarkLoadingChecker private constructor() {

    private val loaded = ArrayList<ImageMarkResourceBean>()

    private val loading = ArrayList<ImageMarkResourceBean>()

    fun startLoading(resource: ImageMarkResourceBean?) {
        if (resource != null) synchronized(loading) { loading.add(resource) }
    }

    fun isLoading(resource: ImageMarkResourceBean?): Boolean = synchronized(loading) { loading.any { it.isTheSame(resource) } }

    fun markLoading(resource: ImageMarkResourceBean?) = add(resource)

    fun finishLoading(resource: ImageMarkResourceBean?) = add(resource)

    fun markResource(resource: ImageMarkResourceBean?) = add(resource)

    fun removeLoading(resource: ImageMarkResourceBean?) {
        synchronized(loaded) { loaded.removeAll { it.isTheSame(resource) } }
        synchronized(loading) { loading.removeAll { it.isTheSame(resource) } }
    }

    fun onLoadFailed(resource: ImageMarkResourceBean?) = removeLoading(resource)

    fun isLoaded(resource: ImageMarkResourceBean?): Boolean = synchronized(loaded) { loaded.any { it.isTheSame(resource) } }

    fun reset() {
        synchronized(loaded) { loaded.clear() }
        synchronized(loading) { loading.clear() }
    }

    private fun add(resource: ImageMarkResourceBean?) {
        synchronized(loading) { loading.removeAll { it.isTheSame(resource) } }
        if (resource != null && !isLoaded(resource)) {
            synchronized(loaded) { loaded.add(resource) }
        }
    }

    companion object {
        private val instance = MarkLoadingChecker()

        @JvmStatic
        fun getInstance(): MarkLoadingChecker = instance

        @JvmStatic
        fun get(): MarkLoadingChecker = instance
    }
}
