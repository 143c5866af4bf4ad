package metadata

import aigc.metadata.MetadataRouter
import aigc.metadata.MetadataValue
import com.ixsatix.foundations.sdk.json.JsonHelper

/**
 * An image's AIGC label as a map: read from the file's XMP (else EXIF) metadata under "AIGC",
 * written back to both through the metadata router.
 */
object ImageMetadata {

    @JvmStatic
    fun readMetadata(path: String): Map<String, Any> {
        val value = MetadataRouter.read(path, null) as? MetadataValue.ImageValue ?: return emptyMap()
        val aigc = value.xmp.json ?: value.exif.json ?: return emptyMap()
        return mapOf("AIGC" to aigc)
    }

    @JvmStatic
    fun writeMetadata(path: String, aigc: Map<String, Any>?, imageType: String): Boolean {
        val text = JsonHelper.getInstance().toJson(aigc)
        return MetadataRouter.write(path, MetadataValue.ImageValue.create(text, text), imageType)
    }
}
