package errorbody

import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean
import com.ixsatix.foundations.sdk.http.ApiObservable

/**
 * The error of a failed request: the code and message of the server's error body when it has one,
 * else the HTTP code and the exception's message.
 */
object ErrorBodyFactory {
    fun toErrorBody(response: ApiObservable<*>?, throwable: Throwable?): ErrorBodyBean =
        response?.errorBody ?: ErrorBodyBean(response?.code() ?: 0, throwable?.message ?: "")
}

/**
 * The error as one line for the logs, such as "code=404, message=not found".
 */
fun ErrorBodyBean.describe(): String = "code=$code, message=$message"
