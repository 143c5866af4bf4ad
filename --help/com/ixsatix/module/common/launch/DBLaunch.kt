package com.ixsatix.module.common.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.module.common.db.CommonDatabase

/**
 * Opens this module's database at app start (a background entry of the init list).
 */
@InitComponent
@Keep
class DBLaunch : IComponentInit {

    override fun init(application: Application) {
        CommonDatabase.getInstance(application).openHelper.writableDatabase
    }
}
