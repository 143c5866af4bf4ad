/*
 * Shows a full-screen preview of a list of images passed in as JSON, and returns the current
 * selection to the caller as JSON when the user goes back. onCreate parses the extra and fills the
 * hosted MultiImagePreviewFragment's images and selectedImages with the same list. It attaches the
 * fragment only if it is not already attached, then switches the window to fullscreen. The
 * fragment is kept in a field so onBackPressed can read its selection; the getter and setter
 * expose that same field.
 */
package com.huaban.android.modules.base.image

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huaban.android.R
import com.huaban.android.extensions.showSystemUI
import me.nereo.multi_image_selector.bean.Image

class MultiImagePreviewActivity : AppCompatActivity(R.layout.activity_image_preview) {
    private var previewFragment: MultiImagePreviewFragment? = null

    fun getImagePreviewFragment(): MultiImagePreviewFragment? {
        return previewFragment
    }

    fun setImagePreviewFragment(fragment: MultiImagePreviewFragment?) {
        previewFragment = fragment
    }

    private fun enterFullscreen() {
        // Letting the decor view stop fitting system windows allows content to draw under the
        // system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val params = window.attributes
        params?.apply {
            // Fullscreen with hidden navigation, laid out stable behind the system bars
            systemUiVisibility = 1798
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        // The same flags are set on the decor view as well as on the window attributes.
        window.decorView?.systemUiVisibility = 1798
    }

    override fun onBackPressed() {
        val images = previewFragment?.selectedImages
        // With no fragment held, the default back handling closes the activity without setting a
        // result.
        if (images == null) {
            super.onBackPressed()
        } else {
            val intent = Intent().apply {
                // The result carries the selection serialized with Gson and an "action" of
                // "finish", under RESULT_OK.
                putExtra("selected_images", Gson().toJson(images))
                putExtra("action", "finish")
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If parsing throws, or yields null, the activity finishes and returns before any fragment
        // is created.
        val images = try {
            val json = intent.getStringExtra("image_data_list")
            val type = object : TypeToken<ArrayList<Image>>() {}.type
            Gson().fromJson<ArrayList<Image>>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
            null
        } ?: return
        // A recreated activity gets its preview back from the fragment manager, with empty lists.
        val previewFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? MultiImagePreviewFragment
                ?: MultiImagePreviewFragment()
        this.previewFragment = previewFragment
        previewFragment.images.addAll(images)
        // Both lists start with every image, so every image counts as selected until the fragment
        // changes that.
        previewFragment.selectedImages.addAll(images)

        // Checking isAdded keeps a restored fragment from being added to the container a second
        // time.
        if (!previewFragment.isAdded) supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, previewFragment)
            commitAllowingStateLoss()
        }

        enterFullscreen()
        showSystemUI()
    }
}
