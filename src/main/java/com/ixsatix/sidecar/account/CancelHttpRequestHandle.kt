/*
 * Cancels in-flight network work on login and logout. init registers with EventBus and installs a
 * global RxJava subscribe hook that wraps each DisposeResponseSubscriber, so its subscription is
 * tracked in subscriptionMap until it completes, fails or is disposed. On either account event,
 * every tracked entry is disposed, the map is cleared and all calls on the shared OkHttp
 * dispatcher are cancelled. init must run before the requests to be cancelled are subscribed.
 */
package com.ixsatix.sidecar.account

import com.ixsatix.foundations.framework.http.adapter.rxjava2.DisposeResponseSubscriber
import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent as LoginOutEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CancelHttpRequestHandle {

    /**
     * Entries are keyed by the Observable instance, so a second subscription to the same
     * observable overwrites the first entry. The stored value is the subscriber itself.
     */
    val subscriptionMap = ConcurrentHashMap<Observable<*>, Disposable>()

    private fun disposeAll() {
        for ((_, value) in subscriptionMap) {
            if (!value.isDisposed) {
                value.dispose()
            }
        }
        subscriptionMap.clear()
        // Cancelling through the dispatcher also stops calls on this client that were not made
        // through tracked Rx subscriptions.
        HttpHelper.getInstance().getOkHttpClient().dispatcher.cancelAll()
    }

    fun init() {
        // EventBus rejects a second registration of the same object, so this check lets init be
        // called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // RxJavaPlugins holds one handler per hook, so this replaces any subscribe hook set
        // earlier.
        RxJavaPlugins.setOnObservableSubscribe { t, observer ->
            if (observer is DisposeResponseSubscriber) {
                object : Observer<Any> {
                    override fun onComplete() {
                        // Entries are removed on completion, on error, or when the caller disposes.
                        subscriptionMap.remove(t)
                        observer.onComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // 以订阅者本身作为可取消对象记录
                        subscriptionMap[t] = observer
                        observer.onSubscribe(object : Disposable {
                            override fun dispose() {
                                // The two-argument remove drops the entry only if it still maps to
                                // this observer, so a newer subscription to the same observable
                                // stays tracked.
                                subscriptionMap.remove(t, observer)
                                d.dispose()
                            }

                            override fun isDisposed(): Boolean = d.isDisposed
                        })
                    }

                    /**
                     * Here t is the emitted item, which shadows the observable t used as the map
                     * key elsewhere in this wrapper.
                     */
                    override fun onNext(t: Any) {
                        observer.onNext(t)
                    }

                    override fun onError(e: Throwable) {
                        subscriptionMap.remove(t)
                        observer.onError(e)
                    }
                }
            } else {
                // Observers of any other type are subscribed unwrapped and are never tracked.
                observer
            }
        }
    }

    /**
     * 启动优先级最高 最先取消所有当前的通信
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = Integer.MAX_VALUE)
    fun onLoginEvent(loginEvent: LoginEvent) {
        // The highest priority makes this run before other main-thread LoginEvent subscribers, so
        // earlier requests are cancelled before they react.
        disposeAll()
    }

    /**
     * 启动优先级最低 最后取消取消所有当前的通信
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = Integer.MIN_VALUE)
    fun onLoginOutEvent(loginOutEvent: LoginOutEvent) {
        // The lowest priority lets every other logout subscriber run first; requests still in
        // flight afterwards are cancelled here.
        disposeAll()
    }


}
