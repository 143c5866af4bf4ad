package callback

import com.ixsatix.foundations.framework.http.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Receives the one result of an API request (see BaseApiManager.compose): the body, or the failure
 * as an ApiException (an HTTP error keeps its status code).
 */
abstract class ApiCallback<T> : Observer<T> {

    abstract fun onSuccess(t: T?)

    abstract fun onFailure(e: ApiException?)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T & Any) = onSuccess(t)

    override fun onError(e: Throwable) = onFailure(
        when (e) {
            is ApiException -> e
            is HttpException -> ApiException(e.code(), e.message())
            else -> ApiException(e.message)
        }
    )

    override fun onComplete() {}
}
