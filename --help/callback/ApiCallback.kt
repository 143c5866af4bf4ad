package callback

import com.ixsatix.foundations.framework.http.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the one result of an API request (see BaseApiManager.compose): the body, or the failure
 * as an ApiException.
 */
abstract class ApiCallback<T> : Observer<T> {

    abstract fun onSuccess(t: T?)

    abstract fun onFailure(e: ApiException?)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T & Any) = onSuccess(t)

    override fun onError(e: Throwable) = onFailure(e as? ApiException ?: ApiException(e.message))

    override fun onComplete() {}
}
