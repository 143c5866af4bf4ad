/*
 * Checks the photo-edit base layer: a fragment whose type arguments name its view model, binding,
 * view interface and presenter, plus two event LiveData types. The fragment is added with
 * commitNow so its presenter, binding and view model exist at once. It is then removed to show the
 * presenter letting go of it. The event test observes before posting and records every delivered
 * value, so it sees both what is dropped and what arrives.
 */
package com.ixsatix.module.photo.foundation.basic

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventNumberIntLiveData
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditViewBindingFragment
import mvp.MvpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoEditBaseLayerTest {

    /**
     * One method that returns a value, so a detached presenter's default answer can be checked.
     */
    interface PanelView : MvpView {
        fun showCount(count: Int): Int
    }

    class PanelPresenter : PhotoEditBasePresenter<PanelView>()

    class PanelViewModel : ViewModel()

    /**
     * Its static bind(View) has the same shape as in generated ViewBinding classes.
     */
    class PanelBinding(private val rootView: View) : ViewBinding {
        override fun getRoot(): View = rootView

        companion object {
            @JvmStatic
            fun bind(view: View) = PanelBinding(view)
        }
    }

    class PanelFragment : PhotoEditViewBindingFragment<PanelViewModel, PanelBinding, PanelView, PanelPresenter>(), PanelView {
        /**
         * A platform layout, so inflating needs none of the app's resources.
         */
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun setupViews(rootView: View) {}
        override fun showCount(count: Int) = count
    }

    @Test
    fun panelFragmentGetsItsPresenterBindingAndActivityScopedViewModelFromItsTypeArguments() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PanelFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val presenter = fragment.presenter!!
        // The presenter is attached to the fragment, which implements PanelView.
        assertSame(fragment, presenter.view)
        assertSame(fragment.getRootView(), fragment.vb.root)
        // The same instance the activity's own provider returns, so the view model is shared at
        // activity scope.
        assertSame(ViewModelProvider(activity)[PanelViewModel::class.java], fragment.vm)

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Detached: the presenter answers through a do-nothing view, not the gone fragment.
        assertNotSame(fragment, presenter.view)
        // The do-nothing view answers 0, the Int default, whatever the argument.
        assertEquals(0, presenter.view.showCount(5))
    }

    @Test
    fun eventLiveDataHandsObserversOnlyRealEvents() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<Any?>()
        val event = PhotoEventLiveData()
        val number = PhotoEventNumberIntLiveData()
        event.observe(activity, Observer { events.add(it) })
        number.observe(activity, Observer { events.add(it) })
        // Idling first shows that observing alone delivers nothing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.isEmpty())

        event.postEvent()
        number.postEvent(3)
        number.postEvent(-1)
        // postEvent delivers before any idle: the event gives true, 3 passes and -1 is dropped.
        assertEquals(listOf<Any?>(true, 3), events)
        assertNotNull(event.value)
    }
}
