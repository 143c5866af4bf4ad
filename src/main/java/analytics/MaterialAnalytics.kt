package analytics

import com.ixsatix.module.tools.base.analytic.material.click.MaterialItemClickEntity

/** Clicks on the materials of the image editor's style panels (masks, effects), sent as the material click event. */
object MaterialAnalytics {

    @JvmStatic
    fun trackMaterialClick(
        fromMark: Boolean, position: Int, materialId: Long, title: String?, url: String?, funTab: String?,
        isBatch: Boolean, sourceTemplateId: String?
    ) {
        MaterialItemClickEntity.create()
            .setEditorType(if (fromMark) "图片标记编辑器" else "图片模板编辑器")
            .setMaterial_id(materialId)
            .setMaterial_title(title)
            .setMaterialSourceEditor()
            .setMaterial_location(position)
            .setTab_locationProperty()
            .setClick_source_fun_tab(funTab)
            .setIs_batch(isBatch)
            .setSource_template_id(sourceTemplateId)
            .setMaterial_url(url)
            .build()
    }
}
