/*
 * Passes page navigation requests to the registered RouterObserver and sends route-change notices
 * to the web layer. Each typed method hands its arguments and callback straight to the observer.
 * Each WithMap variant first reads its arguments from a loosely typed map. It then wraps the
 * map-style callback in a small adapter, so the observer's error-only reply comes back as a result
 * map. The two post…Event methods build a JSON message and post it on the default EventBus as a
 * NativeToWebEvent. While observer is null, every navigation call does nothing and its callback
 * never runs.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.errors.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.gnb.models.GNBRouterPresentParamsModel
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class GNBRouterServiceImpl : RouterService {

    /**
     * 注册路由Service的Observer
     */
    override var observer: RouterObserver? = null

    /**
     * 关闭当前页面
     * @param callback 回调
     */
    override fun dismiss(callback: (error: CallbackError?) -> Unit) {
        observer?.routerProviderDidDismiss(callback)
    }

    /**
     * Adapts a map-style callback to the observer's (CallbackError?) -> Unit reply. There is no
     * payload, so an empty data map and the error are passed to ResultUtils.resultWithData, and
     * that result is forwarded.
     */
    private class DismissCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            this.callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }
    /**
     * The map is not read; dismissal is driven only by the wrapped callback.
     */
    override fun dismissWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        observer?.routerProviderDidDismiss(DismissCallback(callback))
    }

    /**
     * 返回记录的页面栈
     * 关闭当前页面，返回上一页面或多级页面
     * @param delta 返回的页面数
     * @param callback 回调
     */
    override fun navigateBack(delta: Number?, callback: (error: CallbackError?) -> Unit) {
        observer?.routerProviderDidNavigateBack(delta, callback)
    }

    /**
     * Same adaptation as DismissCallback: an empty data map plus the observer's error.
     */
    private class NavigateBackCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            this.callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }
    override fun navigateBackWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        // A missing or null "delta" becomes a null delta, which the observer receives as is. A
        // non-numeric value throws ClassCastException here, before the observer is reached.
        val detail: Number? = map["delta"] as Number?
        observer?.routerProviderDidNavigateBack(detail, NavigateBackCallback(callback))
    }

    /**
     * 跳转到页面
     * @param url 跳转页面路径
     * @param callback 回调
     */
    override fun navigateTo(url: String, callback: (error: CallbackError?) -> Unit) {
        observer?.routerProviderDidNavigateTo(url, callback)
    }

    /**
     * Same empty-data adaptation as the other wrappers, for navigateTo replies.
     */
    private class NavigateToCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            this.callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }
    override fun navigateToWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        // A non-null cast, so a missing or null "url" throws before the observer is called and the
        // callback never runs.
        val details: String = map["url"] as String
        observer?.routerProviderDidNavigateTo(details, NavigateToCallback(callback))
    }

    /**
     * 发送路由变化回退通知
     * @param url 页面路径
     */
    @Throws(JSONException::class)
    override fun postNavigateDidBackEvent(url: String) {
        // Builds {"eventName":"router.navigateDidBack","data":{"url":url}}. For url "pages/a" this
        // gives {"eventName":"router.navigateDidBack","data":{"url":"pages/a"}}.
        val paramsJson = JSONObject()
        paramsJson.put("url", url)
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "router.navigateDidBack")
        jsonObject.put("data", paramsJson)
        // Posts the serialized string rather than the JSONObject, so subscribers to
        // NativeToWebEvent receive plain JSON text.
        EventBus.getDefault().post(
            NativeToWebEvent(jsonObject.toString()))
    }

    /**
     * 发送路由变化通知
     * @param url 页面路径
     */
    @Throws(JSONException::class)
    override fun postNavigateDidChangeEvent(url: String) {
        val paramsJson = JSONObject()
        paramsJson.put("url", url)
        val jsonObject = JSONObject()
        // Same message shape as postNavigateDidBackEvent; only the event name differs.
        jsonObject.put("eventName", "router.navigateDidChange")
        jsonObject.put("data", paramsJson)
        EventBus.getDefault().post(
            NativeToWebEvent(jsonObject.toString()))
    }

    /**
     * 通过present模式进行跳转
     * @param url 跳转页面path
     * @param params 跳转页面参数
     * @param callback 回调
     */
    override fun present(
        url: String, params: GNBRouterPresentParamsModel?, callback: (error: CallbackError?) -> Unit
    ) {
        observer?.routerProviderDidPresent(url, params, callback)
    }

    private class PresentCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            this.callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }
    override fun presentWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        // As in navigateToWithMap, a missing or non-string "url" throws before anything is
        // forwarded.
        val details: String = map["url"] as String
        val params = map["params"]
        // The raw "params" value, typically a nested map, is serialized to JSON and then parsed
        // into GNBRouterPresentParamsModel. This turns untyped map data into the typed model the
        // observer expects. The resulting info is nullable and is passed through unchecked.
        val json = JsonHelper.get().toJsonString(params)
        val info: GNBRouterPresentParamsModel? =
            JsonHelper.get().gsonToBeanIncludeMapFixNum(json, GNBRouterPresentParamsModel::class.java)
        observer?.routerProviderDidPresent(details, info, PresentCallback(callback))
    }

    /**
     * 页面重定向
     * @param url 跳转页面path
     * @param callback 回调
     */
    override fun redirectTo(url: String, callback: (error: CallbackError?) -> Unit) {
        observer?.routerProviderDidRedirectTo(url, callback)
    }

    private class RedirectToCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            this.callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }
    override fun redirectToWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        // Non-null cast: a missing or null "url" throws here.
        val details: String = map["url"] as String
        observer?.routerProviderDidRedirectTo(details, RedirectToCallback(callback))
    }

    /**
     * 切换 tab 标签
     * @param url 跳转页面path
     * @param callback 回调
     */
    override fun switchTab(url: String?, callback: (error: CallbackError?) -> Unit) {
        observer?.routerProviderDidSwitchTab(url, callback)
    }

    private class SwitchTabCallback(
        private val callback: (Map<String, Any?>) -> Unit
    ): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            this.callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }
    override fun switchTabWithMap(
        map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit
    ) {
        // Unlike the other routes, url is nullable here, so a missing "url" reaches the observer
        // as null instead of throwing.
        val details: String? = map["url"] as String?
        observer?.routerProviderDidSwitchTab(details, SwitchTabCallback(callback))
    }
}
