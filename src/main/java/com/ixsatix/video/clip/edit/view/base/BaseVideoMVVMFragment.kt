/*
 * A base fragment that builds its view binding and ViewModel from the subclass's generic type
 * arguments by reflection. `onCreate` must find a VideoFragmentConfig, because `createViewModel`
 * reads its sharing settings. `onCreateView` inflates the binding through the binding class's
 * static inflate method and creates the ViewModel only once. `binding` is valid only between
 * onCreateView and onDestroyView.
 */
package com.ixsatix.video.clip.edit.view.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import fragmentconfig.configuration
import app.common.log.AppLogger as Logger
import java.lang.reflect.ParameterizedType

abstract class BaseVideoMVVMFragment<VM : ViewModel, Binding : ViewBinding>(
    @LayoutRes open val layoutId: Int
) : Fragment(layoutId) {

    /**
     * 通过解析当前类的泛型参数,返回相应的类型实例
     *
     * @param cnt   当前函数依赖的泛型参数的个数
     * @param index 期待当前泛型参数的位置
     */
    private fun <T> findFragmentBaseTypes(cnt: Int = 2, index: Int): Class<T>? {
        // Walks up at most 10 classes. At each class whose generic superclass is parameterized, it
        // takes the type argument at `index`, clamped to the last one. For example, with `Foo :
        // BaseVideoLazyFragment<MyVM, MyBinding>`, index 1 gives MyBinding. Arguments that are
        // type variables, not classes, are skipped and the walk continues upward.
        try {
            var current: Class<*> = this::class.java
            var level = 0
            while (level < 10) {
                if (current.genericSuperclass is ParameterizedType) {
                    val pt = current.genericSuperclass as ParameterizedType
                    if (pt.actualTypeArguments.isNotEmpty()) {
                        // With a single type argument and index 1, realIndex is 0. That class then
                        // matches only if it is also a ViewBinding.
                        val realIndex = Math.min(pt.actualTypeArguments.size - 1, index)
                        val pt1 = pt.actualTypeArguments[realIndex]
                        if (pt1 is Class<*>) {
                            // Only index 0 (a ViewModel type) or index 1 (a ViewBinding type) can
                            // match. `cnt` is used only in the error log.
                            if (index == 0 && ViewModel::class.java.isAssignableFrom(
                                    pt1
                                )
                            ) {
                                return pt1 as Class<T>
                            }
                            if (index == 1 && ViewBinding::class.java.isAssignableFrom(
                                    pt1
                                )
                            ) {
                                return pt1 as Class<T>
                            }
                        }
                    }
                }
                // Past Object the superclass is null and this cast throws. The catch below turns
                // that into a null result.
                current = current.superclass as Class<*>
                level += 1
            }
            return null
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "error happens in findFragmentBaseTypes cnt=" + cnt + " index=" + index + " --> " + Log.getStackTraceString(
                    e
                )
            )
        }
        return null
    }


    /**
     * Set in onCreate from the global `configuration` unless it is already initialized.
     */
    protected lateinit var config: VideoFragmentConfig
    /**
     * Created once in onCreateView and kept across view recreation.
     */
    lateinit var viewModel: VM
        protected set

    @Suppress("LeakingThis")
    private var _binding: Binding? = null

    /**
     * Throws outside the onCreateView to onDestroyView window.
     */
    val binding: Binding
        get() = _binding
            ?: throw RuntimeException("Error Fetching BindingView in Video Base Fragment Make sure you fetch the BindingView in between [OnViewCreated] <-> [OnViewDestroyed]")

    companion object {
        private const val TAG = "BaseVideoFragment"
    }

    private fun genBindingView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            /* 尝试去解析VB参数类型并初始化预留的界面 */
            val bindingClz = findFragmentBaseTypes<Binding>(index = 1)
            Logger.info(TAG, "[genBindingView] bindingView parameterName:" + bindingClz?.name)
            if (bindingClz != null) {
                // Looks up the static inflate(LayoutInflater, ViewGroup, boolean) method on the
                // binding class. It is invoked with a null receiver, and false leaves attaching
                // the root to the fragment framework.
                val method = bindingClz.getDeclaredMethod(
                    "inflate", LayoutInflater::class.java, ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                _binding = method.invoke(
                    null, inflater,
                    container, false
                ) as Binding
            }

        } catch (e: Exception) {
            Logger.error(TAG, "error happens in genBindingView --> " + e.message)
        }

        // Null when no binding class was found or inflation failed, which leaves the fragment
        // without a view.
        return _binding?.root
    }

    protected open fun getViewModelFactory(): ViewModelProvider.Factory? {
        return null
    }

    protected open fun createViewModel(): VM {
        // A shared model is scoped to the configured store owner, or else to the host activity, so
        // fragments on that owner get the same instance. Otherwise it is scoped to this fragment.
        val tag: ViewModelStoreOwner = if (config.data.isShareViewModel()) {
            config.data.viewModelStoreOwner ?: requireActivity()
        } else this
        val factory = getViewModelFactory()
        val viewModelClz = findFragmentBaseTypes<VM>(index = 0)
        Logger.info(TAG, "[createViewModel] ViewModel parameterName:" + viewModelClz?.name)
        return if (factory != null) {
            // Throws if the ViewModel type could not be resolved from the generics.
            ViewModelProvider(tag, factory).get(viewModelClz!!)
        } else {
            ViewModelProvider(tag).get(viewModelClz!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when neither an existing config nor the global `configuration` is available.
        if (!::config.isInitialized) {
            config =
                configuration ?: throw RuntimeException(
                    "you need to setup VideoFragmentConfig before you launch the target Fragment"
                )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "onCreateView")
        // Uses the fragment's own `layoutInflater` property, not the `inflater` parameter.
        val binding = genBindingView(layoutInflater, container, savedInstanceState)
        if (!::viewModel.isInitialized) {
            viewModel = createViewModel()
        }
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
    }

    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView")
        super.onDestroyView()
        // Cleared after super so that `binding` throws until the next onCreateView.
        _binding = null
    }


}
