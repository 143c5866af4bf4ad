package category

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig

/**
 * The scrawl panel's style categories: one category a shape type (its child function type), and
 * the style of the menu marked in a category's resources.
 */
object CategoryHelper {

    /** The index of the shape type's category; -1 when no category has that type. */
    @JvmStatic
    fun findCategoryIndex(shapeType: String?, categories: List<ImageMarkCategoryBean>?): Int =
        categories?.indexOfFirst { it.childFunctionType == shapeType } ?: -1

    /** Marks the category's resource whose mark id is the menu's style as the selected one. */
    @JvmStatic
    fun updateCategory(menuConfig: ScrawlMenuConfig?, category: ImageMarkCategoryBean?) {
        val resources = category?.list ?: return
        for (resource in resources) {
            resource.isSelected = menuConfig != null && resource.markId == menuConfig.styleId
        }
    }
}
