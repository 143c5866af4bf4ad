package com.ixsatix.module.ttxs.imageedit.arrow.property.color

import android.text.TextUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.utils.ColorFormatter
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel

/**
 * 箭头属性颜色选择 presenter 中间层
 */
class ArrowPropertyColorPresenter : ArrowPropertyColorContract.Presenter() {
    companion object ColorListProvider {
        /**
         * With no current colour the first entry is selected; otherwise every entry is selected
         * whose formatted value equals the formatted current colour, so both sides are compared in
         * the same format.
         */
        private fun buildColorList(currentColor: String?): MutableList<ColorBean> {
            val list = mutableListOf<ColorBean>()
            val colorArray = IxsatixApplication.getAppContext().resources.getStringArray(R.array.paint_common_color)
            colorArray.forEachIndexed { idx, colorStr ->
                val color = ColorFormatter.format(colorStr)
                list.add(ColorBean(color).apply {
                    if (currentColor == null) {
                        if (idx == 0) {
                            isSelected = true
                        }
                    } else {
                        if (TextUtils.equals(ColorFormatter.format(currentColor), color)) {
                            isSelected = true
                        }
                    }
                })
            }
            return list
        }
    }

    fun loadColors(currentColor: String?) {
        view?.setColorData(buildColorList(currentColor))
    }

    fun applyColor(imageEditor: PainterEditor, color: ColorBean) {
        val element = imageEditor.getSelectedElement()
        // Only the editor's selected element is changed, and only when it is an arrow that also
        // reports itself selected; any other pick leaves the canvas untouched.
        if (element is ArrowElementModel && element.isSelected) {
            element.setColor(color.color)
            imageEditor.updateElement(element)
        }
    }
}
