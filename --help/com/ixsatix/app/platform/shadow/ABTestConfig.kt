package com.ixsatix.app.platform.shadow

// AB测试配置
data class ABTestConfig(var abApi: String = "",
    val abName: String = "",
    val abKey: String = ""
)
