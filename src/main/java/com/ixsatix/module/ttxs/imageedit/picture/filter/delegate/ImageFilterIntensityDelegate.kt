/*
 * Drives the filter intensity seek bar of the image filter menu. Each time the view model's
 * loading-visible live data emits, it shows the bar and sets its position from the selected
 * element's filter info, and slider changes are written back into that filter info. While the user
 * drags, progress values pass through a per-drag subject throttled to 50 ms and only refresh the
 * element, while releasing the thumb commits it. The switch button commits either zero or the
 * current progress. Intensity is stored as progress divided by 100, so a progress of 80 becomes
 * 0.8f.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import android.view.View
import android.view.ViewGroup
import com.ixsatix.foundations.framework.ext.dpToPx
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.imageedit.view.GDIndicatorSeekBar
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.warkiz.widget.IndicatorSeekBar
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import app.common.log.AppLogger as Logger
import java.util.concurrent.TimeUnit

class ImageFilterIntensityDelegate(private val fragment: ImageFilterMenuFragment,viewModel: ImageFilterViewModel):
    PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment,viewModel){

    companion object {
        private const val TAG = "ImageFilterIntensityDelegate"
    }

    override fun onCreate() {
        super.onCreate()
        registerObservers()
        bindSeekBar()
    }
    private fun bindSeekBar(){
        getBinding().sbImageFilter.findViewById<ViewGroup>(R.id.ll_root)
            .setPadding(0, 0, 20.dpToPx(), 0)
        getBinding().sbImageFilter.setListener(object : GDIndicatorSeekBar.SeekListener {
            // A new subject is created at each start of tracking and cleared at stop, so progress
            // changes outside a drag are not forwarded.
            private var mObservable:PublishSubject<Int>?=null

            override fun onStopTracking(seekBar: IndicatorSeekBar) {
                Logger.log(TAG, "onStopTrackingTouch")
                // The released progress is applied directly with commit = true, so the committed
                // value is the exact final position rather than a throttled sample.
                applyIntensity(seekBar.progress, commit = true)
                mObservable?.onComplete()
                mObservable=null
            }

            override fun onStartTracking(seekBar: IndicatorSeekBar) {
                // Replaces any earlier subject, so the subscription below belongs to this drag
                // only.
                mObservable= PublishSubject.create()
                // Progress changes while dragging are throttled before they reach the editor
                mObservable?.throttleLatest(50, TimeUnit.MILLISECONDS,true)
                    ?.subscribeOn(AndroidSchedulers.mainThread())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {

                        }
                        override fun onNext(t: Any) {
                            // Throttled drag values only refresh the element. The cast holds
                            // because only Int progress is pushed into the subject.
                            this@ImageFilterIntensityDelegate.applyIntensity(t as Int, commit = false)
                        }

                        override fun onError(e: Throwable) {
                            Logger.log(TAG, "onStartTrackingTouch onError")
                        }

                        override fun onComplete() {
                            Logger.log(TAG, "onStartTrackingTouch onComplete")
                        }
                    })
            }
            override fun onProgressChanged(seekBar: IndicatorSeekBar, progress: Int, fromUserTouch: Boolean) {
                // Only emitted while a tracking session has created the subject
                mObservable?.onNext(progress)
            }

            override fun onSwitchDown(view: View) {
                Logger.log(TAG, "onSwitchDown")
                // Switching down commits zero intensity but leaves the slider position alone, so
                // switching up can restore the intensity from getProgress.
                commitIntensity(0)
            }

            override fun onSwitchUp(view: View) {
                Logger.log(TAG, "onSwitchUp")
                commitIntensity(getBinding().sbImageFilter.getProgress())
            }
        })
    }


    /**
     * Resolved on first use, so the fragment must already have a current editor when the first
     * slider or switch event arrives.
     */
    private val editor: PainterEditor by lazy { fragment.getCurrentEditor() }
    private val editorManager: EditorManager? by lazy { fragment.editorManager }

    private fun syncMenuFromElement() {
        // With no element, or one without the filter feature, the bar keeps its current visibility
        // and progress.
        val element = fragment.currentEditElement ?: return
        val filter = element as? IFilterInfoFeature ?: return
        if (filter.hasFilterInfo()) {
            setVisibilityValue(View.VISIBLE)
            // A missing filter info or intensity shows 80, from 0.8f * 100; an intensity of 0.5f
            // shows 50.
            setProgressValue(((filter.getFilterInfo()?.intensity?:0.8f) * 100).toInt())
        } else {
            setVisibilityValue(View.GONE)
        }
    }

    private fun registerObservers(){
        // Any emission, whatever its value, resyncs the bar from the current element.
        getViewModel()
            .getLoadingVisibleLiveData()
            .observe(fragment,{ syncMenuFromElement() })
    }

    private fun setProgressValue(progress: Int) {
        getBinding().sbImageFilter.setProgress(progress)
    }
    private fun setVisibilityValue(visibility:Int) {
        getBinding().sbImageFilter.visibility=visibility
    }

    /**
     * Unlike applyIntensity, this accepts any element with the filter feature, only refreshes it,
     * and does not notify the editor manager.
     */
    private fun commitIntensity(progress: Int) {
        val element = fragment.currentEditElement ?: return
        val filter = element as? IFilterInfoFeature?:return
        filter.getFilterInfo()?.intensity = progress / 100f
        editor.refreshElement(element)
    }

    // Only image boxes and backgrounds take the intensity; commit marks the final value of a drag
    private fun applyIntensity(progress: Int, commit: Boolean) {
        val element = fragment.currentEditElement ?: return
        val filter = element as? IFilterInfoFeature?:return

        if (element !is ImageBoxElementModel && element !is BackgroundElementModel) return
        filter.getFilterInfo()?.intensity = progress / 100f
        // The manager is notified with the painter info's identify before the editor redraws or
        // commits the element.
        editorManager?.notifyElementChanged(editor.getPainterInfo().identify, element)

        if (commit) {
            editor.commitElement(element)
        } else {
            editor.refreshElement(element)
        }
    }

}
