package com.ixsatix.flutter.platformview

import android.content.Context
import android.content.MutableContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixsatix.webcontainer.fragment.WebContainerFragment

class WebContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 先懒加载一个 FrameLayout 用于放 Fragment
    private val containerView by lazy { createContainerLayout(context) }

    private var fragment: WebContainerFragment? = null
    private var fragmentManager: FragmentManager? = null

    /**
     * The container is attached at construction, so its id is in the hierarchy before replace()
     * targets it.
     */
    init {
        addView(containerView)
    }

    fun canGoBack(): Boolean {
        return fragment?.canGoBack() ?: false
    }

    fun canGoForward(): Boolean {
        return fragment?.canGoForward() ?: false
    }

    /**
     * Delegates to the fragment's back handling. Without a fragment nothing happens.
     */
    fun goBack() {
        fragment?.onBackPressed()
    }

    fun goForward() {
        fragment?.goForward()
    }

    fun loadUrl(
        url: String,
        title: String? = null,
        showTitle: Boolean = false,
        onWebContainerListener: WebContainerFragment.Companion.WebContainerListener? = null,
        customKeyboard: Boolean = false,
        backgroundColor: Int? = null
    ) {
        // The context may be a MutableContextWrapper around the activity. Without a
        // FragmentActivity the load is skipped and no fragment is created.
        val activity = (context as? FragmentActivity)
            ?: (context as? MutableContextWrapper)?.baseContext as? FragmentActivity
            ?: return

        // Each call creates a new fragment that replaces whatever the container holds.
        fragment = WebContainerFragment.createInstance(
            url,
            title,
            showTitle,
            customKeyboard = customKeyboard,
            backgroundColor = backgroundColor
        )
        fragment?.onWebContainerListener = onWebContainerListener
        val fragment = fragment ?: return
        fragmentManager = activity.supportFragmentManager
        // commitAllowingStateLoss lets this commit after the activity state is saved. The change
        // is then not restored with that state.
        fragmentManager
            ?.beginTransaction()
            ?.replace(containerView.id, fragment)
            ?.commitAllowingStateLoss()
    }

    fun getTitle(): String? {
        return fragment?.getTitle()
    }

    /**
     * The fields are cleared first, so later calls see no fragment. The listener is detached, and
     * removal is skipped once the manager is destroyed.
     */
    fun removeFragment() {
        val fragment = this.fragment
        this.fragment = null
        fragment?.onWebContainerListener = null

        val fragmentManager = this.fragmentManager
        this.fragmentManager = null
        if (fragment != null && fragmentManager != null && fragmentManager.isDestroyed == false) {
            fragmentManager
                ?.beginTransaction()
                ?.remove(fragment)
                ?.commitAllowingStateLoss()
        }
    }

    fun refresh() {
        fragment?.webRefresh()
    }

    companion object {
        // 这里动态创建 FrameLayout，并生成新的 id
        private fun createContainerLayout(context: Context): FrameLayout {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return FrameLayout(context).apply {
                layoutParams = params
                // A generated id keeps several WebContainerViews in one activity from targeting
                // the same container in replace().
                id = View.generateViewId()
            }
        }
    }
}
