package com.ixsatix.module.ttxs.imageedit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import app.common.storage.KeyValueStore
import com.huaban.android.manager.PrivacyPolicyHelper
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.module.common.db.DataJsonStorage
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiSource
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.imageedit.view.property.BasePropertyLayout
import com.ixsatix.module.ttxs.imageedit.view.property.HomeMenuPropertyLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.png
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import router.nextStartedActivity
import router.playDart
import router.pushFlutterRoute
import router.pushNativeRoute
import router.pushedRoute
import router.startApp
import storage.JsonStorageDao
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The image editor opened on [picture] as the picker hands it over, once the user has agreed to the privacy policy. */
fun openImageEditorOn(picture: String): ImageEditorActivity {
    val app = RuntimeEnvironment.getApplication()
    PrivacyPolicyHelper.saveAgreement(app)
    val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(picture) }
    val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
    val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
}

/** The app started as its user starts it, and the image editor opened on [picture] by the route that Dart pushes (/mark/imageBox). */
fun openImageEditorByRoute(picture: String): ImageEditorActivity {
    startApp()
    pushNativeRoute("ttxs://mark/imageBox", mapOf("imageUrl" to picture))
    val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, nextStartedActivity()!!).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
}

/** Dart's side played from here on (until stopPlayingDart): the routes that native code hands to Flutter's router, kept as they come. */
fun keepFlutterRoutes(): List<Pair<String, Map<*, *>>> =
    CopyOnWriteArrayList<Pair<String, Map<*, *>>>().also { routes -> playDart { call -> call.pushedRoute()?.let { routes += it } } }

/**
 * Dart pushes back the Flutter [page] that native code last asked for in [routes], with its params: the page's container
 * opens for the editor's result. The page's Dart side then posts its notification of [type], with the activityHashCode
 * that the page was given, and [params] (its save), or with none the user leaves the page; what the page closed with
 * goes back to the editor.
 */
fun ImageEditorActivity.answerFlutterPage(routes: List<Pair<String, Map<*, *>>>, page: String, type: String, params: Map<String, Any?>?) {
    waitUntil { routes.any { it.first == page } }
    @Suppress("UNCHECKED_CAST")
    val pushed = routes.last { it.first == page }.second as Map<String, Any?>
    pushFlutterRoute(page, pushed)
    // A page started with no request code (startActivity) shows here with -1.
    val request = shadowOf(this).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } ?: throw AssertionError("$page was not started for a result")
    val container = Robolectric.buildActivity(GDFlutterActivity::class.java, request.intent).setup().get()
    val event = "{\"type\":\"$type\",\"activityHashCode\":${pushed["activityHashCode"] ?: 0}}"
    if (params == null) container.finish() else FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart("com.ixsatix.native.channel",
        StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("notification/post", mapOf("event" to event, "params" to params)))) { }
    ShadowLooper.idleMainLooper()
    shadowOf(this).receiveResult(request.intent, shadowOf(container).resultCode, shadowOf(container).resultIntent)
    ShadowLooper.idleMainLooper()
}

/** The item of [type] in this bar of items (the tab bar, a property bar) is tapped, once scrolled into view. */
fun BasePropertyLayout<*>.tapItem(type: Int) {
    scrollToPosition(getItemData().indexOfFirst { it.type == type })
    ShadowLooper.idleMainLooper()
    getViewByItemType(type)!!.performClick()
    ShadowLooper.idleMainLooper()
}

/** The item of [type] in the editor's tab bar is tapped. */
fun ImageEditorActivity.tapTab(type: Int) = findViewById<HomeMenuPropertyLayout>(R.id.mtl_image_editor_function_menu).tapItem(type)

/** The item of [type] in the open panel's property bar is tapped. */
fun ImageEditorActivity.tapPropertyItem(type: Int) {
    fun bar(view: View): BasePropertyLayout<*>? = view as? BasePropertyLayout<*>
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { bar(group.getChildAt(it)) } }
    bar(getEditorManager()!!.currentFragment!!.requireView())!!.tapItem(type)
}

/** The image editor opened by its route on a picture, [elements] added to its page and the first one's property bar open. */
fun TemporaryFolder.openPropertyBarOf(vararg elements: BaseElement): ImageEditorActivity {
    val activity = openImageEditorByRoute(png("page.png"))
    val manager = activity.getEditorManager()!!
    elements.forEach { manager.currentEditor.addElement(it) }
    manager.showPropertyMenu(elements[0])
    ShadowLooper.idleMainLooper()
    return activity
}

/** The editor's undo is tapped, then its redo (those of [bar], the undo/redo bar shown): what [state] reads after each. */
fun <T> ImageEditorActivity.undoThenRedo(bar: View = findViewById(R.id.mft_image_editor_toolbar), state: () -> T): Pair<T, T> {
    bar.findViewById<View>(R.id.iv_image_mark_toolbar_undo).performClick()
    ShadowLooper.idleMainLooper()
    val undone = state()
    bar.findViewById<View>(R.id.iv_image_mark_toolbar_redo).performClick()
    ShadowLooper.idleMainLooper()
    return undone to state()
}

/** The image editor opened on a picture, with [elements] added to its page and the first of them selected. */
fun TemporaryFolder.openImageEditorWith(vararg elements: BaseElement): ImageEditorActivity {
    val activity = openImageEditorOn(png("page.png"))
    val editor = activity.getEditorManager()!!.currentEditor
    elements.forEach { editor.addElement(it) }
    editor.selectElement(elements[0])
    ShadowLooper.idleMainLooper()
    return activity
}

/** The open property panel's button of [type] (in its bar of buttons [barId]) is tapped. */
fun ImageEditorActivity.tapPanelButton(barId: Int, type: Int) {
    getEditorManager()!!.currentFragment!!.requireView().findViewById<BasePropertyLayout<*>>(barId).getViewByItemType(type)!!.performClick()
    ShadowLooper.idleMainLooper()
}

/** The open property panel's confirm is tapped, then the editor's undo and its redo: what [state] reads after each. */
fun <T> ImageEditorActivity.confirmPanelThenUndoRedo(state: () -> T): Pair<T, T> {
    getEditorManager()!!.currentFragment!!.requireView().findViewById<View>(com.ixsatix.module.photo.crop.R.id.tv_photo_edit_bottom_confirm).performClick()
    ShadowLooper.idleMainLooper()
    return undoThenRedo(state = state)
}

/**
 * A store material as the store's content loader keeps it: its row, and the picture at [url] (if it has one) already
 * fetched to the file store; that local copy.
 */
fun TemporaryFolder.keepStoreMaterial(id: Long, type: String, content: String, url: String? = null): File? {
    val local = url?.let { File(GDFileStorage.getLocalPathForUrl(it)!!) }
    local?.let { it.parentFile!!.mkdirs(); File(png("material-$id.png")).copyTo(it, overwrite = true) }
    val bean = MarkMaterialContentBean().apply {
        this.id = id
        this.type = type
        updatedAt = 100
        this.content = content
    }
    Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }
    return local
}

/** Forgets the watermark contacts an earlier test kept (their database outlives a test): a watermark's info texts start empty. */
fun forgetKeptWatermarkContacts() {
    JsonStorageDao.save(IxsatixApplication.getContext(), DataJsonStorage().apply { id = "sticker_contacts"; data_gson = "null" })
}

/** Forgets the scrawl panel's saved menu and shape styles (their stores outlive a test): the next scrawl panel starts with its brush. */
fun forgetKeptScrawlMenu() {
    KeyValueStore.get("scrawl_fragment_v2").clearSync()
    KeyValueStore.get("scrawl_new_fragment_v3").clearSync()
}

/** A 600 x 400 PNG in the test's folder, its left half red and its right half blue; its path. */
fun TemporaryFolder.redBluePng(name: String): String {
    val picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
    picture.setPixels(IntArray(300 * 400) { Color.RED }, 0, 300, 0, 0, 300, 400)
    val file = File(root, name)
    file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}

/** The colours the current page's view draws across [element]'s box, a third of the way down, at 2, 4.5, 5.5 and 8 tenths of its width. */
fun ImageEditorActivity.coloursAcross(element: BaseElement): List<Int> {
    val editor = getEditorManager()!!.currentEditor
    val layout = editor.painterLayout!!
    val shot = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
    layout.draw(Canvas(shot))
    val page = layout.layoutContainerMatrixRectF
    val scale = page.width() / editor.getPainterInfo().width
    val y = page.top + (element.top + element.height / 3) * scale
    return listOf(0.2f, 0.45f, 0.55f, 0.8f).map { shot.getPixel((page.left + (element.left + element.width * it) * scale).toInt(), y.toInt()) }
}

/** Idles the main looper until [done] holds, or 10 s have passed. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** The screen draws a frame (the test's looper draws none by itself): the page's views report their drawing done. */
fun Activity.drawFrame() {
    val root = window.decorView
    root.draw(Canvas(Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)))
    ShadowLooper.idleMainLooper()
}

/** A finger put down on the view at the first point, drawn through the others and lifted. */
fun View.drag(vararg points: Pair<Float, Float>) {
    val down = SystemClock.uptimeMillis()
    points.forEachIndexed { i, point ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        val event = MotionEvent.obtain(down, down + 20L * i, action, point.first, point.second, 0)
        dispatchTouchEvent(event)
        event.recycle()
        ShadowLooper.idleMainLooper()
    }
    val up = MotionEvent.obtain(down, down + 20L * points.size, MotionEvent.ACTION_UP, points.last().first, points.last().second, 0)
    dispatchTouchEvent(up)
    up.recycle()
    ShadowLooper.idleMainLooper()
}

/** A finger put down on the view at (x, y) and lifted: a tap, told once no second tap can follow. */
fun View.tap(x: Float, y: Float) {
    drag(x to y)
    ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout().toLong(), TimeUnit.MILLISECONDS)
}

/** The swatch of [colour] ("#AARRGGBB") in this colour list is tapped where the list draws it. */
fun ColorPickerListView.tapSwatch(colour: String) {
    if (measuredWidth == 0) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }
    @Suppress("UNCHECKED_CAST")
    val items = ColorPickerListView::class.java.getDeclaredField("items").apply { isAccessible = true }.get(this) as List<ColorPickerListView.ColorItem>
    val centre = items.first { it.color.equals(colour, ignoreCase = true) }.center!!
    drag(centre.x to centre.y)
}

/** The element is tapped where the current page's view shows it (its middle). */
fun ImageEditorActivity.tapOnPage(element: BaseElement) {
    val layout = getEditorManager()!!.currentEditor.painterLayout!!
    val page = layout.layoutContainerMatrixRectF
    val scale = layout.elementLayoutScale
    layout.tap(page.left + (element.left + element.width / 2) * scale, page.top + (element.top + element.height / 2) * scale)
}

/**
 * The API server on this machine for the material panels' category lists, one for the process (the list API keeps the base
 * URL of its first use): a category's list (editor-search) is what [lists] holds under its filter id, the function filters
 * of a position what it holds under "position=<position>", a file (or a storage list) what [files] holds under its path;
 * any other ask fails.
 */
object MaterialListServer {
    val lists = ConcurrentHashMap<String, String>()

    /** The files it serves (a filter's look-up table), by path. */
    val files = ConcurrentHashMap<String, ByteArray>()

    val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val query = exchange.requestURI.query.orEmpty().split('&')
                val list = when (exchange.requestURI.path) {
                    "/v3/bp/cms/materials/editor-search" -> lists[query.firstOrNull { it.startsWith("filter_id=") }?.substringAfter('=')]
                    "/v3/cms/filters" -> lists[query.firstOrNull { it.startsWith("position=") }]
                    else -> null
                }
                val file = files[exchange.requestURI.path]
                val body = file ?: (list ?: "{}").toByteArray()
                // the paging header that the storage (DAM) lists read
                exchange.responseHeaders.add("x-pagination", "{}")
                exchange.sendResponseHeaders(if (list != null || file != null) 200 else 500, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }
}

/** While a test runs, the app's API requests (the material panels' lists) go to [MaterialListServer]; the API set before comes back after. */
class MaterialListApi : ExternalResource() {
    private lateinit var api: String

    override fun before() {
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${MaterialListServer.server.address.port}"
        unbuildListService()
    }

    override fun after() {
        AppConfigManager.getInstance().getConfig().api = api
        unbuildListService()
    }

    /**
     * The list API's service as at the app's start, not yet built: it is built on its first use and keeps the API of then,
     * which in an earlier test may have been that test's server.
     */
    private fun unbuildListService() {
        val service = ImageMarkApiSource::class.java.getDeclaredField("apiService\$delegate").apply { isAccessible = true }.get(null)
        val unbuilt = lazy { ImageMarkApiSource.request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java) }
        for (name in listOf("initializer", "_value")) {
            service.javaClass.getDeclaredField(name).apply { isAccessible = true }.let { it.set(service, it.get(unbuilt)) }
        }
    }
}

/** The editor's function filters (position 11) as their loader keeps them, for one test: later editors load none. */
class KeptFunctionFilters : ExternalResource() {
    fun keep(filters: String) = KeyValueStore.get("MarkFunctionFilterManager").putStringSync("filterInfo11", filters)

    override fun after() {
        KeyValueStore.get("MarkFunctionFilterManager").removeSync("filterInfo11")
    }
}
