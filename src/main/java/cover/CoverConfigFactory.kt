package cover

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.paint.ExportCoverConfig
import java.io.File
import java.io.FileOutputStream

/**
 * The unpaid watermark covers of the editors: the app's watermark art over the whole page, as the
 * page exporters draw a cover (an image file in a rectangle of the page).
 */
object CoverConfigFactory {

    private const val ART_SIZE = 64

    /** The watermark art as an image file, written once into the cache; null when it can't be written. */
    private val watermarkPath: String? by lazy {
        val context = IxsatixApplication.getContext()
        val drawable = ContextCompat.getDrawable(context, R.drawable.image_editor_watermark) ?: return@lazy null
        val file = File(context.cacheDir, "image_editor_watermark.png")
        runCatching {
            val bitmap = Bitmap.createBitmap(ART_SIZE, ART_SIZE, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, ART_SIZE, ART_SIZE)
            drawable.draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        }.getOrNull()
    }

    private fun cover(width: Float, height: Float): ExportCoverConfig? {
        val path = watermarkPath ?: return null
        return ExportCoverConfig.Builder().setWidth(width).setHeight(height).build().apply { imagePath = path }
    }

    /** The watermark of one page on screen: a unit cover, stretched over the page's view. */
    @JvmStatic
    fun watermarkConfig(): ExportCoverConfig? = cover(1f, 1f)

    /** One cover per page of an image-mark work; none when the art can't be had. */
    @JvmStatic
    fun createMarkConfigs(painterInfos: List<PainterInfo>): List<ExportCoverConfig> {
        val covers = painterInfos.map { cover(it.width.toFloat(), it.height.toFloat()) }
        return if (covers.any { it == null }) emptyList() else covers.filterNotNull()
    }

    /** A template's pages carry the watermark only when the template shows it. */
    @JvmStatic
    fun createTemplateConfigs(painterInfos: List<PainterInfo>, showWatermark: Boolean): List<ExportCoverConfig> =
        if (showWatermark) createMarkConfigs(painterInfos) else emptyList()
}
