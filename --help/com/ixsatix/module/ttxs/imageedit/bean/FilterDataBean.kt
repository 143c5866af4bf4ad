package com.ixsatix.module.ttxs.imageedit.bean

import java.io.Serializable

/**
 * Serializable because MaterialData holds it, and Java serialization needs every nested field
 * serializable.
 */
data class FilterDataBean(val name:String,val label:String,val value:Int):Serializable
