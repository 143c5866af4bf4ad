package com.ixsatix.foundations.sdk.core

import com.google.gson.reflect.TypeToken

import java.util.HashMap

/**
 * HashMap 类型参数获取辅助类，通过嵌套获取具体的类型
 */
class HashMapTypeToken internal constructor() : TypeToken<HashMap<String, Any>>()
