package com.ixsatix.module.ttxs.imageedit.works

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson reads cancelShot from the cancel_shot key; other fields use their own names.
 */
data class ShotConfig(
	@SerializedName("cancel_shot")
	var cancelShot: Boolean? = false,
	var delay: Int? = null,
	var smart: Boolean? = null,
	var smartSize: Int? = null,
	var ext: Ext? = null
): Serializable

/**
 * The AI metadata of a work, sent with the server shot request.
 */
data class Ext(
	var aiMetaData: String? = null,
	var aiMetaDataIndexes: String? = null
): Serializable
