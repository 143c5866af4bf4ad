package com.ixsatix.flutter.helper

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.StringDef
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ImageEditFlutterModel(
    var type: String,
    var activityHashCode: Int
) : Parcelable {
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        Type.ERASURE,
        Type.MATTING,
        Type.MATTING_EDIT,
        Type.SIMILAR_MATERIALS,
        Type.MATERIAL_STORE
    )
    annotation class Type {
        companion object {
            const val ERASURE = "erasure"
            const val MATTING = "matting"
            const val MATTING_EDIT = "matting_edit"
            const val SIMILAR_MATERIALS = "similar_materials"
            const val MATERIAL_STORE = "material_store"  // 素材库
        }
    }
}
