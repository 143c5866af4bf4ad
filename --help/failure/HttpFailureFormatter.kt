package failure

import com.ixsatix.foundations.sdk.http.ApiObservable
import errorbody.ErrorBodyFactory
import errorbody.describe

object HttpFailureFormatter {
    /**
     * Why a request failed, as one line for the logs.
     */
    fun describeFailure(result: ApiObservable<*>?, throwable: Throwable?): String =
        ErrorBodyFactory.toErrorBody(result, throwable).describe()
}
