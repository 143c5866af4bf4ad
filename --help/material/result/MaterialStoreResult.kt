package material.result

import app.event.BaseMessage

/**
 * 收藏结果
 */
data class MaterialStoreResult(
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
