package com.ixsatix.gdstorage.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.gdstorage.gnb.GNBStorageInitializer
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit

@InitComponent
@Keep
class GDStorageLaunch : IComponentInit {

    /**
     * The application argument is unused; only GNB storage is initialized here.
     */
    override fun init(application: Application) {
        GNBStorageInitializer.INSTANCE.initialize()
    }


}
