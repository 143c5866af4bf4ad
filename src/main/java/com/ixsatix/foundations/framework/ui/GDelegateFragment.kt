/*
 * Base fragment that binds a DelegateManager and fixes the setup order. onCreate runs onPreLoad,
 * then the superclass, then initVMDelegate, initArguments and initDelegate. onCreateView inflates
 * getLayoutId into mRootView, and onViewCreated runs attachDelegateView, setupViews and setupData,
 * whose default calls bindViewModel. mActivity is held only between onAttach and onDetach, and
 * postUI, postDelay and runOnUiThread all post to one UIHandler.
 */
package com.ixsatix.foundations.framework.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.IxsatixFragment
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import delegate.DelegateHost
import handler.UIHandler

/**
 * 封装代理的Fragment
 */
abstract class GDelegateFragment : IxsatixFragment(), DelegateHost {

    @JvmField
    protected var mActivity: FragmentActivity? = null
    protected var mRootView: View? = null
    protected var mHandler: UIHandler = UIHandler(this)

    /**
     * 代理与当前UI绑定的，是唯一的
     */
    protected val mDelegateManager: DelegateManager by lazy {
        DelegateManager.ofFragment(this)
    }


    /** 绑定指定VM为DM属性 */
    open fun initVMDelegate() {}

    /** 初始化Delegate */
    @CallSuper
    open fun initDelegate(delegateManager: DelegateManager) {}

    open fun attachDelegateView() {
        // 特殊需求，需要时重写
        mDelegateManager.attachView(mRootView)
    }

    /**
     * Returns the application context rather than the host activity, so it carries no activity
     * theme.
     */
    override fun getAppContext(): Context {
        return IxsatixApplication.getContext()
    }

    override fun getContext(): Context? {
       // Returns the host context while attached and null when detached,
       // so themed or activity-scoped lookups through getContext use the activity.
       return super.getContext()
    }

    /**
     * Null before onAttach and after onDetach.
     */
    override fun getTheActivity(): FragmentActivity? {
        return mActivity
    }

    open fun getTheFragment(): Fragment {
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    override fun postUI(action: Runnable) {
        mHandler.post(action)
    }

    open fun postDelay(action: Runnable, delay: Long) {
        mHandler.postDelayed(action, delay)
    }

    protected fun runOnUiThread(runnable: Runnable) {
        mHandler.post(runnable)
    }

    //<editor-fold desc="Fragment生命周期">
    override fun onCreate(savedInstanceState: Bundle?) {
        // onPreLoad runs before the superclass onCreate, and the three init hooks run after it in
        // this fixed order.
        onPreLoad()
        super.onCreate(savedInstanceState)

        //开始设置VM
        initVMDelegate()
        // 初始化参数
        initArguments()
        // 初始化Delegate
        initDelegate(mDelegateManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 重写方法进行标记绑定差异化View
        attachDelegateView()
        // setupViews gets mRootView rather than the view argument, and it is skipped when
        // mRootView is null, for example when a subclass overrides onCreateView without setting
        // it.
        mRootView?.let {
            setupViews(it)
        }
        // Runs on every view creation, so it repeats whenever the view is recreated, for example
        // on return from the back stack.
        setupData()
    }


    fun <T : View?> findViewById( @IdRes id: Int): T? {
        // An id of -1 yields null, as does any lookup before onCreateView has set mRootView; the
        // unchecked cast to T fails only where the result is used.
        if (id ==  -1) {
            return null
        }
        return if (mRootView != null) {
            mRootView!!.findViewById(id)
        } else null
    }

    /**
     * 数据懒加载
     */
    protected open fun setupData() { bindViewModel() }

    /**
     * ViewModel绑定LiveData
     */
    protected open fun bindViewModel() {}

    /**
     * 布局ID配置
     * @return LayoutId
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 可以进行ViewBinding初始化
     * @param rootView rootView
     */
    protected abstract fun setupViews(rootView: View)

    /**
     * 初始化参数
     */
    open fun initArguments() {}

    /**
     * 添加预加载
     */
    open fun onPreLoad() {
    }

    /**
     * 获取rootView
     */
    fun getRootView(): View? {
        return mRootView
    }
}
