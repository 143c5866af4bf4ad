/*
 * Builds a new scrawl path model by parsing one of two fixed JSON templates with HlgGson, then
 * setting the configured shape on it. Arrow configurations get the template whose brush effect has
 * a tail outline and effect scaling. All other configurations get a plain brush template. The
 * shape is assigned to the parsed model before initPrepare runs.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager

import com.ixsatix.painter.editor.element.path.model.PathElementModel

import kotlin.jvm.JvmStatic

import com.ixsatix.module.common.gson.HlgGson

import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig

object PathElementEmptyManager {

    /**
     * Template with an empty path and a 20-wide round brush effect. Its tail outline has a natural
     * size of 156 by 157 and a scale of 5.0. Only this template sets effectScaleEnable.
     */
    private const val PATH_ELEMENT_TYPE_1 = """{
        "type": "path",
        "path": "",
        "effectScaleEnable": true,
        "pathEffects": [
            {
                "enable": true,
                "type": "brush",
                "width": 20,
                "color": "#F63939",
                "cap": "round",
                "join": "round",
                "dashArray": [
                    0,
                    0
                ],
                "tail": {
                    "enable": true,
                    "path": "M67.2669 7.46624C71.6892 -1.37834 84.3108 -1.37833 88.7331 7.46625L154.545 139.089C160.248 150.496 146.575 161.747 136.48 153.956L92.6634 120.139C84.0246 113.472 71.9754 113.472 63.3366 120.139L19.5202 153.956C9.42454 161.747 -4.24784 150.496 1.45532 139.089L67.2669 7.46624Z",
                    "scale": 5.0,
                    "naturalWidth": 156,
                    "naturalHeight": 157
                }
            }
        ]
    }"""
    /**
     * Uses the same brush settings as the arrow template but has no tail and no effectScaleEnable
     * key. Fields missing from the JSON stay as the parsed model has them.
     */
    private const val PATH_ELEMENT_TYPE_2 = """{
    "type": "path",
    "path": "",
    "pathEffects": [
        {
            "enable": true,
            "type": "brush",
            "width": 20,
            "color": "#F63939",
            "cap": "round",
            "join": "round",
            "dashArray": [
                0.0,
                0.0
            ]
        }
    ]
}"""
    /**
     * The template is parsed again on every call, so each caller gets its own model instance
     * rather than a shared one.
     */
    @JvmStatic
    fun createScrawlElementModel(config: ScrawlMenuConfig): PathElementModel {
        // Arrow shapes use the template with a tail
        val model: PathElementModel = if (config.isArrowBrush() || config.isArrow()) {
            HlgGson.get().fromJson(PATH_ELEMENT_TYPE_1, PathElementModel::class.java)
        } else {
            HlgGson.get().fromJson(PATH_ELEMENT_TYPE_2, PathElementModel::class.java)
        }
        model.pathShape = config.getShape()
        model.initPrepare()
        return model
    }
}
