package com.ixsatix.video.clip.edit.view.panel

import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.CmsTabConfig
import com.ixsatix.video.clip.edit.repository.CmsMemCache
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import org.junit.rules.ExternalResource

/**
 * The panel tests' material server (a rule): while a test runs the app's API points at one local HTTP server for the
 * process (the API keeps the client of each base URL), which hands out each material listed with [material] by its id,
 * each body given with [answer] by its path, and "{}" for any other request. Afterwards the API is set back and the CMS cache emptied.
 */
class CmsServer : ExternalResource() {

    private lateinit var api: String

    override fun before() {
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = address
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
    }

    override fun after() {
        AppConfigManager.getInstance().getConfig().api = api
        CmsMemCache.getInstance().clearAll()
        materials.clear()
    }

    /**
     * Lists material [id] of [type] as the one entity of the CMS tab [tabId] and its sub-tab [childId] ([childName]); its
     * content is [content]. With a [stage], the sub-tab is that stage's page and a first group sub-tab holds it too (the
     * layer animation panel's layout: its pages are read from the group, their materials by the page's id).
     */
    fun material(type: String, tabId: Long, childId: Long, childName: String, id: Long, title: String, content: String, stage: String? = null) {
        materials["/$id"] = JSONObject().put("id", id).put("type", type).put("title", title).put("content", content).toString().toByteArray()
        val child = CmsTab(id = childId, parentId = tabId, name = childName, config = CmsTabConfig(stage))
        val children = if (stage == null) listOf(child) else listOf(CmsTab(parentId = tabId, children = listOf(child)), child)
        CmsMemCache.getInstance().topTabs.add(CmsTab(id = tabId, config = CmsTabConfig(type), children = children))
        // The group holds no materials of its own.
        if (stage != null) CmsMemCache.getInstance().addEntities("$tabId,0", emptyList())
        CmsMemCache.getInstance().addEntities("$tabId,$childId", listOf(CmsEntity(id = id, type = type, title = title)))
    }

    /** Answers each request whose path ends with [path] with [body] (another server call the panel makes, or a file it fetches). */
    fun answer(path: String, body: String) = answer(path, body.toByteArray())

    fun answer(path: String, body: ByteArray) {
        materials[path] = body
    }

    /** The server's address, as the app's API takes it. */
    val address get() = "http://localhost:${server.address.port}"

    companion object {
        private val materials = ConcurrentHashMap<String, ByteArray>()

        private val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    val path = exchange.requestURI.path
                    val body = materials.entries.firstOrNull { path.endsWith(it.key) }?.value ?: "{}".toByteArray()
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }
    }
}
