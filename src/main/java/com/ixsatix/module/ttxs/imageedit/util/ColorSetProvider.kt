package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.gdcanvasview.effects.model.EffectShadow
import com.ixsatix.gdcanvasview.effects.model.EffectShadowBase
import com.ixsatix.gdcanvasview.effects.model.EffectShadowContact
import com.ixsatix.gdcanvasview.effects.model.EffectShadowParallel
import com.ixsatix.gdcanvasview.effects.model.EffectShadowSkew
import com.ixsatix.module.ttxs.imageedit.colorset.ColorSetItem
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/**
 * The colours of an image's effects as the image effect panel lists them: each effect's stroke (3), shadow (4) and
 * filling (5), then the image's shadows (4); each item edits its part (the item's edit object).
 */
object ColorSetProvider {

    @JvmStatic
    fun createColorSetItems(image: ImageBoxElementModel): List<ColorSetItem> {
        val items = mutableListOf<ColorSetItem>()
        image.imageEffects?.forEach { effect ->
            effect.stroke?.takeIf { it.isEnable }?.let { items.add(ColorSetItem(it.color, null, it, 3)) }
            effect.shadow?.let { items.add(ColorSetItem(it.color, null, it, 4)) }
            effect.filling?.takeIf { it.isEnable }?.let { items.add(ColorSetItem(it.color, null, it, 5)) }
        }
        image.shadows?.forEach { shadow -> shadowColor(shadow)?.let { items.add(ColorSetItem(it, null, shadow, 4)) } }
        return items
    }

    private fun shadowColor(shadow: EffectShadowBase): String? = when (shadow) {
        is EffectShadow -> shadow.color
        is EffectShadowContact -> shadow.color
        is EffectShadowParallel -> shadow.color
        is EffectShadowSkew -> shadow.color
        else -> null
    }
}
