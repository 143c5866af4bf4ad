/*
 * Freezes an editing screen's touch input while a status listener reports the full state, then
 * restores it. onFull walks every view under the window's decor view, skips the protected ids, and
 * swaps each click, long-click, list-item or adapter-item listener for one that only shows the
 * full alert. It keeps the replaced listener in a per-kind map keyed by the view. onRecovered
 * walks the tree again and puts the stored originals back. The maps are kept across freeze cycles
 * and emptied only when the activity is destroyed.
 */
package com.ixsatix.video.clip.edit.service

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import androidx.core.view.allViews
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import capability.AnimationCapability
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsatix.module.tools.base.service.DAMBusinessService
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 编辑页控件点击事件代理管理
 */
class VideoEditorFrozeManager(val activity: FragmentActivity, val viewModel: EditViewModel) :
    DAMBusinessService.DamStatusListener {

    /**
     * Views whose id is in this list are neither wrapped nor restored, so they keep working while
     * frozen. The filter checks each view's own id, so children of these views are still wrapped.
     */
    private val protectedViewIds = listOf<Int>(
        R.id.saveButton,
        R.id.backButton,
        R.id.guideLayout,
        R.id.exportTypeButton,
        R.id.tipsContainer,
    )

    /**
     * Typed as Any because the value is read by reflection from the view's listener record.
     * Entries are overwritten on each new wrap and are not removed on restore.
     */
    private val originalClickListeners = mutableMapOf<View, Any>()
    private val originalLongClickListeners = mutableMapOf<View, Any>()
    private val originalItemClickListeners = mutableMapOf<View, AdapterView.OnItemClickListener>()
    private val originalItemLongClickListeners = mutableMapOf<View, AdapterView.OnItemLongClickListener>()
    private val originalAdapterClickListeners = mutableMapOf<View, BaseQuickAdapter.OnItemClickListener>()
    private val originalAdapterLongClickListeners = mutableMapOf<View, BaseQuickAdapter.OnItemLongClickListener>()

    /**
     * Drops every stored view and listener when the activity is destroyed. The maps hold strong
     * references to views, so without this they would stay reachable for as long as this manager
     * is.
     */
    init {
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        originalClickListeners.clear()
                        originalLongClickListeners.clear()
                        originalItemClickListeners.clear()
                        originalItemLongClickListeners.clear()
                        originalAdapterClickListeners.clear()
                        originalAdapterLongClickListeners.clear()
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * 重新绑定 AbsListView 点击事件
     */
    private fun restoreListViewListeners( view: AbsListView ) {

        // A list with no stored entry was never wrapped, so it is left untouched.
        val originalItemClickListener = originalItemClickListeners[view]
        val originalItemLongClickListener = originalItemLongClickListeners[view]
        if (originalItemClickListener != null) {
            view.onItemClickListener = originalItemClickListener
        }
        if (originalItemLongClickListener != null) {
            view.onItemLongClickListener = originalItemLongClickListener
        }
    }


    /**
     * 重新绑定view 点击事件
     */
    private fun restoreAllListeners() {
        // The same collection and filter as proxyAllListeners is used, so restore covers the same
        // views that were wrapped. A view added after the freeze has no stored entry and stays
        // unchanged.
        val rootView = activity.window.decorView
        val views = collectViews(rootView)
        // 保护不需要代理
        restoreViewListeners(views.filter { view -> !protectedViewIds.contains(view.id) }.toSet())
    }

    /**
     * 重新绑定 RecyclerView 点击事件
     */
    private fun restoreRecyclerListeners( view: RecyclerView ) {

        // 处理 RecyclerView 的点击事件
        val adapter = view.adapter
        // Adapters that are not BaseQuickAdapter were never wrapped, so there is nothing to
        // restore. The stored listener is set on whichever adapter the RecyclerView holds now.
        if (adapter is BaseQuickAdapter<*, *>) {
            val originalAdapterClickListener = originalAdapterClickListeners[view]
            if (originalAdapterClickListener != null) {
                adapter.setOnItemClickListener(originalAdapterClickListener)
            }
            val originalAdapterLongClickListener = originalAdapterLongClickListeners[view]
            if (originalAdapterLongClickListener != null) {
                adapter.setOnItemLongClickListener(originalAdapterLongClickListener)
            }
        }
    }

    /**
     * 重新绑定view 点击事件
     */
    private fun restoreViewListeners(views: Set<View>) {
        // The branch order matters. AbsListView and RecyclerView are also ViewGroups, so they are
        // handled by their item listeners before the plain-view case would act on their own click
        // fields.
        for (view in views) {
            // 处理 ListView 的点击事件
            when(view) {
                is AbsListView -> {
                    restoreListViewListeners( view )
                }
                is RecyclerView -> {
                    restoreRecyclerListeners( view )
                }
                else -> {
                    removeViewClickListenerProxy(view)
                }
            }
        }
    }

    private fun showFullAlert() {
        ShadowManager.getDAMBridge().showFullAlertIfNeeded()
    }

    /**
     * 退出操作
     */
    private fun runExitActions() {
        // The two checks are independent. An activity of neither type only gets its animation
        // capability released.
        if (activity is EditActivity) {
            activity.removeAllFragments()
        }
        if (activity is TemplateActivity) {
            activity.clearChildFragments()
        }
        AnimationCapability.release(activity)
    }

    /**
     * Reads the view's listener record through the hidden getListenerInfo method, then swaps its
     * mOnClickListener and mOnLongClickListener fields for dynamic proxies. If the record is null,
     * or a field holds no listener, that part is skipped. Any reflection exception is printed and
     * stops the work for this view. For example, if the long-click field cannot be found, a click
     * proxy already installed stays in place.
     */
    private fun proxyViewClickListener(view: View) {
        try {
            val view_Class = Class.forName("android.view.View")
            val listenerInfoMethod = view_Class.getDeclaredMethod("getListenerInfo")
            listenerInfoMethod.isAccessible = true
            val viewListenerInfo = listenerInfoMethod.invoke(view)
            viewListenerInfo?.let { it ->
                val listenerInfo_Class = Class.forName("android.view.View\$ListenerInfo")
                // 获取并设置单击监听器代理
                val mOnClickListenerField = listenerInfo_Class.getDeclaredField("mOnClickListener")
                mOnClickListenerField.isAccessible = true
                // 保存原始的 OnClickListener
                val mOnClickListener = mOnClickListenerField.get(it)
                // The check stops a proxy from being wrapped again. If onFull runs twice without a
                // recovery, the second pass sees the ClickProxyHandler proxy and skips it, so the
                // map still holds the real listener and not a proxy.
                mOnClickListener?.let { listener ->
                    if (!(Proxy.isProxyClass(listener.javaClass) && Proxy.getInvocationHandler(listener) is ClickProxyHandler)) {
                        // The dynamic proxy implements View.OnClickListener, so
                        // it can be stored in the listener field. Calls whose method name contains
                        // "click" show the alert instead of reaching the original.
                        mOnClickListenerField[it] =
                            Proxy.newProxyInstance(
                                listener::class.java.classLoader,
                                arrayOf(View.OnClickListener::class.java),
                                ClickProxyHandler(listener)
                            )
                        // The original is saved only after its proxy is installed. A view whose
                        // field could not be set has no entry and is skipped on restore.
                        originalClickListeners[view] = listener
                    }
                }
                // 获取并设置长按监听器代理
                val mOnLongClickListenerField = listenerInfo_Class.getDeclaredField("mOnLongClickListener")
                mOnLongClickListenerField.isAccessible = true
                // 保存原始的 OnLongClickListener
                val mOnLongClickListener = mOnLongClickListenerField.get(it)
                mOnLongClickListener?.let { listener ->
                    if (!(Proxy.isProxyClass(listener.javaClass) && Proxy.getInvocationHandler(listener) is LongClickProxyHandler)) {
                        mOnLongClickListenerField.set(
                            it,
                            Proxy.newProxyInstance(
                                listener::class.java.classLoader,
                                arrayOf(View.OnLongClickListener::class.java),
                                LongClickProxyHandler(listener)
                            )
                        )
                        originalLongClickListeners[view] = listener
                    }
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an empty list when the root is not a ViewGroup. Otherwise allViews yields the root
     * itself and every descendant, flattened in one list.
     */
    private fun collectViews(root: View): List<View> {
        val views = mutableListOf<View>()
        if (root is ViewGroup) {
            for (view in root.allViews) {
                views.add(view)
            }
        }
        return views
    }

    /**
     * 重新绑定view 点击事件
     */
    private fun removeViewClickListenerProxy(view: View) {
        // Writes the stored originals back into the listener record through the same reflection
        // path. A view with no stored entry keeps its current listener, so views that were never
        // wrapped are unaffected.
        try {
            val view_Class = Class.forName("android.view.View")
            val listenerInfoMethod = view_Class.getDeclaredMethod("getListenerInfo")
            listenerInfoMethod.isAccessible = true
            val viewListenerInfo = listenerInfoMethod.invoke(view)
            viewListenerInfo?.let { it ->
                val listenerInfo_Class = Class.forName("android.view.View\$ListenerInfo")
                // 获取单击监听器字段
                val mOnClickListenerField = listenerInfo_Class.getDeclaredField("mOnClickListener")
                mOnClickListenerField.isAccessible = true
                // 恢复原始的 OnClickListener
                val mOnClickListener = originalClickListeners[view]
                mOnClickListener?.let { listener ->
                    mOnClickListenerField[it] = listener
                }
                // 获取长按监听器字段
                val mOnLongClickListenerField = listenerInfo_Class.getDeclaredField("mOnLongClickListener")
                mOnLongClickListenerField.isAccessible = true
                // 恢复原始的 OnLongClickListener
                val mOnLongClickListener = originalLongClickListeners[view]
                mOnLongClickListener?.let { listener ->
                    mOnLongClickListenerField[it] = listener
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun proxyAllListeners() {
        val rootView = activity.window.decorView
        val views = collectViews(rootView)
        // 保护不需要代理
        proxyViewListeners(views.filter { view -> !protectedViewIds.contains(view.id) }.toSet())
    }

    /**
     * ListView 控件点击事件代理
     */
    private fun proxyListViewListeners(view: AbsListView) {
        val currentItemClickListener = view.onItemClickListener
        val currentItemLongClickListener = view.onItemLongClickListener

        // The single shared itemClickProxy instance is what lets this check spot a list that is
        // already wrapped. Without it, a second freeze would save the proxy as the original.
        if (currentItemClickListener != null && currentItemClickListener != itemClickProxy ) {
            view.onItemClickListener =itemClickProxy
            originalItemClickListeners[view] = currentItemClickListener
        }
        if (currentItemLongClickListener != null && currentItemLongClickListener != itemLongClickProxy )  {
            view.onItemLongClickListener = itemLongClickProxy
            originalItemLongClickListeners[view] = currentItemLongClickListener
        }
    }

    /**
     * These are created once per manager. A list click shows the alert, and a long click also
     * returns true so the event counts as handled.
     */
    private val itemClickProxy = AdapterView.OnItemClickListener { _, _, _, _ -> showFullAlert() }
    private val itemLongClickProxy = AdapterView.OnItemLongClickListener { _, _, _, _ ->
        showFullAlert()
        true
    }

    /**
     * RecyclerView 控件点击事件代理
     */
    private fun proxyRecyclerListeners( view: RecyclerView ) {

        val recyclerViewAdapter = view.adapter
        // These alert listeners are made again on each call. Every instance comes from the same
        // lambda expression, so they share one class, and the javaClass checks below use that to
        // see that an adapter already holds one.
        val originalAdapterClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->
            showFullAlert()
        }
        val originalAdapterLongClickListener = BaseQuickAdapter.OnItemLongClickListener { _, _, _ ->
            showFullAlert()
            true
        }

        if (recyclerViewAdapter is BaseQuickAdapter<*, *>) {
            val currentItemClickListener = recyclerViewAdapter.onItemClickListener
            // The real listener is saved before the alert listener replaces it, so a later restore
            // can bring it back.
            if (currentItemClickListener != null && currentItemClickListener.javaClass != originalAdapterClickListener.javaClass) {  // 可能为空，nullable
                originalAdapterClickListeners[view] = currentItemClickListener

                recyclerViewAdapter.setOnItemClickListener(originalAdapterClickListener)
            }
            val currentItemLongClickListener = recyclerViewAdapter.onItemLongClickListener
            if (currentItemLongClickListener != null && currentItemLongClickListener.javaClass != originalAdapterLongClickListener.javaClass) {  // 可能为空，nullable
                originalAdapterLongClickListeners[view] = currentItemLongClickListener
                recyclerViewAdapter.setOnItemLongClickListener(originalAdapterLongClickListener)
            }
        }
    }

    /**
     * view 点击事件代理
     */
    private fun proxyViewListeners(views: Set<View>) {
        for (view in views) {
            // 处理 ListView 的点击事件
            when(view) {
                is AbsListView -> {
                    proxyListViewListeners( view )
                }
                is RecyclerView -> {
                    proxyRecyclerListeners( view )
                }
                else -> {
                    proxyViewClickListener(view)
                }
            }
        }
    }

    // 进入冻结状态
    override fun onFull() {
        // The block runs only once the activity is at least STARTED, so a freeze reported while it
        // is in the background takes effect when it returns. Because listeners are wrapped before
        // the mode change and the exit actions, any view or listener attached after
        // proxyAllListeners returns stays active.
        activity.lifecycleScope.launchWhenStarted {
            // 暂停
            viewModel.playerViewModel.pause()

            // 代理所有点击事件
            proxyAllListeners()
            // 退出当前模式
            if (activity is EditActivity) {
                activity.changeEditMode(EditViewModel.EditMode.NORMAL)
            }
            // 取消元素选项
            viewModel.currentElement = null
            // 退出操作
            runExitActions()
        }
    }

    // 退出冻结状态
    override fun onRecovered() {
        // 重新绑定所以点击事件
        activity.lifecycleScope.launchWhenStarted {
            // Only listeners are restored. The paused player, the edit mode and the cleared
            // current element are left as onFull set them.
            restoreAllListeners()
        }
    }

    /**
     * The proxy implements only View.OnClickListener, so onClick matches the click test: it shows
     * the alert and returns null for the void call. The Object methods the proxy also routes here,
     * such as equals, hashCode and toString, do not contain "click", so they are forwarded to the
     * wrapped listener.
     */
    private class ClickProxyHandler (private val target: Any) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method?, args: Array<out Any?>?): Any? {
            // 拦截特定的方法，例如 onClick
            if (method?.name?.contains("click", ignoreCase = true) == true) {
                ShadowManager.getDAMBridge().showFullAlertIfNeeded()
                return null
            } else {
                // 其他方法调用转发到原始监听器
                return if (args.isNullOrEmpty()) {
                    method?.invoke(target)
                } else {
                    method?.invoke(target, *args)
                }
            }
        }
    }

    /**
     * This works like ClickProxyHandler, but onLongClick returns true, which reports the long
     * press as handled so the view takes no further action for it.
     */
    private class LongClickProxyHandler (private val target: Any) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method?, args: Array<out Any?>?): Any? {
            // 拦截特定的方法，例如 onLongClick
            if (method?.name?.contains("click", ignoreCase = true) == true) {
                ShadowManager.getDAMBridge().showFullAlertIfNeeded()
                return true
            } else {
                // 其他方法调用转发到原始监听器
                return if (args.isNullOrEmpty()) {
                    method?.invoke(target)
                } else {
                    method?.invoke(target, *args)
                }
            }
        }
    }
}
