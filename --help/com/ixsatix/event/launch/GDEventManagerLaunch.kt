package com.ixsatix.event.launch

import android.app.Application

import androidx.annotation.Keep

import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit

import eventcenter.EventCenter

import eventbus.ExportTypeChecker

/**
 * 事件管理
 */
@Keep
@InitComponent
class GDEventManagerLaunch : IComponentInit {

    /**
     * Runs at app startup and registers ExportTypeChecker with the shared EventCenter.
     */
    override fun init(application: Application) {
        EventCenter.getInstance().register(ExportTypeChecker)
    }
}
