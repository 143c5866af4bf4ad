package listener

/**
 * The image editor's save and pay steps, told by the screen's delegates (works upload, pay) to the
 * view model's listener: report.SaveReporter.
 */
interface EditorListener {
    fun reportInit(materialId: Long, workId: Long, worksType: String, layerCount: Int, hasProductMatting: Boolean)

    fun reportClickSave()

    fun reportSaveDone()

    fun reportEnterSave()

    fun reportSaveResult(success: Boolean, workId: Long = 0L, msg: String? = null)

    fun onPayFinished(success: Boolean)

    fun onPayFailed(success: Boolean, msg: String?)

    fun onOpenBalancePage()
}
