/*
 * Tests how GDelegateActivity and GDelegateFragment drive their delegates. EditorScreen sets its
 * own content view inside getLayoutId and registers a TitleDelegate and a DataDelegate. Both log
 * each lifecycle callback into the screen's calls list, so the test can check the order in which
 * the base class calls them. Panel is a fragment whose TitleDelegate looks up android.R.id.text1
 * in the fragment's layout. Only TitleDelegate records initView, where it finds its view.
 */
package com.ixsatix.foundations.framework.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GDelegateActivityTest {

    @Test
    fun delegatesAreSetUpOnTheContentViewAndFollowTheScreen() {
        // setup takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(EditorScreen::class.java).setup()
        val screen = controller.get()
        // The delegate holds the very TextView the screen added, so initView runs after the
        // content view is set.
        assertSame(screen.titleText, screen.titleDelegate.titleView)
        // At each step the delegates run in the order they were added, title before data.
        assertEquals(listOf("title:onCreate", "data:onCreate", "title:initView", "title:bindViewModel", "data:bindViewModel", "title:initData", "data:initData", "title:onResume", "data:onResume"), screen.calls)

        screen.calls.clear()
        // Neither delegate records onStop, so stop adds no entry.
        controller.pause().stop().destroy()
        assertEquals(listOf("title:onPause", "data:onPause", "title:onDestroy", "data:onDestroy"), screen.calls)
    }

    @Test
    fun aFragmentsDelegatesFindItsViews() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val panel = Panel()
        // commitNow attaches the fragment at once, so its view and delegates exist before the
        // checks.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        assertSame(panel.getRootView()!!.findViewById<View>(android.R.id.text1), panel.textDelegate.titleView)
        // The fragment's delegate reports the hosting activity as theActivity.
        assertSame(activity, panel.textDelegate.theActivity)
    }

    /** Sets its content from a view, as the editors' view-binding screens do. */
    class EditorScreen : GDelegateActivity() {
        /**
         * Both delegates share this list as their view model, so it shows the order of their calls
         * interleaved.
         */
        val calls = mutableListOf<String>()
        lateinit var titleText: TextView
        /**
         * Created on first access, which comes from initDelegate.
         */
        val titleDelegate by lazy { TitleDelegate(this, calls) }

        override fun getLayoutId(): Int {
            // The theme and the content view are set here directly, and 0 is returned as the
            // layout id.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            titleText = TextView(this).apply { id = TITLE_ID }
            setContentView(FrameLayout(this).apply { addView(titleText) })
            return 0
        }

        override fun initDelegate(delegateManager: DelegateManager) {
            delegateManager.addDelegate(titleDelegate)
            delegateManager.addDelegate(DataDelegate(this, calls))
        }
    }

    class Panel : GDelegateFragment() {
        val textDelegate by lazy { TitleDelegate(this, mutableListOf(), android.R.id.text1) }
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun setupViews(rootView: View) {}
        override fun initDelegate(delegateManager: DelegateManager) {
            delegateManager.addDelegate(textDelegate)
        }
    }

    class TitleDelegate : UIDelegate<MutableList<String>> {
        constructor(activity: Activity, calls: MutableList<String>) : super(activity, calls)
        /**
         * The fragment form takes the id to look up; the activity form keeps TITLE_ID.
         */
        constructor(fragment: Fragment, calls: MutableList<String>, id: Int) : super(fragment, calls) { viewId = id }

        /**
         * This initializer runs before the secondary constructor body, so the fragment
         * constructor's id replaces it.
         */
        private var viewId = TITLE_ID
        var titleView: TextView? = null

        override fun onCreate() { viewModel.add("title:onCreate") }
        override fun initView() {
            // Stays null if no view with viewId is found.
            titleView = findViewById(viewId)
            viewModel.add("title:initView")
        }
        override fun bindViewModel() { viewModel.add("title:bindViewModel") }
        override fun initData() { viewModel.add("title:initData") }
        override fun onResume() { viewModel.add("title:onResume") }
        override fun onPause() { viewModel.add("title:onPause") }
        override fun onDestroy() { viewModel.add("title:onDestroy") }
    }

    class DataDelegate(activity: Activity, calls: MutableList<String>) : ViewModelDelegate<MutableList<String>>(activity, calls) {
        override fun onCreate() { viewModel.add("data:onCreate") }
        override fun bindViewModel() { viewModel.add("data:bindViewModel") }
        override fun initData() { viewModel.add("data:initData") }
        override fun onResume() { viewModel.add("data:onResume") }
        override fun onPause() { viewModel.add("data:onPause") }
        override fun onDestroy() { viewModel.add("data:onDestroy") }
    }

    companion object {
        /**
         * The id given to EditorScreen's TextView, and the one TitleDelegate's activity form looks
         * up.
         */
        const val TITLE_ID = 0x7f0f0001
    }
}
