package app.bridge

import app.reply.BridgeReply
import app.bridge3.RouterBridge2
import app.thread.MainThread
import com.ixsatix.gnb.models.GNBRouterPresentParamsModel
import flutter.bridge.FlutterBridge

/**
 * GNB 路由服务实现
 *
 * 通过 Flutter 路由完成跳转，其余能力返回未实现
 */
class RouterServiceImpl : RouterBridge2 {
    /**
     * 打开页面
     */
    override fun openPage(url: String, callback: (BridgeReply?) -> Unit) {
        callback.invoke(BridgeReply("未实现"))
    }

    /**
     * 带参数打开页面
     */
    override fun openPageWithParams(
        url: String,
        params: GNBRouterPresentParamsModel?,
        callback: (BridgeReply?) -> Unit,
    ) {
        callback.invoke(BridgeReply("未实现"))
    }

    /**
     * 设置回调
     */
    override fun setCallback(callback: (BridgeReply?) -> Unit) {
        callback.invoke(BridgeReply("未实现"))
    }

    /**
     * 在主线程通过 Flutter 压入新路由
     */
    override fun closePage(url: String, callback: (BridgeReply?) -> Unit) {
        // Flutter 路由跳转
        MainThread.post {
            // Work is posted to the main thread, so the callback fires asynchronously, after
            // closePage returns.
            dispatchPush(url, callback)
        }
    }

    /**
     * 弹出页面
     */
    override fun popPage(route: String?, callback: (BridgeReply?) -> Unit) {
        callback.invoke(BridgeReply("未实现"))
    }

    /**
     * 在主线程通过 Flutter 弹出路由
     */
    override fun setBadge(count: Number?, callback: (BridgeReply?) -> Unit) {
        // Flutter 路由跳转
        MainThread.post {
            // Also posted to the main thread. The callback runs there after the pop is sent.
            dispatchPop(count, callback)
        }
    }

    /**
     * 呈现模态页面
     */
    override fun presentPage(modalId: String, callback: (Boolean?, BridgeReply?) -> Unit) {
        callback.invoke(false, BridgeReply("未实现"))
    }

    /**
     * The callback gets null, meaning success, as soon as the call is issued. No result from
     * Flutter is awaited.
     */
    private fun dispatchPush(url: String, callback: (BridgeReply?) -> Unit) {
        FlutterBridge.instance.invokeFlutterMethod(
            method = "route/pushRoute",
            params = mapOf("url" to url),
        )
        callback.invoke(null)
    }

    private fun dispatchPop(count: Number?, callback: (BridgeReply?) -> Unit) {
        // A null count sends delta 0, and a fractional count is truncated. maybePop is always
        // true.
        FlutterBridge.instance.invokeFlutterMethod(
            method = "route/popRoute",
            params = mapOf(
                "delta" to (count?.toInt() ?: 0),
                "maybePop" to true,
            ),
        )
        callback.invoke(null)
    }
}
