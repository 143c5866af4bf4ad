package com.ixsatix.module.ttxs.imageedit

import android.content.Intent
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.video.clip.edit.png
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The image editor opened on [picture] as the picker hands it over, once the user has agreed to the privacy policy. */
fun openImageEditorOn(picture: String): ImageEditorActivity {
    val app = RuntimeEnvironment.getApplication()
    PrivacyPolicyHelper.saveAgreement(app)
    val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(picture) }
    val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
    val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
}

/**
 * A store material as the store's content loader keeps it: its row, and the picture at [url] (if it has one) already
 * fetched to the file store; that local copy.
 */
fun TemporaryFolder.keepStoreMaterial(id: Long, type: String, content: String, url: String? = null): File? {
    val local = url?.let { File(GDFileStorage.getLocalPathForUrl(it)!!) }
    local?.let { it.parentFile!!.mkdirs(); File(png("material-$id.png")).copyTo(it, overwrite = true) }
    val bean = MarkMaterialContentBean().apply {
        this.id = id
        this.type = type
        updatedAt = 100
        this.content = content
    }
    Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }
    return local
}

/** Idles the main looper until [done] holds, or 10 s have passed. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
