/*
 * Converts MainPlaceholderVideo objects to and from JSON objects with Moshi. The constructor
 * resolves one delegate adapter per distinct property type, and those delegates are shared by
 * every property of that type. fromJson matches each JSON name to an index in the options table
 * and stores the decoded value in a local. It then builds a default MainPlaceholderVideo and
 * copies over only the values the JSON supplied. toJson writes all 35 properties by name in a
 * fixed order, so a written object can be read back by fromJson.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.Transition
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Every delegate is looked up eagerly from the given Moshi while this adapter is constructed. If
 * Moshi cannot provide an adapter for Animation, CropInfoBean, Filter, Shape, Transition or
 * Transform, construction fails rather than the first read or write.
 */
class MainPlaceholderVideoJsonAdapter(moshi: Moshi) :
	JsonAdapter<MainPlaceholderVideo>() {
	/**
	 * selectName returns the position of a name in this list, and the when branches in fromJson
	 * are keyed by those positions, 0 for "animationIn" through 34 for "watermarkEnable".
	 * Inserting or reordering a name here shifts every later branch, so the two must change
	 * together.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of("animationIn", "animationOn", "animationOut", "cropInfo",
			"filter", "horizontalFlip", "isVisible", "opacity", "originalSource",
			"originalSourceHeight", "originalSourceWidth", "shape", "source",
			"sourceHeight", "sourceWidth", "transitionIn", "transitionOut",
			"userTransform", "verticalFlip", "category", "dragable", "duration",
			"editable", "frozen", "lock", "padding", "resize", "rotatable", "row",
			"selfDuration", "selfStart", "start", "title", "uuid", "watermarkEnable")

	/**
	 * One instance serves animationIn, animationOn and animationOut. The name argument is just the
	 * first property that uses it.
	 */
	private val nullableAnimationAdapter: JsonAdapter<Animation?> =
		moshi.adapter(Animation::class.java, emptySet(), "animationIn")

	private val nullableCropInfoBeanAdapter: JsonAdapter<CropInfoBean?> =
		moshi.adapter(CropInfoBean::class.java, emptySet(), "cropInfo")

	private val nullableFilterAdapter: JsonAdapter<Filter?> =
		moshi.adapter(Filter::class.java, emptySet(), "filter")

	/**
	 * Uses the primitive boolean type and is shared by every Boolean property, from horizontalFlip
	 * to watermarkEnable.
	 */
	private val booleanAdapter: JsonAdapter<Boolean> =
		moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "horizontalFlip")

	private val floatAdapter: JsonAdapter<Float> =
		moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "opacity")

	/**
	 * Serves the String properties that may not be null (originalSource, source, uuid). Any null
	 * it yields is rejected in fromJson.
	 */
	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "originalSource")

	private val intAdapter: JsonAdapter<Int> =
		moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "originalSourceHeight")

	private val nullableShapeAdapter: JsonAdapter<Shape?> =
		moshi.adapter(Shape::class.java, emptySet(), "shape")

	private val nullableTransitionAdapter: JsonAdapter<Transition?> =
		moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

	private val transformAdapter: JsonAdapter<Transform> =
		moshi.adapter(Transform::class.java, emptySet(), "userTransform")

	/**
	 * Resolves the same String type as stringAdapter. It is kept separate because category and
	 * title accept an explicit JSON null.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "category")

	private val longAdapter: JsonAdapter<Long> =
		moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")

	/**
	 * The element type is the boxed Float, because a parameterized List type needs an object type
	 * argument rather than the primitive float.
	 */
	private val listOfFloatAdapter: JsonAdapter<List<Float>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "padding")

	override fun toString(): String = "GeneratedJsonAdapter(MainPlaceholderVideo)"

	/**
	 * Reads exactly one JSON object and returns a new MainPlaceholderVideo. Names may come in any
	 * order. If a name repeats, the later value overwrites the earlier one, because each branch
	 * simply reassigns its local.
	 */
	override fun fromJson(reader: JsonReader): com.ixsatix.video.clip.edit.model.media.element.video.main.MainPlaceholderVideo {
		var animationIn: com.ixsatix.video.clip.edit.model.media.Animation? = null
		var animationOn: com.ixsatix.video.clip.edit.model.media.Animation? = null
		var animationOut: com.ixsatix.video.clip.edit.model.media.Animation? = null
		var cropInfo: com.ixsatix.module.photo.crop.common.bean.CropInfoBean? = null
		var filter: com.ixsatix.video.clip.edit.model.media.Filter? = null
		var horizontalFlip: kotlin.Boolean? = null
		var isVisible: kotlin.Boolean? = null
		var opacity: kotlin.Float? = null
		var originalSource: kotlin.String? = null
		var originalSourceHeight: kotlin.Int? = null
		var originalSourceWidth: kotlin.Int? = null
		var shape: com.ixsatix.video.clip.edit.model.media.Shape? = null
		var source: kotlin.String? = null
		var sourceHeight: kotlin.Int? = null
		var sourceWidth: kotlin.Int? = null
		var transitionIn: com.ixsatix.video.clip.edit.model.media.Transition? = null
		var transitionOut: com.ixsatix.video.clip.edit.model.media.Transition? = null
		var userTransform: com.ixsatix.video.clip.edit.model.media.element.Transform? = null
		var verticalFlip: kotlin.Boolean? = null
		var category: kotlin.String? = null
		var dragable: kotlin.Boolean? = null
		var duration: kotlin.Long? = null
		var editable: kotlin.Boolean? = null
		var frozen: kotlin.Boolean? = null
		var lock: kotlin.Boolean? = null
		var padding: kotlin.collections.List<kotlin.Float>? = null
		var resize: kotlin.Int? = null
		var rotatable: kotlin.Boolean? = null
		var row: kotlin.Int? = null
		var selfDuration: kotlin.Long? = null
		var selfStart: kotlin.Long? = null
		var start: kotlin.Long? = null
		var title: kotlin.String? = null
		var uuid: kotlin.String? = null
		var watermarkEnable: kotlin.Boolean? = null
		// A Set flag exists only for properties whose type is nullable. For those properties a
		// null local cannot tell "key absent" from "key present with null", so the flag records
		// presence.
		var animationInSet = false
		var animationOnSet = false
		var animationOutSet = false
		var cropInfoSet = false
		var filterSet = false
		var shapeSet = false
		var transitionInSet = false
		var transitionOutSet = false
		var categorySet = false
		var titleSet = false

		// Throws if the next token is not an object start, so a JSON array or scalar at this
		// position fails immediately.
		reader.beginObject()
		while (reader.hasNext()) {
			// Returns the matched index from options, or -1 for a name that is not in the table.
			when (reader.selectName(options)) {
				0 -> {
					animationIn = nullableAnimationAdapter.fromJson(reader)
					animationInSet = true
				}
				1 -> {
					animationOn = nullableAnimationAdapter.fromJson(reader)
					animationOnSet = true
				}
				2 -> {
					animationOut = nullableAnimationAdapter.fromJson(reader)
					animationOutSet = true
				}
				3 -> {
					cropInfo = nullableCropInfoBeanAdapter.fromJson(reader)
					cropInfoSet = true
				}
				4 -> {
					filter = nullableFilterAdapter.fromJson(reader)
					filterSet = true
				}
				// For a non-null property a JSON null is an error: Util.unexpectedNull builds an
				// exception naming the property and the reader's current path. Because of this, a
				// null local can later only mean the key was absent.
				5 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"horizontalFlip", "horizontalFlip", reader)
				6 -> isVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"isVisible", "isVisible", reader)
				7 -> opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"opacity", "opacity", reader)
				8 -> originalSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"originalSource", "originalSource", reader)
				9 -> originalSourceHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"originalSourceHeight", "originalSourceHeight", reader)
				10 -> originalSourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"originalSourceWidth", "originalSourceWidth", reader)
				11 -> {
					shape = nullableShapeAdapter.fromJson(reader)
					shapeSet = true
				}
				12 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"source", "source", reader)
				13 -> sourceHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"sourceHeight", "sourceHeight", reader)
				14 -> sourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"sourceWidth", "sourceWidth", reader)
				15 -> {
					transitionIn = nullableTransitionAdapter.fromJson(reader)
					transitionInSet = true
				}
				16 -> {
					transitionOut = nullableTransitionAdapter.fromJson(reader)
					transitionOutSet = true
				}
				17 -> userTransform = transformAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"userTransform", "userTransform", reader)
				18 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"verticalFlip", "verticalFlip", reader)
				19 -> {
					category = nullableStringAdapter.fromJson(reader)
					categorySet = true
				}
				20 -> dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"dragable", "dragable", reader)
				21 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"duration", "duration", reader)
				22 -> editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"editable", "editable", reader)
				23 -> frozen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"frozen", "frozen", reader)
				24 -> lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"lock", "lock", reader)
				// Only a null padding list itself is rejected here. The elements are decoded
				// entirely by the List<Float> delegate.
				25 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"padding", "padding", reader)
				26 -> resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"resize", "resize", reader)
				27 -> rotatable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"rotatable", "rotatable", reader)
				28 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"row", "row", reader)
				29 -> selfDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"selfDuration", "selfDuration", reader)
				30 -> selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"selfStart", "selfStart", reader)
				31 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"start", "start", reader)
				32 -> {
					title = nullableStringAdapter.fromJson(reader)
					titleSet = true
				}
				33 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"uuid", "uuid", reader)
				34 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
					"watermarkEnable", "watermarkEnable", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// skipValue consumes the whole value, including any nested object or array.
					// This keeps the reader positioned at the next name so the loop stays aligned.
					reader.skipValue()
				}
			}
		}
		// Consumes the closing brace. After this the reader sits past this object, ready for
		// whatever the caller reads next.
		reader.endObject()

		// The no-argument constructor supplies the defaults, and decoded values are laid over
		// them. For example, {"title": null, "row": 2} sets title to null and row to 2 and leaves
		// every other property at its default.
		return MainPlaceholderVideo().apply {
			// A nullable property is assigned whenever its key appeared, even if the value was
			// null. That lets JSON clear a non-null default.
			if (animationInSet) {
				this.animationIn = animationIn
			}
			if (animationOnSet) {
				this.animationOn = animationOn
			}
			if (animationOutSet) {
				this.animationOut = animationOut
			}
			if (cropInfoSet) {
				this.cropInfo = cropInfo
			}
			if (filterSet) {
				this.filter = filter
			}
			// A non-null property falls back to its current value with the elvis operator. At this
			// point a null local only arises when the key was absent, because an explicit null
			// already threw in the loop.
			this.horizontalFlip = horizontalFlip ?: this.horizontalFlip
			this.isVisible = isVisible ?: this.isVisible
			this.opacity = opacity ?: this.opacity
			this.originalSource = originalSource ?: this.originalSource
			this.originalSourceHeight = originalSourceHeight ?: this.originalSourceHeight
			this.originalSourceWidth = originalSourceWidth ?: this.originalSourceWidth
			if (shapeSet) {
				this.shape = shape
			}
			this.source = source ?: this.source
			this.sourceHeight = sourceHeight ?: this.sourceHeight
			this.sourceWidth = sourceWidth ?: this.sourceWidth
			if (transitionInSet) {
				this.transitionIn = transitionIn
			}
			if (transitionOutSet) {
				this.transitionOut = transitionOut
			}
			// An absent userTransform keeps whatever Transform the constructor created, rather
			// than leaving the property unset.
			this.userTransform = userTransform ?: this.userTransform
			this.verticalFlip = verticalFlip ?: this.verticalFlip
			if (categorySet) {
				this.category = category
			}
			this.dragable = dragable ?: this.dragable
			this.duration = duration ?: this.duration
			this.editable = editable ?: this.editable
			this.frozen = frozen ?: this.frozen
			this.lock = lock ?: this.lock
			// A missing padding keeps the default list. A present padding replaces it wholesale
			// rather than being merged element by element.
			this.padding = padding ?: this.padding
			this.resize = resize ?: this.resize
			this.rotatable = rotatable ?: this.rotatable
			this.row = row ?: this.row
			this.selfDuration = selfDuration ?: this.selfDuration
			this.selfStart = selfStart ?: this.selfStart
			this.start = start ?: this.start
			if (titleSet) {
				this.title = title
			}
			// uuid is kept from the constructor when the JSON has none. An input without "uuid"
			// therefore yields whatever identifier the default object carries.
			this.uuid = uuid ?: this.uuid
			this.watermarkEnable = watermarkEnable ?: this.watermarkEnable
		}
	}

	/**
	 * Writes one MainPlaceholderVideo as a JSON object. A null value is rejected with
	 * NullPointerException, so callers that may pass null need a nullSafe wrapper around this
	 * adapter.
	 */
	override fun toJson(writer: JsonWriter, value_: com.ixsatix.video.clip.edit.model.media.element.video.main.MainPlaceholderVideo?) {
		if(value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}

		// Every property is written, in the same order as the options table, although fromJson
		// does not depend on that order. Nullable properties are passed to their delegate as they
		// are, even when null.
		writer.beginObject()
		writer.name("animationIn")
		nullableAnimationAdapter.toJson(writer, value_.animationIn)
		writer.name("animationOn")
		nullableAnimationAdapter.toJson(writer, value_.animationOn)
		writer.name("animationOut")
		nullableAnimationAdapter.toJson(writer, value_.animationOut)
		writer.name("cropInfo")
		nullableCropInfoBeanAdapter.toJson(writer, value_.cropInfo)
		writer.name("filter")
		nullableFilterAdapter.toJson(writer, value_.filter)
		writer.name("horizontalFlip")
		booleanAdapter.toJson(writer, value_.horizontalFlip)
		writer.name("isVisible")
		booleanAdapter.toJson(writer, value_.isVisible)
		writer.name("opacity")
		floatAdapter.toJson(writer, value_.opacity)
		writer.name("originalSource")
		stringAdapter.toJson(writer, value_.originalSource)
		writer.name("originalSourceHeight")
		intAdapter.toJson(writer, value_.originalSourceHeight)
		writer.name("originalSourceWidth")
		intAdapter.toJson(writer, value_.originalSourceWidth)
		writer.name("shape")
		nullableShapeAdapter.toJson(writer, value_.shape)
		writer.name("source")
		stringAdapter.toJson(writer, value_.source)
		writer.name("sourceHeight")
		intAdapter.toJson(writer, value_.sourceHeight)
		writer.name("sourceWidth")
		intAdapter.toJson(writer, value_.sourceWidth)
		writer.name("transitionIn")
		nullableTransitionAdapter.toJson(writer, value_.transitionIn)
		writer.name("transitionOut")
		nullableTransitionAdapter.toJson(writer, value_.transitionOut)
		writer.name("userTransform")
		// userTransform goes through the non-null Transform delegate with no null check here.
		transformAdapter.toJson(writer, value_.userTransform)
		writer.name("verticalFlip")
		booleanAdapter.toJson(writer, value_.verticalFlip)
		writer.name("category")
		nullableStringAdapter.toJson(writer, value_.category)
		writer.name("dragable")
		booleanAdapter.toJson(writer, value_.dragable)
		writer.name("duration")
		longAdapter.toJson(writer, value_.duration)
		writer.name("editable")
		booleanAdapter.toJson(writer, value_.editable)
		writer.name("frozen")
		booleanAdapter.toJson(writer, value_.frozen)
		writer.name("lock")
		booleanAdapter.toJson(writer, value_.lock)
		writer.name("padding")
		// padding is written as a JSON array via the List<Float> delegate, so element order
		// matches the list.
		listOfFloatAdapter.toJson(writer, value_.padding)
		writer.name("resize")
		intAdapter.toJson(writer, value_.resize)
		writer.name("rotatable")
		booleanAdapter.toJson(writer, value_.rotatable)
		writer.name("row")
		intAdapter.toJson(writer, value_.row)
		writer.name("selfDuration")
		longAdapter.toJson(writer, value_.selfDuration)
		writer.name("selfStart")
		longAdapter.toJson(writer, value_.selfStart)
		writer.name("start")
		longAdapter.toJson(writer, value_.start)
		writer.name("title")
		nullableStringAdapter.toJson(writer, value_.title)
		writer.name("uuid")
		stringAdapter.toJson(writer, value_.uuid)
		writer.name("watermarkEnable")
		booleanAdapter.toJson(writer, value_.watermarkEnable)
		// Closes the object. Every beginObject must be matched by endObject, or the writer rejects
		// later output.
		writer.endObject()
	}
}
