package com.ixsatix.foundations.framework.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import delegate.DelegateHost
import handler.UIHandler

/**
 * 封装代理的Activity
 */
abstract class GDelegateActivity : IxsatixActivity(), DelegateHost {

    /**
     * Created with the activity itself, at construction time.
     */
    private var handler = UIHandler(this)
    /**
     * 与当前UI绑定的代理Manager
     */
    protected val delegateManager: DelegateManager by lazy {
        DelegateManager.ofActivity(this)
    }

    /**
     * rootView
     */
    private var rootView: View? = null

    override fun initView() {

    }

    override fun getAppContext(): Context {
        return applicationContext
    }

    /**
     * Arguments and ViewModel are set up before the delegates that may use them, and views are
     * attached last.
     */
    override fun initData() {
        // 初始化参数
        initArguments()
        // 初始化ViewModel及其获取数据的代理
        initDelegateViewModel()
        // 初始化Delegate
        initDelegate(delegateManager)
        //绑定View
        if (rootView == null) {
            // Falls back to the decor view when neither setContentView(View) nor setRootView has
            // set a root; the layout-id overload of setContentView does not set one.
            delegateManager.attachView(window.decorView)
        } else {
            delegateManager.attachView(rootView)
        }

    }

    open fun initArguments() {}
    open fun initDelegateViewModel() {}
    open fun initDelegate(delegateManager: DelegateManager) {}

    /**
     * 必须放置最上
     */
    open fun onPreLoad() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so anything it sets is already in place during the base
        // class setup.
        onPreLoad()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 获取当前线程运行到主线程中
     *
     * @param action action
     */
    override fun postUI(action: Runnable) {
        handler.post(action)
    }

    override fun getTheActivity(): FragmentActivity {
        return this
    }


    override fun setContentView(view: View?) {
        super.setContentView(view)
        // Keeps the given view so initData attaches delegates to it instead of the decor view.
        rootView = view
    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView
    }
}
