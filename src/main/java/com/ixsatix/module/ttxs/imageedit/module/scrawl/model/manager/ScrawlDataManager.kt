/*
 * Supplies the scrawl menu's color palettes and its category list. Both palette builders read a
 * string array of colors from app resources and first add the same two entries: a ColorBean built
 * with the true flag, then a pipette entry. Real colors therefore start at index 2. The category
 * list starts from a fixed set of eight scrawl child types and copies in data from matching beans
 * passed by the caller.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.photoedit.R

import com.ixsatix.painter.core.utils.ColorFormatter

import java.util.ArrayList

import kotlin.jvm.JvmStatic

object ScrawlDataManager {

    /**
     * Returns the two leading entries, then one "solidColor" bean for each entry of
     * paint_common_color in resource order. An empty array gives a list of two.
     */
    @JvmStatic
    fun generateColorBeans(): List<ColorBean> {
        return ArrayList<ColorBean>().apply {
            val colorArray: Array<String> =
                IxsatixApplication.getContext().resources.getStringArray(R.array.paint_common_color)
            apply {
                add(ColorBean(true))
                add(getPipetColorBean())
                colorArray.forEach {
                    add(ColorBean().apply {
                        lineEffect = "solidColor"
                        color = it
                    })
                }
            }
        }
    }

    /**
     * Has the same layout as generateColorBeans, but the beans are tagged "florescentLight" and
     * filled from scrawl_light_color.
     */
    @JvmStatic
    fun generateLightColorBeans(): List<ColorBean> {
        return ArrayList<ColorBean>().apply {
            val colorArray: Array<String> =
                IxsatixApplication.getContext().resources.getStringArray(R.array.scrawl_light_color)
            apply {
                add(ColorBean(true))
                add(getPipetColorBean())
                colorArray.forEach {
                    add(ColorBean().apply {
                        lineEffect = "florescentLight"
                        color = it
                    })
                }
            }
        }
    }

    /**
     * For each of the eight fixed types, copies list, id and catName from every input bean with
     * the same childFunctionType and sets isMaskBackground. If there are duplicates, the last
     * match wins. Types missing from the input keep only their two type fields. Input types
     * outside the eight are dropped, and the result follows the fixed order.
     */
    @JvmStatic
    fun getAllFilterCategoryBean(categoryBeans: List<ImageMarkCategoryBean>) =
        getEmptyFilterCategoryBean().apply {
            forEach { bean ->
                categoryBeans.forEach {
                    if (bean.childFunctionType == it.childFunctionType) {
                        bean.setList(it.list)
                        bean.id = it.id
                        bean.catName = it.catName
                        bean.isMaskBackground = true
                    }
                }
            }
        }


    @JvmStatic
    private fun getCategoryBeanFromType(type: String) = ImageMarkCategoryBean().apply {
        functionType = "scrawl"
        childFunctionType = type
    }

    @JvmStatic
    private fun getEmptyFilterCategoryBean() =
        mutableListOf(
            getCategoryBeanFromType("brush"),
            getCategoryBeanFromType("arrow_brush"),
            getCategoryBeanFromType("rect"),
            getCategoryBeanFromType("ellipse"),
            getCategoryBeanFromType("rect_focus"),
            getCategoryBeanFromType("ellipse_focus"),
            getCategoryBeanFromType("arrow"),
            getCategoryBeanFromType("line"),
        )

    /**
     * The pipette color is read from the color_F6F7F9 resource as a string and converted from ARGB
     * to RGBA order by ColorFormatter.
     */
    private fun getPipetColorBean() =
        IxsatixApplication.getContext().resources.let {
            ColorBean().apply {
                isPipet = true
                color = ColorFormatter.convertARGB2RGBA(it.getString(R.color.color_F6F7F9))
            }
        }
}
