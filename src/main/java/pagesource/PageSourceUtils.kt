package pagesource

import com.ixsatix.android.sls.apm.edit.EditInfoProvider
import com.ixsatix.android.sls.apm.edit.EmptyEditInfoProvider

/**
 * The edit page a load report comes from: the screen when it tells its edit info, else none.
 */
object PageSourceUtils {

    @JvmStatic
    fun getPageSource(source: Any?): EditInfoProvider = source as? EditInfoProvider ?: EmptyEditInfoProvider()
}
