package com.ixsatix.module.ttxs.imageedit.works

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class Preview(
        var url: String? = null, var width: Int = 0,
        var height: Int = 0,
        var video: String? = null,
        var duration: Long = 0,
        @SerializedName("source_preview")
        var sourcePreview: SourcePreview? = null,
        var extends: List<Preview>? = null
) : Serializable, Cloneable {

    /**
     * Shallow super.clone, then deep-copies sourcePreview and every extends item, so changing the
     * copy's nested objects leaves this instance untouched.
     */
    public override fun clone(): Preview {
        var preview: Preview
        try {
            preview = super.clone() as Preview
            if (sourcePreview != null) {
                preview.sourcePreview = sourcePreview!!.clone()
            }
            if (extends != null) {
                val newList = ArrayList<Preview>()
                for (item in extends!!) {
                    newList.add(item.clone())
                }
                preview.extends = newList
            }
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            // Fallback loses every field: the result is a blank Preview, not a copy.
            preview = Preview()
        }

        return preview
    }

}
