package errors

import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean
import com.ixsatix.foundations.sdk.http.ApiObservable
import errorbody.ErrorBodyFactory

/**
 * The error body of a failed request, or of one that answered without a body.
 */
object ErrorBodyParser {
    fun parse(response: ApiObservable<*>?, throwable: Throwable?): ErrorBodyBean {
        val errorBody = ErrorBodyFactory.toErrorBody(response, throwable)
        if (errorBody.message.isEmpty() && response != null && response.body() == null) {
            return ErrorBodyBean(errorBody.code, "empty body")
        }
        return errorBody
    }
}
