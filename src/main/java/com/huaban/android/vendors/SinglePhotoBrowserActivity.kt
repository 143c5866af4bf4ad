/*
 * Shows one pin's image full screen and lets the user start a download of it. startSinglePhotoView
 * encodes the HBPin as JSON into an Intent extra, and onCreate decodes it under the same key. The
 * image view gets the pin's middle URL and then its browsing URL. Tapping the image closes the
 * screen. The save button logs an analytics event and hands the pin to PermissionsActivity along
 * with the storage-write permission. Opening and closing both use fade animations.
 */
package com.huaban.android.vendors

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.FrescoImageViewFactory
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.browsingUrl
import com.huaban.android.extensions.middleUrl
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_single_photo_view.*

class SinglePhotoBrowserActivity: BaseActivity() {

    companion object {

        private val pinExtraKey = "key_pin"
        private val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        fun startSinglePhotoView(activity: Activity, pin: HBPin) {

            val intent = Intent(activity, SinglePhotoBrowserActivity::class.java)
            val typeToken = Gson()
            // The pin travels as a JSON string, so onCreate must parse it with the same
            // pinExtraKey and HBPin type.
            intent.putExtra(pinExtraKey, typeToken.toJson(pin).toString())
            activity.startActivity(intent)
            // Called right after startActivity so that the fade replaces the default transition
            // into this screen.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        }

    }

    override fun finish() {
        super.finish()
        // Placed after super.finish so that the fade applies to the exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_photo_view)

        val pin = Gson().fromJson(intent.getStringExtra(pinExtraKey), HBPin::class.java)
        // The view factory is set before showImage is called, so the image load uses it.
        mBigImage.setImageViewFactory(FrescoImageViewFactory())
        mBigImage.showImage(Uri.parse(pin.file.middleUrl()), Uri.parse(pin.file.browsingUrl()))
        mBigImage.setProgressIndicator(ProgressPieIndicator())
        mBigImage.setOnClickListener {
            finish()
        }

        mSaveImageView.setOnClickListener {
            MobclickAgent.onEvent(this, UmengEvent.CORE_PIN_DETAIL_SOURCE_DOWNLOAD)
            PermissionsActivity.startActivity(
                this,
                pin,
                permissions = arrayOf(storagePermission)
            )
        }

    }
}
