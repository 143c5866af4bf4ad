package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBDamDownloadVideoParamsModel

class DownloadVideoHandler : VibrateBridge  {
    override fun vibrate(args: Map<String, Any?>, callback: ResultCallback) {
        // The params are re-serialized and parsed into the model. The !! throws when params are
        // missing or parse to null.
        val params = JsonHelper.getInstance().toJson(args["params"])
        val fromJson = JsonHelper.getInstance().fromJson<GNBDamDownloadVideoParamsModel>(params,
            GNBDamDownloadVideoParamsModel::class.java)!!
        getVideoService()
    }



    fun getVideoService(): DownloadService? {
        return null;
    }
}
