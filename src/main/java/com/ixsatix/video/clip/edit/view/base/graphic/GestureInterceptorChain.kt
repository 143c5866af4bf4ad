/*
 * Combines an ordered list of gesture interceptors into one GestureInterceptor by folding their
 * boolean answers from first to last. Each of the three decisions (skipping the touch-point check,
 * intercepting a click, keeping an element selected) runs the same fold, which starts from false.
 * Each entry's Duty says whether its answer replaces the running value, is ORed with it, or is
 * ANDed with it. Entries apply in the order addInterceptor added them. With no entries, each
 * decision falls back to the interface's default.
 */
package com.ixsatix.video.clip.edit.view.base.graphic

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.view.GestureInterceptor

/**
 * 手势拦截链
 */
class GestureInterceptorChain : GestureInterceptor {

    /**
     * 带职责的拦截器
     *
     * @property interceptor 手势拦截器
     * @property duty 职责
     */
    data class GestureInterceptorOfDuty(
        val interceptor: GestureInterceptor,
        val duty: Duty
    )

    /**
     * 职责
     */
    enum class Duty {
        /**
         * 忽略之前拦截器结果，当前结果由该拦截器决定
         */
        EXCLUSIVE,

        /**
         * 和之前拦截器结果为或关系
         */
        OR,

        /**
         * 和之前拦截器结果为且关系
         */
        AND
    }

    /**
     * 拦截器列表
     */
    private val interceptors: MutableList<GestureInterceptorOfDuty> by lazy { mutableListOf() }

    /**
     * With entries [OR a=true, AND b=false, OR c=true] the running value goes false, true, false,
     * true, so true is returned.
     */
    override fun skipTouchPointCheck(element: BaseElement) = if (interceptors.isEmpty().not()) {
        var check = false
        interceptors.forEach {
            when (it.duty) {
                Duty.EXCLUSIVE -> {
                    check = it.interceptor.skipTouchPointCheck(element)
                    // return@forEach only moves on to the next entry, so later entries still
                    // combine with this answer.
                    return@forEach
                }
                Duty.AND -> {
                    // The running value is checked first, so when it is already false the
                    // interceptor is not called. An AND as the first entry therefore always gives
                    // false.
                    if (!check || !it.interceptor.skipTouchPointCheck(element)) {
                        check = false
                        return@forEach
                    }
                }
                Duty.OR -> {
                    // When the running value is already true, this interceptor is not called and
                    // the result stays true.
                    if (!check && !it.interceptor.skipTouchPointCheck(element)) {
                        check = false
                        return@forEach
                    }
                }
            }


            // Reached only when an AND or OR entry produced true.
            check = true
        }
        check
    } else {
        super.skipTouchPointCheck(element)
    }

    /**
     * Same fold as skipTouchPointCheck, with interResult passed unchanged to every interceptor
     * that gets called.
     */
    override fun interceptClick(element: BaseElement, interResult: Int) =
        if (interceptors.isEmpty().not()) {
            var result = false
            interceptors.forEach {
                when (it.duty) {
                    Duty.EXCLUSIVE -> {
                        result = it.interceptor.interceptClick(element, interResult)
                        return@forEach
                    }
                    Duty.AND -> {
                        if (!result || !it.interceptor.interceptClick(element, interResult)) {
                            result = false
                            return@forEach
                        }
                    }
                    Duty.OR -> {
                        if (!result && !it.interceptor.interceptClick(element, interResult)) {
                            result = false
                            return@forEach
                        }
                    }
                }

                result = true
            }
            result
        } else {
            super.interceptClick(element, interResult)
        }


    /**
     * Same fold again, applied to keepSelected.
     */
    override fun keepSelected(element: BaseElement): Boolean =
        if (interceptors.isEmpty().not()) {
            var filter = false
            interceptors.forEach {
                when (it.duty) {
                    Duty.EXCLUSIVE -> {
                        filter = it.interceptor.keepSelected(element)
                        return@forEach
                    }
                    Duty.AND -> {
                        if (!filter || !it.interceptor.keepSelected(element)) {
                            filter = false
                            return@forEach
                        }
                    }
                    Duty.OR -> {
                        if (!filter && !it.interceptor.keepSelected(element)) {
                            filter = false
                            return@forEach
                        }
                    }
                }

                filter = true
            }
            filter
        } else {
            super.keepSelected(element)
        }

    /**
     * Add interceptor
     *
     * @param interceptor 带职责的拦截器
     */
    fun addInterceptor(interceptor: GestureInterceptorOfDuty) {
        // Duplicates are not checked, so adding the same entry twice makes it take part twice.
        interceptors.add(interceptor)
    }
}
