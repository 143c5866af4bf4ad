package app.balance

import app.bridge2.BridgeDispatcher
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import org.json.JSONException

object BalanceResultHandler {

    /**
     * Forwards the payment result to the editor bridge; arguments are positional, and workId is
     * sent as its string form.
     */
    @Throws(JSONException::class)
    fun handleBalanceResult(event: BalanceResultEvent) {
        BridgeDispatcher.editorFeature.postEditorPaymentDidCompleteEvent(
            event.isUseable,
            event.isHasRiskMaterials,
            event.isDownloadDemo,
            event.isHasPurchased,
            event.isHasProductBuyOnly,
            event.isHasOnlyPayFonts,
            event.waterMarkType,
            event.workId.toString(),
            event.code,
            event.msg
        )
    }
}
