/*
 * Runs at the "onAgreeProtocolState" init timing and, in order, initializes Config, logs and
 * starts the migration whose observers VideoEditLaunch added, loads MarkFunctionFilterManager with
 * 13, and starts the BatchModifyManager check.
 */
package com.ixsatix.video.clip.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.module.ttxs.imageedit.common.data.MarkFunctionFilterManager
import com.ixsatix.module.ttxs.imageedit.migrate.MigrateManager
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.manager.BatchModifyManager
import app.common.log.AppLogger as Logger

@Keep
@InitComponent(initTiming = "onAgreeProtocolState")
class VideoEditLaunchAfterAgree : IComponentInit {

    override fun init(application: Application) {
        Config.init()
        Logger.info("个人版迁移", "APP启动执行迁移")
        MigrateManager.startMigrate()
        MarkFunctionFilterManager.getInstance().load(13)
        BatchModifyManager.startCheck()
    }
}
