package material.result

import app.event.BaseMessage

/**
 *
 *  相似素材结果
 */
data class SimilarMaterialResult(
    /**
     * 是否成功
     */
    val isSuccess: Boolean,

    /**
     * 素材Id
     */
    val materialId: String,

    /**
     * 类型
     */
    val type: String,
    /**
     * 标题
     */
    val title: String,
): BaseMessage() {
}
