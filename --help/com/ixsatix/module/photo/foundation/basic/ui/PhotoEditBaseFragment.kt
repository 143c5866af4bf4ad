package com.ixsatix.module.photo.foundation.basic.ui

import com.ixsatix.foundations.framework.ui.GDelegateFragment
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView
import com.ixsatix.module.photo.foundation.basic.mvp.PresenterFactory

abstract class PhotoEditBaseFragment<V : MvpView?, P : PhotoEditBasePresenter<V>?> : GDelegateFragment() {

    var presenter: P? = null
        protected set

    protected open fun createPresenter(): P? {
        // Any factory result that is not a PhotoEditBasePresenter gives null.
        val created = PresenterFactory.presenterFor(javaClass)
        @Suppress("UNCHECKED_CAST")
        return if (created is PhotoEditBasePresenter<*>) created as P else null
    }

    override fun onDestroy() {
        if (presenter != null) {
            presenter!!.detachView()
            presenter!!.onDestroy()
        }
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the activity reference once the fragment is detached.
        mActivity = null
    }

    override fun onPreLoad() {
        super.onPreLoad()
        presenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        presenter?.attachView((this as? MvpView) as V?)
    }
}
