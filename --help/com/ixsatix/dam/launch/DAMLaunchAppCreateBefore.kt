package com.ixsatix.dam.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.gdhttp.GdHttpHelper
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import httphook.GdHttpHelperHook
import httphook.HttpClientHook

@Keep
@InitComponent(initTiming = "beforeAppCreate")
class DAMLaunchAppCreateBefore : IComponentInit {

    /**
     * Runs at the "beforeAppCreate" timing, so both HTTP clients have their hooks before later
     * init steps run.
     */
    override fun init(app: Application) {
        HttpHelper.getInstance().addClientInterceptor(HttpClientHook())
        GdHttpHelper.getInstance().configure(GdHttpHelperHook())
    }
}
