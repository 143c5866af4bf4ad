package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.gdcanvasview.effects.model.EffectFilling
import com.ixsatix.module.ttxs.imageedit.colorset.ColorSetItem
import com.ixsatix.painter.core.utils.ColorFormatter
import com.ixsatix.painter.editor.element.text.model.TextElementModel

/**
 * The colours of a text element as the text colour panel lists them. Each part that carries a
 * colour (type 0 background, 1 text or a rich-text part, 2 border, 3 stroke, 4 shadow, 5 filling)
 * is one item; the merged list joins the items of the same colour, so one tap recolours them all.
 * The defaults map keeps the colours the element had when it was loaded, under the colour ids the
 * panel hands back (ColorUtil.getColorId).
 */
object TextColorUtils {

    const val TYPE_TEXT_FILLING = 33
    const val TYPE_TEXT_COLOR = 34
    const val TYPE_COLOR_SET = 35
    const val TYPE_CONTENT_COLOR = 36

    @JvmStatic
    fun getTextElementColorSetList(model: TextElementModel): List<ColorSetItem> {
        val items = mutableListOf<ColorSetItem>()
        val background = model.backgroundGradient ?: model.backgroundColor?.takeIf { it.isNotEmpty() }
        background?.let { items.add(ColorSetItem(it, null, null, 0)) }
        if (model.hasRichText()) {
            model.contents.forEach { content -> content.color?.let { items.add(ColorSetItem(it, null, content, 1)) } }
        } else {
            model.color?.let { items.add(ColorSetItem(it, null, null, 1)) }
        }
        if (model.isBorderShow) {
            model.border?.color?.let { items.add(ColorSetItem(it, null, model.border, 2)) }
        }
        model.textEffects?.filter { it.isEnable }?.forEach { effect ->
            effect.stroke?.takeIf { it.isEnable }?.let { items.add(ColorSetItem(it.color, null, it, 3)) }
            effect.shadow?.let { items.add(ColorSetItem(it.color, null, it, 4)) }
            effect.shadows?.forEach { items.add(ColorSetItem(it.color, null, it, 4)) }
            effect.filling?.takeIf { it.isEnable }?.let { fillingValue(it)?.let { v -> items.add(ColorSetItem(v, null, it, 5)) } }
        }
        model.shadows?.forEach { items.add(ColorSetItem(it.color, null, it, 4)) }
        return items
    }

    /** One item a colour: its value and title the colour, its linked indexes those of the parts in [colorSets]. */
    @JvmStatic
    fun getMergeTextElementColorSetList(colorSets: List<ColorSetItem>): List<ColorSetItem> {
        val merged = LinkedHashMap<Any, MutableList<Int>>()
        colorSets.forEachIndexed { index, item ->
            val value = item.value ?: return@forEachIndexed
            val key = if (value is String) ColorFormatter.format(value) ?: value else value
            merged.getOrPut(key) { mutableListOf() }.add(index)
        }
        return merged.entries.mapIndexed { i, (key, indexes) ->
            val value = colorSets[indexes[0]].value
            ColorSetItem(value, null, null, colorSets[indexes[0]].type()).also {
                it.setLinked(indexes, if (key is String) key else "", ColorUtil.getColorId(0L, TYPE_COLOR_SET, i))
            }
        }
    }

    /** The element's colours as loaded: text filling, text colour, each rich-text part's colour and each merged set. */
    @JvmStatic
    fun getPainterInfoTextDefaultColor(model: TextElementModel): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val identify = model.identify
        model.textEffectFilling?.let { filling -> fillingValue(filling)?.let { map[ColorUtil.getColorId(identify, TYPE_TEXT_FILLING, 0)] = it } }
        model.color?.let { map[ColorUtil.getColorId(identify, TYPE_TEXT_COLOR, 0)] = it }
        model.contents?.forEachIndexed { index, content ->
            content.color?.let { map[ColorUtil.getColorId(identify, TYPE_CONTENT_COLOR, index)] = it }
        }
        getMergeTextElementColorSetList(getTextElementColorSetList(model)).forEach { set ->
            set.value?.let { map[set.defaultColorId] = it }
        }
        return map
    }

    private fun fillingValue(filling: EffectFilling): Any? = when (filling.style) {
        "gradient" -> filling.gradient
        "image" -> filling.imageContent
        else -> filling.color
    }
}
