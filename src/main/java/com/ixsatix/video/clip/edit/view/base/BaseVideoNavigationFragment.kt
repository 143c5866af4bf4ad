/*
 * Wraps a fragment's inflated layout in a ConstraintLayout root and stacks a FragmentContainerView
 * on top of it, so child panels can be shown over the fragment's own content. It also turns
 * fragment enter and exit animations into start and end calls on the host, which receives them
 * when the host context implements TransitionListener. When there is no loadable view animation,
 * those calls fire at once. In onResume it registers a back-press callback, but only when config
 * asks for it, and the callback routes presses to the overridable onBackPressed.
 */
package com.ixsatix.video.clip.edit.view.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import app.common.log.AppLogger as Logger

abstract class BaseVideoNavigationFragment<VM : ViewModel, Binding : ViewBinding>(@LayoutRes override val layoutId: Int) : BaseVideoMVVMFragment<VM, Binding>(layoutId) {

    /**
     * 监听进入退出动画起始结束
     */
    interface TransitionListener {
        /**
         * Called when an enter animation begins, or straight away when there is no usable
         * animation.
         */
        fun onEnterAnimationStart2(fragment: Fragment)
        fun onExitAnimationStart2(fragment: Fragment)
        /**
         * Both enter and exit completion arrive here, so an implementer can only tell them apart
         * by the start call that came before.
         */
        fun onAnimationEnd(fragment: Fragment) {}
    }

    /**
     * Generated once per instance on first read and used as the id of the inner
     * FragmentContainerView, so child transactions target the same id across calls.
     */
    val containerID by lazy<Int> {
        View.generateViewId()
    }

    /**
     * Class name plus container id keeps log tags distinct when two instances of one class are
     * alive.
     */
    val innerTag by lazy {
        "${this::class.java.name}-${containerID}"
    }

    /**
     * 添加ViewBinding布局内容到Root中，子类可以覆写用于定制
     */
    open fun onAddBindingViewToRoot(params: ViewGroup.LayoutParams?, bottomToBottom: Int): ConstraintLayout.LayoutParams {
        // Only width and height are copied from the layout's own params, so margins and other
        // fields are dropped; bottomToBottom receives the root's id, which pins the content's
        // bottom edge to the root's bottom.
        return if (params != null) {
            ConstraintLayout.LayoutParams(params.width, params.height).apply {
                this.bottomToBottom = bottomToBottom
            }
        } else {
            ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                this.bottomToBottom = bottomToBottom
            }
        }
    }

    private fun attachFragmentView(group: ViewGroup): View {
        // The root gets a fresh id before the binding view is added, because
        // onAddBindingViewToRoot needs that id as the bottom constraint target.
        return ConstraintLayout(requireContext()).apply {
            id = View.generateViewId()
            addView(group, onAddBindingViewToRoot(group.layoutParams, id))
            setBackgroundColor(Color.TRANSPARENT)
            // Added after the binding view, so this full-size container draws above the content.
            FragmentContainerView(requireContext()).also {
                val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                it.id = containerID
                addView(it, layoutParams)
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onEnterChangeModeEnd(mode: EditViewModel.EditMode) {
    }

    /**
     *  动画相关
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // A panel opened with animCloseRight slides out to the right when it closes.
        val nextAnim = if (!enter && arguments?.getBoolean(KEY_ANIM_CLOSE_RIGHT) == true) R.anim.activity_out_to_right else nextAnim
        // A zero resource means no animation was requested, and the code drops to the
        // immediate-notify path below.
        if (nextAnim != 0) {
            val qualification = requireContext().resources.getResourceTypeName(nextAnim)
            // Only view animations are loaded here; an animator resource also takes the immediate
            // path.
            if ("anim" == qualification) {
                try {
                    val animation = AnimationUtils.loadAnimation(context, nextAnim)
                    // The fragment's own hooks run before the host is told, for both the start and
                    // the end callbacks.
                    animation?.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation?) {
                            if (enter) {
                                onEnterAnimationEnd()
                                notifyEnterAnimationEnd()
                            } else {
                                onExitAnimationEnd()
                                notifyExitAnimationEnd()
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            if (enter) {
                                onEnterAnimationStart()
                                notifyEnterAnimationStart()
                            } else {
                                onExitAnimationStart()
                                notifyExitAnimationStart()
                            }
                        }

                    })
                    return animation
                } catch (e: RuntimeException) {
                    // Fall through and notify the listener immediately
                }
            }
        }
        // On this path only the host listener is called, and onEnterAnimationStart and the other
        // own hooks are skipped; for example, enter with nextAnim 0 calls onEnterAnimationStart2
        // and then onAnimationEnd synchronously.
        if (enter) {
            notifyEnterAnimationStart()
            notifyEnterAnimationEnd()
        } else {
            notifyExitAnimationStart()
            notifyExitAnimationEnd()
        }
        return null
    }

    protected open fun onEnterAnimationStart() {
    }

    protected open fun onEnterAnimationEnd() {
    }

    protected open fun onExitAnimationStart() {
    }

    protected open fun onExitAnimationEnd() {
    }

    private fun notifyExitAnimationEnd() {
        if (changeModeOnAnimation()) {
            transitionListener?.onAnimationEnd(this)
        }
    }

    private fun notifyExitAnimationStart() {
        if (changeModeOnAnimation()) {
            transitionListener?.onExitAnimationStart2(this)
        }
    }

    private fun notifyEnterAnimationStart() {
        if (changeModeOnAnimation()) {
            transitionListener?.onEnterAnimationStart2(this)
        }
    }

    private fun notifyEnterAnimationEnd() {
        if (changeModeOnAnimation()) {
            transitionListener?.onAnimationEnd(this)
        }
    }

    /**
     * Returning false hides every animation start and end from the host, while the fragment's own
     * hooks still run.
     */
    protected open fun changeModeOnAnimation(): Boolean = true

    /**
     * 返回键相关
     */
    protected var transitionListener: TransitionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This becomes null when the host does not implement the interface, and every notify call
        // is then a no-op.
        this.transitionListener = (context as? TransitionListener)
    }

    /**
     * The base version only logs, so a press that was intercepted does nothing further unless a
     * subclass acts on it.
     */
    open fun onBackPressed() {
        Logger.log(innerTag, "[onBackPressed]")
    }

    private val backDispatcher: OnBackPressedDispatcher by lazy {
        requireActivity().onBackPressedDispatcher
    }

    /**
     * Created disabled, so nothing is intercepted until setUpBackPressed enables it.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        setUpBackPressed()
    }

    private fun setUpBackPressed() {
        // Removing before adding stops each resume from stacking another registration and puts
        // this callback back as the dispatcher's most recent one; binding it to this fragment's
        // lifecycle ties it to the fragment's started state.
        if (config.data.interceptBackPressed) {
            startListenBackPressed()
            backPressedCallback.remove()
            backDispatcher.addCallback(this, backPressedCallback)
        }
    }

    private fun startListenBackPressed() {
        backPressedCallback.isEnabled = true
    }

    /**
     * Lasts only until the next onResume, which re-enables the callback whenever config still
     * intercepts back presses.
     */
    protected fun stopListenBackPressed() {
        backPressedCallback.isEnabled = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Non-ViewGroup roots are returned as they are and get no inner container, so containerID
        // then refers to no view.
        return super.onCreateView(inflater, container, savedInstanceState)?.let {
            if (it is ViewGroup) {
                attachFragmentView(it) //  添加一层FragmentContainerView
            } else {
                it
            }
        }
    }

    companion object {
        /** Argument: the panel slides out to the right when it closes. */
        const val KEY_ANIM_CLOSE_RIGHT = "anim_close_right"
    }
}
