package material.result

import app.event.BaseMessage

/**
 *  消除结果 交互数据
 */
data class ErasureResultEvent(
    /**
     * 是否修改成功
     */
    val isSuccess: Boolean,
    /**
     * 原图
     */
    val url: String,
    /**
     * 涂鸦图
     */
    val path: String,
) : BaseMessage() {


}
