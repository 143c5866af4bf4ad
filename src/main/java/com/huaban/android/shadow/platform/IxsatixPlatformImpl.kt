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

import flutter.bridge.FlutterBridge

/**
 * Keep stops code shrinking from removing or renaming this class, so the implementation registered
 * under the "IxsatixPlatform" key is still present in release builds.
 */
@Keep
@ShadowImplementation("IxsatixPlatform")
class IxsatixPlatformImpl : IxsatixPlatform {
    override fun IsFirstLoadPgc(): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * The activity, byUser and showLoading arguments are all ignored. A user-triggered check and
     * an automatic one, with or without a loading indicator, send the same event name with an
     * empty map, so the event cannot tell them apart.
     */
    override fun checkAppUpdate(activity: Activity?, byUser: Boolean, showLoading: Boolean) {
        // The update check is delegated by sending an event instead of running it here
        FlutterBridge.getInstance().sendEvent("gd_app_upgrade.check_manually", mapOf<String, Any?>())
    }

    override fun closeCollageActivity() {
        TODO("Not yet implemented")
    }

    override fun enterAllTricks(activity: Activity?, id: Int) {
        TODO("Not yet implemented")
    }

    override fun enterMoreTemplates(activity: Activity?, id: String?, name: String?) {
        TODO("Not yet implemented")
    }

    override fun enterSolutionCardPage(activity: Activity?, solutionId: Int) {
        TODO("Not yet implemented")
    }

    override fun enterTemplateset(activity: Activity?, id: Int) {
        TODO("Not yet implemented")
    }

    override fun getArticleId(): Int {
        TODO("Not yet implemented")
    }

    override fun getCommentReplayActivityIntent(activity: Activity?): Intent {
        TODO("Not yet implemented")
    }

    override fun getCurrentExchangeCode(): String {
        TODO("Not yet implemented")
    }

    override fun getImageZoomActivityIntent(activity: Activity?): Intent {
        TODO("Not yet implemented")
    }

    override fun getMainActivityIntent(context: Context?): Intent {
        TODO("Not yet implemented")
    }

    override fun getMainActivityIntent(context: Context?, index: Int): Intent {
        TODO("Not yet implemented")
    }

    override fun getPgcReportActivityIntent(activity: Activity?): Intent {
        TODO("Not yet implemented")
    }

    /**
     * Returns a new empty HashMap on every call. A caller that fills or clears the result never
     * changes what the next caller receives.
     */
    override fun getStartWind(): MutableMap<String, String> {
        return HashMap()
    }

    override fun jumpSolutionSearch(activity: Activity?, filter_id: String?) {
        TODO("Not yet implemented")
    }

    override fun openExchangePage(activity: Activity?) {
        TODO("Not yet implemented")
    }

    override fun openMainActivity(context: Context?) {
        TODO("Not yet implemented")
    }

    override fun openMainActivity(context: Context?, index: Int) {
        TODO("Not yet implemented")
    }

    override fun openPublishWithTeam(activity: Activity?, team_id: String?) {
        TODO("Not yet implemented")
    }

    override fun popCreateInviteCodeView(activity: Activity?, teamId: String?) {
        TODO("Not yet implemented")
    }

    override fun saveMedias(activity: Activity?, bean: SaveMediaBean?) {
        TODO("Not yet implemented")
    }

    override fun setArticleId(id: Int) {
        TODO("Not yet implemented")
    }

    override fun setDefaultSolution(activity: Activity?, solutionId: Int, name: String?) {
        TODO("Not yet implemented")
    }

    override fun setIsFirstLoadPgc() {
        TODO("Not yet implemented")
    }

    override fun shareGoodsDetail(activity: Activity?, shareGoodsDetailBean: ShareGoodsDetailBean?) {
        TODO("Not yet implemented")
    }

    override fun shareUserTemplate(activity: Activity?, shareUserTemplateBean: ShareUserTemplateBean?) {
        TODO("Not yet implemented")
    }

    override fun showDynamicTranspondDialog(activity: FragmentActivity?) {
        TODO("Not yet implemented")
    }

    override fun showGoodsEditor(activity: Activity?, id: String?) {
        TODO("Not yet implemented")
    }

    override fun showMainTabHostShape(from: String?) {
        TODO("Not yet implemented")
    }

    override fun showOpenNotificationDialog(context: Context?, isOpen: Boolean, from: String?) {
        TODO("Not yet implemented")
    }

    override fun startAlbumInvitationActivity(activity: Activity?, shareCode: String?) {
        TODO("Not yet implemented")
    }

    override fun startDynamicPreviewActivity(activity: Activity?, item: MediaModel?) {
        TODO("Not yet implemented")
    }

    override fun startImagePreviewActivity(activity: Activity?, bean: MediaModel?) {
        TODO("Not yet implemented")
    }

    override fun startPgcReportActivity(activity: Activity?, comment_id: Int, comment: String?) {
        TODO("Not yet implemented")
    }

    override fun startPgcVideoPlayerActivity(activity: Activity?, url: String?, width: Double?, height: Double?) {
        TODO("Not yet implemented")
    }

    override fun startShowShareActivity(id: String?, activity: Activity?, title: String?, url: String?): Long {
        TODO("Not yet implemented")
    }

    override fun startTeamInviteCodeGenerationActivity(context: Context?, teamId: String?) {
        TODO("Not yet implemented")
    }

    override fun startVideoSplitActivity(activity: Activity?, srcVideoPath: String?, duration: Int, cropWidth: Int, cropHeight: Int) {
        TODO("Not yet implemented")
    }

    override fun updateDynamicPreShareInfo(json: String?) {
        TODO("Not yet implemented")
    }
}
