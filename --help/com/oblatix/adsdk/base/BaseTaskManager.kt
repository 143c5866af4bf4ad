package com.oblatix.adsdk.base

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The base of the engine and its loaders: runs their timers and background work, answering on the
 * main thread, until release() ends them all.
 */
open class BaseTaskManager {

    private val tasks = CompositeDisposable()

    /** False once released. */
    @Volatile
    var valid = true
        private set

    fun <T : Any> subscribeAsync(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
        subscribeAsync(observable, onNext, null)

    fun <T : Any> subscribeAsync(
        observable: Observable<T>,
        onNext: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: (() -> Unit)? = null
    ): Disposable {
        val disposable = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext?.invoke(it) }, { onError?.invoke(it) }, { onComplete?.invoke() })
        tasks.add(disposable)
        return disposable
    }

    @JvmName("subscribeAsyncOn")
    fun <T : Any> Observable<T>.subscribeAsync(
        onError: ((Throwable) -> Unit)? = null,
        onNext: ((T) -> Unit)? = null
    ): Disposable = subscribeAsync(this, onNext, onError)

    open fun release() {
        valid = false
        tasks.clear()
    }
}
