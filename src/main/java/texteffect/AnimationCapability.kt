package texteffect

import com.ixsatix.gdcanvasview.effects.model.EffectFilling
import com.ixsatix.gdcanvasview.effects.model.EffectShadow
import com.ixsatix.gdcanvasview.effects.model.EffectStroke
import com.ixsatix.gdcanvasview.text.TextEffect
import com.ixsatix.painter.editor.element.text.model.TextElementModel

/**
 * Text effects of the text colour panel: the effect of one text (a preset, a downloaded effect
 * material or the text as it was loaded) put onto another, and the built-in presets of the effect
 * list's first slots.
 */
object AnimationCapability {

    /** The source's effects, shadows and effect scale put onto the target (copies); nothing when there is no source. */
    @JvmStatic
    fun applyPreset(target: TextElementModel, source: TextElementModel?) {
        source ?: return
        target.textEffects = source.textEffects?.map { it.clone() }?.toMutableList()
        target.shadows = source.shadows?.map { it.clone() }?.toMutableList()
        target.effectScale = source.effectScale
    }

    /** A downloaded effect material onto the text: the same as a preset. */
    @JvmStatic
    fun applyEffect(target: TextElementModel, source: TextElementModel?) = applyPreset(target, source)

    /** A black outline. */
    @JvmStatic
    fun presetOne(): TextElementModel = preset(stroke("#000000FF", 2f), null, null)

    /** A soft drop shadow. */
    @JvmStatic
    fun presetTwo(): TextElementModel = preset(null, shadow("#00000080", 2f, 2f, 4f), null)

    /** A white outline with a shadow. */
    @JvmStatic
    fun presetThree(): TextElementModel = preset(stroke("#FFFFFFFF", 3f), shadow("#00000066", 1f, 2f, 2f), null)

    /** A thick black outline. */
    @JvmStatic
    fun presetFour(): TextElementModel = preset(stroke("#000000FF", 6f), null, null)

    /** A yellow fill with a black outline. */
    @JvmStatic
    fun presetFive(): TextElementModel = preset(stroke("#000000FF", 3f), null, filling("#FFD400FF"))

    private fun preset(stroke: EffectStroke?, shadow: EffectShadow?, filling: EffectFilling?): TextElementModel {
        val effect = TextEffect().apply {
            isEnable = true
            this.stroke = stroke
            this.shadow = shadow
            this.filling = filling
        }
        return TextElementModel().apply { textEffects = mutableListOf(effect) }
    }

    internal fun stroke(color: String, width: Float) = EffectStroke().apply {
        this.color = color
        this.width = width
        isEnable = true
    }

    internal fun shadow(color: String, offsetX: Float, offsetY: Float, blur: Float) = EffectShadow().apply {
        this.color = color
        this.offsetX = offsetX
        this.offsetY = offsetY
        this.blur = blur
        opacity = 1f
    }

    internal fun filling(color: String) = EffectFilling().apply {
        this.color = color
        style = "color"
        isEnable = true
    }
}
