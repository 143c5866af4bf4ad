package event

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

/**
 * EventBus event: a material changed (its list item shows it again), with the material type and
 * category type whose lists hold it. Read by the material lists (ImageMarkResourceFragment) and the
 * template panel (TemplateViewModel).
 */
class ResourceChangeEvent(
    val resourceBean: ImageMarkResourceBean,
    val materialType: Int,
    val categoryType: String?
)
