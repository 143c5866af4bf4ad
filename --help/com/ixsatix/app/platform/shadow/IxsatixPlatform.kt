package com.ixsatix.app.platform.shadow

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.shadow.annotations.ShadowInterface
import com.ixsatix.shadowinterface.ark.platform.MediaModel
import com.ixsatix.shadowinterface.ark.platform.SaveMediaBean
import com.ixsatix.shadowinterface.ark.platform.ShareGoodsDetailBean
import com.ixsatix.shadowinterface.ark.platform.ShareUserTemplateBean

/**
 * The pages and flags of the community and template features that a host app may offer, looked up
 * through ShadowManager under the name "IxsatixPlatform".
 */
@ShadowInterface("IxsatixPlatform")
interface IxsatixPlatform {
    fun IsFirstLoadPgc(): Boolean
    fun checkAppUpdate(activity: Activity?, byUser: Boolean, showLoading: Boolean)
    fun closeCollageActivity()
    fun enterAllTricks(activity: Activity?, id: Int)
    fun enterMoreTemplates(activity: Activity?, id: String?, name: String?)
    fun enterSolutionCardPage(activity: Activity?, solutionId: Int)
    fun enterTemplateset(activity: Activity?, id: Int)
    fun getArticleId(): Int
    fun getCommentReplayActivityIntent(activity: Activity?): Intent
    fun getCurrentExchangeCode(): String
    fun getImageZoomActivityIntent(activity: Activity?): Intent
    fun getMainActivityIntent(context: Context?): Intent
    fun getMainActivityIntent(context: Context?, index: Int): Intent
    fun getPgcReportActivityIntent(activity: Activity?): Intent
    fun getStartWind(): MutableMap<String, String>
    fun jumpSolutionSearch(activity: Activity?, filter_id: String?)
    fun openExchangePage(activity: Activity?)
    fun openMainActivity(context: Context?)
    fun openMainActivity(context: Context?, index: Int)
    fun openPublishWithTeam(activity: Activity?, team_id: String?)
    fun popCreateInviteCodeView(activity: Activity?, teamId: String?)
    fun saveMedias(activity: Activity?, bean: SaveMediaBean?)
    fun setArticleId(id: Int)
    fun setDefaultSolution(activity: Activity?, solutionId: Int, name: String?)
    fun setIsFirstLoadPgc()
    fun shareGoodsDetail(activity: Activity?, shareGoodsDetailBean: ShareGoodsDetailBean?)
    fun shareUserTemplate(activity: Activity?, shareUserTemplateBean: ShareUserTemplateBean?)
    fun showDynamicTranspondDialog(activity: FragmentActivity?)
    fun showGoodsEditor(activity: Activity?, id: String?)
    fun showMainTabHostShape(from: String?)
    fun showOpenNotificationDialog(context: Context?, isOpen: Boolean, from: String?)
    fun startAlbumInvitationActivity(activity: Activity?, shareCode: String?)
    fun startDynamicPreviewActivity(activity: Activity?, item: MediaModel?)
    fun startImagePreviewActivity(activity: Activity?, bean: MediaModel?)
    fun startPgcReportActivity(activity: Activity?, comment_id: Int, comment: String?)
    fun startPgcVideoPlayerActivity(activity: Activity?, url: String?, width: Double?, height: Double?)
    fun startShowShareActivity(id: String?, activity: Activity?, title: String?, url: String?): Long
    fun startTeamInviteCodeGenerationActivity(context: Context?, teamId: String?)
    fun startVideoSplitActivity(activity: Activity?, srcVideoPath: String?, duration: Int, cropWidth: Int, cropHeight: Int)
    fun updateDynamicPreShareInfo(json: String?)
}
