/*
 * Base for simple fragments that serve as their own MvpView, paired with a nested presenter typed
 * to this fragment.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.mvp

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment

import mvp.MvpView

abstract class EasyMvpFragment : ImageMarkBaseFragment<EasyMvpFragment, EasyMvpFragment.Presenter<EasyMvpFragment>>(), MvpView {

    class Presenter<V : EasyMvpFragment> : PhotoEditBasePresenter<V>()
}
