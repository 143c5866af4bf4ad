/*
 * Restores the font families recorded for text elements in replaced coats. For each coat in
 * replacedCoatList, recoveryFontStyle reapplies the family stored for each text element found in
 * replaceFontMap. Coats with AsyncCapability are then prepared again before their mask and
 * keyframes are reapplied, and both collections are emptied at the end.
 */
package com.ixsatix.video.clip.edit.viewmodel

import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.applyFontFamily
import com.ixsatix.video.clip.edit.coat.collectTextElements
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class ReplaceFontsViewModel(
    private val editViewModel: EditViewModel,
    var model: ClipModelCoat,
    private val elementEditor: ElementEditor
) {

    private val replacedCoatList by lazy {
        mutableListOf<ElementCoat>()
    }
    private val replaceFontMap by lazy {
        hashMapOf<TextElementModel, String>()
    }

    // 去除替换的字体样式
    suspend fun recoveryFontStyle() {
        // Only text elements with an entry in the map are changed; the async preparation is
        // awaited before the mask and keyframes are applied, and clearing afterwards makes a
        // second call do nothing.
        replacedCoatList.forEach { coat ->
            coat.element.collectTextElements()
                .forEach { element ->
                    if (replaceFontMap.containsKey(element)) {
                        element.applyFontFamily(replaceFontMap[element])
                    }
                }
            if (coat is AsyncCapability) {
                coat.prepareAsync()
                elementEditor.applyMask(coat)
                if (coat is ElementCoat) {
                    elementEditor.applyKeyframesElements(listOf(coat))
                }
            }
        }
        replacedCoatList.clear()
        replaceFontMap.clear()
    }

}
