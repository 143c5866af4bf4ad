package com.ixsatix.rustlib.platform

/**
 * 可销毁的
 * 功能：
 *  1. 提供了销毁接口
 *  2. 提供了 destroy 静态方法，可方便外界进行销毁操作
 */
interface Disposable {

    /**
     * 销毁接口
     */
    fun destroy()

    companion object {

        /**
         * 销毁传入的 Disposable 对象，以及 List、Map、Iterable 中的 Disposable 元素
         */
        inline fun destroy(vararg args: Any) {
            // Arguments matching none of the cases are ignored. Null cannot be passed, since the
            // vararg type is Any.
            for (obj in args) {
                // A Disposable that is also a collection is destroyed as a whole. Its elements are
                // left to its own destroy.
                if (obj is Disposable) {
                    obj.destroy()
                    continue
                }
                // ArrayList is matched before Iterable and walked by index. Only direct elements
                // are destroyed, not nested collections.
                if (obj is ArrayList<*>) {
                    for (i in 0 until obj.size) {
                        val o = obj[i]
                        if (o is Disposable) {
                            o.destroy()
                        }
                    }
                    continue
                }
                // Map is not Iterable, so it needs its own case. Only values are destroyed; keys
                // are left alone.
                if (obj is Map<*, *>) {
                    for (o in obj.values) {
                        if (o is Disposable) {
                            o.destroy()
                        }
                    }
                    continue
                }
                // Covers any remaining Iterable, such as sets or lists that are not ArrayList.
                if (obj is Iterable<*>) {
                    for (o in obj) {
                        if (o is Disposable) {
                            o.destroy()
                        }
                    }
                }
            }
        }

    }

}
