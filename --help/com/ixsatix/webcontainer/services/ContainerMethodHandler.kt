package com.ixsatix.webcontainer.services

import com.ixsatix.webcontainer.view.GDWebView

/**
 * Handles GNB_container methods. Returns false for unknown names or when handling throws.
 */
class ContainerMethodHandler(private val webView: GDWebView) {

    /**
     * 处理 block 事件坚听
     * @param method String
     * @param map Map<String, Any>
     * @return Boolean
     */
    fun handleMethod(method: String, map: Map<String, Any>): Boolean {
        try {
            when (method) {
                "GNB_container/setNavigationBarTitle" -> {
                    setNavigationBarTitle(map)
                    return true
                }

                else -> {}
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun setNavigationBarTitle(arguments: Map<String, Any>?) {
        // A missing or non-String title becomes "". Nothing happens when there is no fragment or
        // listener.
        val title = arguments?.get("title") as? String ?: ""
        webView.fragment?.onWebContainerListener?.onSetTitle(title);
    }
}
