/*
 * Exposes the collage editor's native features to Flutter. Each @FlutterCall method reads its
 * arguments from a MethodCall, hands the work to a bridge obtained from ShadowManager, and answers
 * the MethodChannel.Result in one of three ways: directly, through replyWith, or through a
 * listener object that replies when the bridge calls back. Argument checks run first and, on
 * failure, reply with an IllegalArgumentException and return, so the bridge is not reached with a
 * missing required value. Save and pay replies do not come back through a listener. They are
 * parked in saveActionResult and payActionResult and answered from EventBus events, and the plugin
 * stays registered on the bus while either is pending.
 */
package com.ixsatix.flutter.plugin

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.sdk.VideoManager
import com.idlefish.flutterboost.FlutterBoost
import com.valdelix.util.GDMediaUtil
import com.valdelix.util.ThreadUtil
import events.SaveResultEvent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.util.HashMap
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.storage.KeyValueStore as PreferenceHolder
import reply.replyError
import reply.replyWith
import storage.PathProvider

@Keep
@FlutterPlugin("collage_editor")
class CollageEditorPlugin {

	companion object {
		/**
		 * Preference key that save writes the chosen template mode under; each save overwrites the
		 * value left by the previous one.
		 */
		const val LAST_SAVE_USE_TEMPLATE_MODE_SP_NAME = "lastSaveUseTemplateMode"

		private const val METHOD_CACHE_MATERIALS = "cacheMaterials"
		private const val METHOD_LOAD_CONTENT = "loadContent"
		private const val METHOD_LOAD_TEXT_FILE = "loadTextFile"
		private const val METHOD_GET_MATERIALS = "getMaterials"
		private const val METHOD_HAS_MATERIAL_CACHE = "hasMaterialCache"
		private const val METHOD_REGISTER_FONTS = "registerFonts"
		private const val METHOD_FONT_INFO = "fontInfo"
		private const val METHOD_FONT_INFO_LIST = "fontInfoList"
		private const val METHOD_DOWNLOAD_FONT = "downloadFont"
		private const val METHOD_FONT_DOWNLOADED = "fontDownloaded"
		private const val METHOD_FONT_IMAGE_CACHE_PATH = "fontImageCachePath"
		private const val METHOD_OPEN_PREVIEW = "openPreview"
		private const val METHOD_SAVE = "save"
		private const val METHOD_OPEN_REPLACE = "openReplace"
		private const val METHOD_CLOSE_REPLACE = "closeReplace"
		private const val METHOD_COMPRESS_RESOURCE = "compressResource"
		private const val METHOD_OPEN_FONT_PANEL = "openFontPanel"
		private const val METHOD_SAVE_RESTORE_DATA = "saveRestoreData"
		private const val METHOD_CLEAR_RESTORE_DATA = "clearRestoreData"
		private const val METHOD_MARK_NORMAL_EXIT_FOR_RESTORE_DATA = "markNormalExitForRestoreData"
		private const val METHOD_SAVE_WORK_RECORD = "saveWorkRecord"
		private const val METHOD_START_PICK_SINGLE_IMAGE = "startPickSingleImage"
		private const val METHOD_CHECK_LIBRARY_SETUP = "checkLibrarySetup"
		private const val METHOD_FETCH_RISK_INFO = "fetchRiskInfo"
		private const val METHOD_DO_PAY_ACTION = "doPayAction"
		private const val METHOD_OPEN_USER_VIP_PAGE = "openUserVipPage"
		private const val POST_RECENTLY_OPENED_RECORD = "postRecentlyOpenedRecord"
		private const val METHOD_USER_LOGIN = "userLogin"

		private const val SHOULD_MATTING_ITEM_SHOW_VIP_TAGE = "shouldMattingItemShowVipTag"
		private const val SHOULD_MATTING_ITEM_SHOW_ITEM_SHOW_LIMITED_FREE_TAG = "shouldMattingItemShowLimitedFreeTag"
	}

	/**
	 * Pending reply for doPayAction, holding one call at a time; onPayResult answers it and sets
	 * it back to null.
	 */
	var payActionResult: MethodChannel.Result? = null
	/**
	 * Pending reply for save, answered and cleared by onSaveResult; whether either field is null
	 * decides if the other event handler may unregister the plugin from EventBus.
	 */
	var saveActionResult: MethodChannel.Result? = null

	@FlutterCall(METHOD_CACHE_MATERIALS)
	fun cacheMaterials(call: MethodCall, result: MethodChannel.Result) {
		// An empty or missing filter_id is an error, while missing materials below is not.
		val filterId = call.argument<String>("filter_id")
		if (filterId.isNullOrEmpty()) {
			result.replyError(IllegalArgumentException("empty filter id"))
			return
		}
		val materials = call.argument<List<Map<String, Any>>>("materials")
		// With nothing to cache, the editor is not touched, and the reply is the same null sent
		// after caching.
		if (materials.isNullOrEmpty()) {
			result.success(null)
		} else {
			ShadowManager
					.get(CollageEditor::class.java)
					.cacheMaterials(materials, filterId)
			// Replies as soon as cacheMaterials returns; no completion callback is passed to the
			// editor.
			result.success(null)
		}
	}

	@FlutterCall(METHOD_LOAD_CONTENT)
	fun loadContent(call: MethodCall, result: MethodChannel.Result) {
		// Read as Number because Flutter delivers Dart ints as Integer or Long depending on size;
		// toLong normalises both.
		val materialId = call.argument<Number>("materialId")?.toLong() ?: run {
			result.replyError(IllegalArgumentException("The 'materialId' can't be null."))
			return
		}

		// Read as Double and truncated by toLong, so for example 1700.9 becomes 1700.
		val materialUpdateAt = call.argument<Double>("materialUpdateAt")?.toLong() ?: run {
			result.replyError(IllegalArgumentException("The 'materialUpdateAt' can't be null."))
			return
		}

		// LoadContentListener replies later, once the editor has loaded the content into the
		// activity that FlutterBoost reports as current.
		ShadowManager
				.get(CollageEditor::class.java)
				.loadContent(
						FlutterBoost.instance().currentActivity(),
						materialId,
						materialUpdateAt,
						LoadContentListener(result)
				)
	}

	@FlutterCall(METHOD_LOAD_TEXT_FILE)
	fun loadTextFile(call: MethodCall, result: MethodChannel.Result) {
		val path = call.argument<String>("path")
		// TextUtils.isEmpty treats null and the empty string alike, so both are rejected.
		if (TextUtils.isEmpty(path)) {
			result.replyError(IllegalArgumentException("The 'path' can't be null nor empty."))
			return
		}
		// LoadTextFileListener replies with the file content or with the failure.
		ShadowManager
				.get(CollageEditor::class.java)
				.loadTextFile(path, LoadTextFileListener(result))
	}

	@FlutterCall(METHOD_GET_MATERIALS)
	fun getMaterials(call: MethodCall, result: MethodChannel.Result) {
		val filterId = call.argument<String>("filter_id")
		if (filterId.isNullOrEmpty()) {
			result.replyError(IllegalArgumentException("empty filter id"))
			return
		}
		// Answered synchronously with whatever list the editor returns for this filter id.
		val materialsInfo: List<Map<String, Any>> = ShadowManager
				.get(CollageEditor::class.java)
				.getMaterials(filterId)
		result.success(materialsInfo)
	}

	@FlutterCall(METHOD_HAS_MATERIAL_CACHE)
	fun hasMaterialCache(call: MethodCall, result: MethodChannel.Result) {
		// The listener replies with the Map<Int, Boolean> of cache flags that the editor produces
		// for these ids.
		val materialIds = call.argument<Map<Int, Long>>("materialIds")
		if (materialIds.isNullOrEmpty()) {
			result.replyError(IllegalArgumentException("The 'materialIds' can't be null nor empty."))
			return
		}
		ShadowManager
				.get(CollageEditor::class.java)
				.hasMaterialCache(materialIds, MaterialCacheListener(result))
	}

	@FlutterCall(METHOD_REGISTER_FONTS)
	fun registerFonts(call: MethodCall, result: MethodChannel.Result) {
		// No check here: a null font list is passed through, and the bridge decides how to treat
		// it.
		val fonts = call.argument<List<String>?>("fonts")
		ShadowManager
				.get(CollageEditor::class.java)
				.registerFonts(fonts, RegisterFontsListener(result))
	}

	@FlutterCall(METHOD_FONT_INFO)
	fun fontInfo(call: MethodCall, result: MethodChannel.Result) {
		val font = call.argument<String?>("font")
		ShadowManager
				.get(CollageEditor::class.java)
				.fontInfo(font, FontInfoListener(result))
	}

	@FlutterCall(METHOD_FONT_INFO_LIST)
	fun fontInfoList(call: MethodCall, result: MethodChannel.Result) {
		// Reads no arguments; the font list arrives later through FontInfoListListener.
		ShadowManager.getCollageEditorBridge().fontInfoList(FontInfoListListener(result))
	}

	@FlutterCall(METHOD_DOWNLOAD_FONT)
	fun downloadFont(call: MethodCall, result: MethodChannel.Result) {
		// downloadFont, fontDownloaded and fontImageCachePath all pass the font name on unchecked,
		// and each replies through its own listener.
		val font = call.argument<String?>("font")
		ShadowManager.getCollageEditorBridge().downloadFont(font, DownloadFontListener(result))
	}

	@FlutterCall(METHOD_FONT_DOWNLOADED)
	fun fontDownloaded(call: MethodCall, result: MethodChannel.Result) {
		val font = call.argument<String?>("font")
		ShadowManager.getCollageEditorBridge().fontDownloaded(font, FontDownloadedListener(result))
	}

	@FlutterCall(METHOD_FONT_IMAGE_CACHE_PATH)
	fun fontImageCachePath(call: MethodCall, result: MethodChannel.Result) {
		val font = call.argument<String?>("font")
		ShadowManager
				.getCollageEditorBridge()
				.fontImageCachePath(font, FontImageCachePathListener(result))
	}

	@FlutterCall(METHOD_OPEN_PREVIEW)
	fun openPreview(call: MethodCall, result: MethodChannel.Result) {
		// The work runs inside replyWith, which owns the reply; a missing path becomes an empty
		// string rather than an error.
		result.replyWith {
			ShadowManager
					.get(CollageEditor::class.java)
					.openPreview(FlutterBoost.instance().currentActivity(), call.argument("path") ?: "")
		}
	}

	@FlutterCall(METHOD_SAVE)
	fun save(call: MethodCall, result: MethodChannel.Result) {
		// Missing path and mediaScale fall back to empty strings, missing id lists become empty
		// arrays below, and a missing templateMode becomes layout.
		val path = call.argument<String>("path") ?: ""
		val materialId = call.readLongArgument("materialId")
		val materialIds = call.argument<String?>("materialIds")
		val productMaterialIds = call.argument<String?>("productMaterialIds")
		val mediaScale = call.argument<String>("mediaScale") ?: ""
		val templateMode = call.argument<String?>("templateMode") ?: "layout"
		val prefHelper = PreferenceHolder.getInstance()
		// Stored before the save starts, so the chosen mode is recorded whatever the save's
		// outcome.
		prefHelper.putString(LAST_SAVE_USE_TEMPLATE_MODE_SP_NAME, templateMode)
		// Registering before the bridge call puts the plugin on the bus before SaveResultEvent can
		// be posted; the check is needed because EventBus throws on a second registration of the
		// same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
		// save never replies by itself; this reply waits for onSaveResult.
		saveActionResult = result
		val mapObject = hashMapOf<String, Any?>()
		// Turns the comma list into a LongArray and drops parts that are not numbers, so "12,
		// 7,x,9" gives [12, 9]; a null string gives an empty array.
		mapObject["material_ids"] = materialIds?.split(",")?.mapNotNull { it.toLongOrNull() }?.toLongArray()
				?: longArrayOf()
		mapObject["product_material_ids"] = productMaterialIds?.split(",")?.mapNotNull { it.toLongOrNull() }?.toLongArray()
				?: longArrayOf()
		ShadowManager.getCollageEditorBridge().save(FlutterBoost.instance().currentActivity(), path, materialId, mediaScale, mapObject)
	}

	/**
	 * Delivered on the main thread; answers the parked save with the saved file's path.
	 * Unregisters only when no pay reply is still pending, since that removes onPayResult too.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onSaveResult(event: SaveResultEvent) {
		// Takes the reply and clears the field before answering, so a repeated event finds nothing
		// to answer.
		val saveActionResult = this.saveActionResult
		this.saveActionResult = null
		if (payActionResult == null) {
			EventBus.getDefault().unregister(this)
		}
		saveActionResult?.success(event.path)
	}

	@FlutterCall(METHOD_OPEN_REPLACE)
	fun openReplace(call: MethodCall, result: MethodChannel.Result) {
		// Same replyWith pattern as openPreview, with no arguments read.
		result.replyWith {
			ShadowManager
					.get(CollageEditor::class.java)
					.openReplace(FlutterBoost.instance().currentActivity())
		}
	}

	@FlutterCall(METHOD_CLOSE_REPLACE)
	fun closeReplace(call: MethodCall, result: MethodChannel.Result) {
		result.replyWith {
			ShadowManager
					.get(CollageEditor::class.java)
					.closeTemplatePhotoFragment(FlutterBoost.instance().currentActivity())
		}
	}

	@FlutterCall(METHOD_COMPRESS_RESOURCE)
	fun compressResource(call: MethodCall, result: MethodChannel.Result) {
		// Uses the top GDFlutterActivity rather than FlutterBoost's current activity; when there
		// is none, the call fails before paths are checked.
		val activity = GDFlutterActivity.getTopActivity() ?: run {
			result.replyError(RuntimeException("The method 'GDFlutterActivity.getTopActivity()' return null."))
			return
		}
		val paths = call.argument<List<String>?>("paths")
		if (paths.isNullOrEmpty()) {
			result.replyError(IllegalArgumentException("The 'paths' can't be null nor empty."))
			return
		}
		// CompressResourcesListener replies with the result map from the editor.
		ShadowManager
				.get(CollageEditor::class.java)
				.compressResouces(activity, paths, CompressResourcesListener(result))
	}

	@FlutterCall(METHOD_OPEN_FONT_PANEL)
	fun openFontPanel(call: MethodCall, result: MethodChannel.Result) {
		val font = call.argument<String?>("font")
		// The font is read outside replyWith; a null font is passed on as is.
		result.replyWith {
			val activity = FlutterBoost.instance().currentActivity()
			ShadowManager
					.get(CollageEditor::class.java)
					.openFontPanel(activity, font)
		}
	}

	@FlutterCall(METHOD_SAVE_RESTORE_DATA)
	fun saveRestoreData(call: MethodCall, result: MethodChannel.Result) {
		result.replyWith {
			// A missing data argument is passed to the editor as null.
			val data: String? = call.argument<String>("data")
			ShadowManager
					.get(CollageEditor::class.java)
					.saveRestoreData(data)
		}
	}

	@FlutterCall(METHOD_CLEAR_RESTORE_DATA)
	fun clearRestoreData(call: MethodCall, result: MethodChannel.Result) {
		result.replyWith {
			ShadowManager
					.get(CollageEditor::class.java)
					.clearRestoreData()
		}
	}

	@FlutterCall(METHOD_MARK_NORMAL_EXIT_FOR_RESTORE_DATA)
	fun markNormalExitForRestoreData(call: MethodCall, result: MethodChannel.Result) {
		result.replyWith {
			ShadowManager
					.get(CollageEditor::class.java)
					.markNormalExitForRestoreData()
		}
	}

	@FlutterCall(METHOD_SAVE_WORK_RECORD)
	fun saveWorkRecord(call: MethodCall, result: MethodChannel.Result) {
		// All arguments are forwarded as one map; SaveWorkRecordListener answers through success,
		// never through error.
		val paramsMap = call.arguments<HashMap<String, Any>>()
		ShadowManager.getCollageEditorBridge().saveWorkRecord(paramsMap, SaveWorkRecordListener(result))
	}

	@FlutterCall(METHOD_START_PICK_SINGLE_IMAGE)
	fun startPickSingleImage(call: MethodCall, result: MethodChannel.Result) {
		// PickSingleImageListener compresses the picked image before a reply is sent.
		val activity = FlutterBoost.instance().currentActivity()
		ShadowManager
				.getCollageBridge()
				.startPickSingleImage(activity, PickSingleImageListener(result))
	}

	@FlutterCall(METHOD_CHECK_LIBRARY_SETUP)
	fun checkLibrarySetup(call: MethodCall, result: MethodChannel.Result?) {
		VideoManager.init { given ->
			result?.success(given)
		}
	}

	@FlutterCall(METHOD_FETCH_RISK_INFO)
	fun fetchRiskInfo(call: MethodCall, result: MethodChannel.Result) {
		// A missing id becomes 0. For ids, "3,abc,5" yields {3, 5}, and a missing or empty string
		// yields an empty set.
		val merchantId = call.argument<Int>("id") ?: 0
		val idStrings = call.argument<String>("ids") ?: ""
		val ids = idStrings.split(",").mapNotNull { it.toLongOrNull() }.toSet()
		ShadowManager
				.getCollageBridge()
				.fetchRiskInfo(merchantId.toLong(), ids, "", FetchRiskInfoListener(result))
	}

	@FlutterCall(METHOD_DO_PAY_ACTION)
	fun doPayAction(call: MethodCall, result: MethodChannel.Result) {
		val workId = call.readLongArgument("work_id")
		val mediaType = call.argument<String?>("media_type")
		val materialId = call.readLongArgument("material_id")
		val productMaterialIds = call.argument<String?>("ids")
		val from = call.argument<String?>("from")
		val mUserOverRole = call.argument<Int?>("user_over_role")
		val mMattingRefIds = call.argument<String?>("matting_ref_ids")
		// 创建一个MapObject
		val traceInfoMap = hashMapOf<String, Any?>()
		// entrance_id is fixed at 8 for every pay action started here.
		traceInfoMap["entrance_id"] = 8
		traceInfoMap["material_id"] = materialId
		// 创建一个MapObject作为最外层
		val mapObject = hashMapOf<String, Any?>()
		mapObject["workId"] = workId
		mapObject["materialId"] = materialId
		mapObject["traceInfo"] = traceInfoMap
		mapObject["workMediaType"] = mediaType
		mapObject["from"] = from
		mapObject["ids"] = productMaterialIds
		mapObject["userOverRole"] = mUserOverRole
		mapObject["mattingRefIds"] = mMattingRefIds
		val activity = GDFlutterActivity.getTopActivity()
		ShadowManager.getPlatformBridge().openBalancePage(activity, mapObject)
		// Parked after the page opens; the answer comes from onPayResult once a BalanceResultEvent
		// is posted.
		payActionResult = result
		// Same guard as in save, since a save may already have registered the plugin.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
	}

	/**
	 * Unregisters only when no save reply is still pending, since that drops onSaveResult too.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onPayResult(event: BalanceResultEvent) {
		if (saveActionResult == null) {
			EventBus.getDefault().unregister(this)
		}
		// Copies the event's flags and code under snake_case keys for Flutter.
		val map = hashMapOf<String, Any?>()
		map["usable"] = event.isUseable
		map["has_risk_materials"] = event.isHasRiskMaterials
		map["download_demo"] = event.isDownloadDemo
		map["has_purchased"] = event.isHasPurchased
		map["has_product_buy_only"] = event.isHasProductBuyOnly
		map["code"] = event.getCode()
		// Cleared before replying, so a repeated event finds nothing to answer.
		val payActionResult = this.payActionResult
		this.payActionResult = null
		payActionResult?.success(map)
	}

	@FlutterCall(POST_RECENTLY_OPENED_RECORD)
	fun postRecentlyOpenedRecord(call: MethodCall, result: MethodChannel.Result) {
		// useType defaults to 1 when absent.
		val workId = call.readLongArgument("workId")
		val useType = call.argument<Int?>("useType")

		result.replyWith {
			ShadowManager.getPhotoEditBridge().uploadRecentOpen(workId, useType ?: 1)
		}
	}

	@FlutterCall(METHOD_OPEN_USER_VIP_PAGE)
	fun openUserVipPage(call: MethodCall, result: MethodChannel.Result) {
		// Replies null right after opening the page; nothing about the page's outcome is reported
		// back.
		val activity = GDFlutterActivity.getTopActivity()
		ShadowManager.getPlatformBridge().openUserVipPage(activity, null)
		result.success(null)
	}


	@FlutterCall(SHOULD_MATTING_ITEM_SHOW_VIP_TAGE)
	fun shouldMattingItemShowVipTag(call: MethodCall, result: MethodChannel.Result) {
		// Both tag queries answer synchronously with the bridge's boolean.
		result.success(ShadowManager.getCollageEditorBridge().isShowMattingVipIco())
	}

	@FlutterCall(SHOULD_MATTING_ITEM_SHOW_ITEM_SHOW_LIMITED_FREE_TAG)
	fun shouldMattingItemShowLimitedFreeTag(call: MethodCall, result: MethodChannel.Result) {
		result.success(ShadowManager.getCollageEditorBridge().isShowFreeIco())
	}

	@FlutterCall(METHOD_USER_LOGIN)
	fun userLogin(call: MethodCall, result: MethodChannel.Result) {
		// Logged-in users get an immediate JSON string. Others are sent to login, and
		// LoginInterceptListener replies with a JSON string of the same shape but without skip.
		val userBridge = ShadowManager.getUserBridge()
		val isLogin = userBridge.isLogin()
		if (isLogin) {
			// On this path isChangeAccountSystem is always false, whereas the login listener
			// derives it from the org flag.
			val jsonObject = mapOf(
					"success" to true,
					"skip" to false,
					"isChangeAccountSystem" to false,
					"hasPermission" to ShadowManager.getGDPermissionBridge().hasEditorPermissionFromCache()
			)
			// JsonHelper serialises the map, so Flutter receives a JSON string rather than a map.
			result.success(JsonUtils.getInstance().toJson(jsonObject))
		} else {
			ShadowManager.getCollageBridge()
					.openLoginAndIntercept(
							FlutterBoost.instance().currentActivity(),
							LoginInterceptListener(result),
							mapOf()
					)
		}
	}

	private fun saveCoverFrame(ref: Ref.ObjectRef<String>, result: MethodChannel.Result?) {
		//抽封面
		var coverBitmap: Bitmap? = GDMediaUtil.getFrameAtTime(ref.element, 0)

		//保存封面图
		var coverSavePath: String? = PathProvider.getInstance().dir + "cover_" + System.currentTimeMillis() + ".jpg"
		try {
			FileUtils.savePng(coverBitmap, coverSavePath, 90)
		} catch (e: IOException) {
			coverSavePath = null
			e.printStackTrace()
		}
		ThreadUtil.runOnUIThread {
			result?.success(coverSavePath)
		}
	}
}
