package com.huaban.android.shadow.platform

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.ixsatix.app.platform.shadow.IxsatixPlatform
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.shadowinterface.ark.platform.MediaModel
import com.ixsatix.shadowinterface.ark.platform.SaveMediaBean
import com.ixsatix.shadowinterface.ark.platform.ShareGoodsDetailBean
import com.ixsatix.shadowinterface.ark.platform.ShareUserTemplateBean

import com.huaban.android.ui.MainActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication

import flutter.bridge.FlutterBridge

/**
 * Keep stops code shrinking from removing or renaming this class, so the implementation registered
 * under the "IxsatixPlatform" key is still present in release builds.
 */
@Keep
@ShadowImplementation("IxsatixPlatform")
class IxsatixPlatformImpl : IxsatixPlatform {
    private var firstLoadPgc = true

    private var articleId = 0

    override fun IsFirstLoadPgc(): Boolean {
        return firstLoadPgc
    }

    /**
     * The activity, byUser and showLoading arguments are all ignored. A user-triggered check and
     * an automatic one, with or without a loading indicator, send the same event name with an
     * empty map, so the event cannot tell them apart.
     */
    override fun checkAppUpdate(activity: Activity?, byUser: Boolean, showLoading: Boolean) {
        // The update check is delegated by sending an event instead of running it here
        FlutterBridge.getInstance().sendEvent("gd_app_upgrade.check_manually", mapOf<String, Any>())
    }

    override fun closeCollageActivity() {
        // The app has no such page or feature, so nothing happens.
    }

    override fun enterAllTricks(activity: Activity?, id: Int) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun enterMoreTemplates(activity: Activity?, id: String?, name: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun enterSolutionCardPage(activity: Activity?, solutionId: Int) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun enterTemplateset(activity: Activity?, id: Int) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun getArticleId(): Int {
        return articleId
    }

    override fun getCommentReplayActivityIntent(activity: Activity?): Intent {
        // The app has no such page: an empty intent that opens nothing.
        return Intent()
    }

    override fun getCurrentExchangeCode(): String {
        return ""
    }

    override fun getImageZoomActivityIntent(activity: Activity?): Intent {
        return Intent()
    }

    override fun getMainActivityIntent(context: Context?): Intent {
        return Intent(context ?: IxsatixApplication.getContext(), MainActivity::class.java)
    }

    override fun getMainActivityIntent(context: Context?, index: Int): Intent {
        // The Flutter home has no native tabs, so every index opens the same page.
        return getMainActivityIntent(context)
    }

    override fun getPgcReportActivityIntent(activity: Activity?): Intent {
        return Intent()
    }

    /**
     * Returns a new empty HashMap on every call. A caller that fills or clears the result never
     * changes what the next caller receives.
     */
    override fun getStartWind(): MutableMap<String, String> {
        return HashMap()
    }

    override fun jumpSolutionSearch(activity: Activity?, filter_id: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun openExchangePage(activity: Activity?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun openMainActivity(context: Context?) {
        val intent = getMainActivityIntent(context)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (context ?: IxsatixApplication.getContext()).startActivity(intent)
    }

    override fun openMainActivity(context: Context?, index: Int) {
        openMainActivity(context)
    }

    override fun openPublishWithTeam(activity: Activity?, team_id: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun popCreateInviteCodeView(activity: Activity?, teamId: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun saveMedias(activity: Activity?, bean: SaveMediaBean?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun setArticleId(id: Int) {
        articleId = id
    }

    override fun setDefaultSolution(activity: Activity?, solutionId: Int, name: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun setIsFirstLoadPgc() {
        firstLoadPgc = false
    }

    override fun shareGoodsDetail(activity: Activity?, shareGoodsDetailBean: ShareGoodsDetailBean?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun shareUserTemplate(activity: Activity?, shareUserTemplateBean: ShareUserTemplateBean?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun showDynamicTranspondDialog(activity: FragmentActivity?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun showGoodsEditor(activity: Activity?, id: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun showMainTabHostShape(from: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun showOpenNotificationDialog(context: Context?, isOpen: Boolean, from: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startAlbumInvitationActivity(activity: Activity?, shareCode: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startDynamicPreviewActivity(activity: Activity?, item: MediaModel?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startImagePreviewActivity(activity: Activity?, bean: MediaModel?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startPgcReportActivity(activity: Activity?, comment_id: Int, comment: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startPgcVideoPlayerActivity(activity: Activity?, url: String?, width: Double?, height: Double?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startShowShareActivity(id: String?, activity: Activity?, title: String?, url: String?): Long {
        return 0L
    }

    override fun startTeamInviteCodeGenerationActivity(context: Context?, teamId: String?) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun startVideoSplitActivity(activity: Activity?, srcVideoPath: String?, duration: Int, cropWidth: Int, cropHeight: Int) {
        // The app has no such page or feature, so nothing happens.
    }

    override fun updateDynamicPreShareInfo(json: String?) {
        // The app has no such page or feature, so nothing happens.
    }
}
