package com.ixsatix.module.photo.foundation.basic.ui

import android.os.Bundle
import com.ixsatix.foundations.framework.ui.GDelegateActivity
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView
import com.ixsatix.module.photo.foundation.basic.mvp.PresenterFactory

abstract class PhotoEditBaseActivity<V : MvpView?, P : PhotoEditBasePresenter<V>?> : GDelegateActivity() {

    var presenter: P? = null
        private set

    /**
     * The presenter is created and attached here, so it exists before the ViewModel made in
     * subclasses' onPreLoad.
     */
    override fun onPreLoad() {
        super.onPreLoad()
        presenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        presenter?.attachView(this as V)
    }

    open fun createPresenter(): P? {
        // Any factory result that is not a PhotoEditBasePresenter gives null.
        val created = PresenterFactory.presenterFor(javaClass)
        @Suppress("UNCHECKED_CAST")
        return if (created is PhotoEditBasePresenter<*>) created as P else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Detaches the view before destroying the presenter, and both before the activity's own
        // teardown.
        if (presenter != null) {
            presenter!!.detachView()
            presenter!!.onDestroy()
        }
        super.onDestroy()
    }
}
