package com.ixsatix.flutter.components

import com.ixsatix.foundations.framework.application.IxsatixApplication

import io.flutter.embedding.engine.FlutterEngineGroup

class FGUIEngine {
    /**
     * 多引擎的关键：各组件的引擎都从同一个 FlutterEngineGroup 创建
     */
    companion object {
        /**
         * Initialized on first use of FGUIEngine, from the application context.
         */
        val group: FlutterEngineGroup = FlutterEngineGroup(IxsatixApplication.getContext())
    }
}
