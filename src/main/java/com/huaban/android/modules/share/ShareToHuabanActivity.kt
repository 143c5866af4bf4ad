/*
 * Handles image share intents sent from other apps and turns them into local file paths for pin
 * creation. onCreate logs an analytics event, checks the action and the image MIME type, and sends
 * the intent to the single or multiple image handler. A single image is read through the content
 * resolver and copied into a temp file. Multiple images are resolved through convertFilePath and
 * capped at maxImageCount. Every path calls finish, either after starting CreatePinActivity with
 * the path list or after showing a failure toast.
 */
package com.huaban.android.modules.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import android.widget.Toast
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.extensions.convertFilePath
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID

class ShareToHuabanActivity : BaseActivity() {

    /**
     * Limit for multiple shares: a share of 10 URIs is rejected as a whole with a toast, not cut
     * down to 9.
     */
    private val maxImageCount = 9

    private fun handleMultipleImages(intent: Intent) {

        val imageUris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)

        if (imageUris != null && imageUris.size > 0) {
            if(imageUris.size > maxImageCount) {
                // The actual count, such as "12", is put into the message so the user sees how
                // many they sent.
                val errorMessage = getString(R.string.share_to_huaban_limited, imageUris.size.toString())
                val toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT)
                toast.show()
                finish()
                return
            }

            val imagePathList = arrayListOf<String>()

            for (uri in imageUris) {
                // URIs that convertFilePath cannot resolve are dropped silently, so 3 URIs with 1
                // unresolved gives a list of 2 paths.
                convertFilePath(uri, this)?.let { imagePath ->
                    imagePathList.add(imagePath)
                }
            }

            // The failure toast only appears when no URI could be resolved at all.
            if (imagePathList.count() > 0) {
                val initText = getString(R.string.share_to_huaban_desc)
                CreatePinActivity.start(this, imagePathList, initText, false)
                finish()
            } else {
                showGetImageFailed()
                finish()
            }
        } else {
            showGetImageFailed()
            finish()
        }

    }

    private fun handleSingleImage(intent: Intent) {
        val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        if (imageUri == null) {
            showGetImageFailed()
            finish()
            return
        }

        // Any exception from opening the descriptor, not just a missing file, shows the toast,
        // finishes and stops here.
        val filePFD:ParcelFileDescriptor? = try {
            contentResolver.openFileDescriptor(imageUri, "r")
        } catch (e: Exception) {
            showGetImageFailed()
            finish()
            Log.e("ShareToHuabanActivity", "File not found.")
            return
        }

        if (filePFD == null) {
            showGetImageFailed()
            finish()
            return
        }

        val fileDescriptor = filePFD.fileDescriptor
        // External files dir may be null; File.createTempFile then falls back to the system temp
        // directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // A random UUID prefix keeps repeated shares from colliding; the suffix is always .jpg,
        // whatever the real image format is.
        val tempFile = File.createTempFile(UUID.randomUUID().toString(), ".jpg", storageDir)
        tempFile.setWritable(true)
        var writeOut: BufferedOutputStream? = null
        var readIn: InputStream? = null
        try {
            writeOut = tempFile.outputStream().buffered()
            readIn = FileInputStream(fileDescriptor).buffered()
            // readBytes holds the whole image in memory before writing it, so memory use grows
            // with the image size.
            writeOut.write(readIn.readBytes())
        } catch (e: IOException) {
            e.printStackTrace()
            showGetImageFailed()
            finish()
            return
        }finally {
            try {
                readIn?.close()
            } catch (ex: IOException) {
            }
            try {
                writeOut?.close()
            } catch (ex: IOException) {
            }
            try {
                filePFD.close()
            } catch (ex: IOException) {
            }
        }

        tempFile.absolutePath?.let { imagePath ->
            // Prepare InitText

            val initText = getString(R.string.share_to_huaban_desc)
            // The single path is wrapped in a list because CreatePinActivity.start takes the same
            // list type as the multiple image path.
            CreatePinActivity.start(this, arrayListOf(imagePath), initText, false)
            finish()
        } ?: run {
            showGetImageFailed()
            finish()
        }
    }

    private fun showGetImageFailed() {
        val toast = Toast.makeText(this, R.string.share_to_huaban_get_image_failed, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The event is logged on every launch, before the intent is checked, so unsupported shares
        // are counted too.
        MobclickAgent.onEvent(this, UmengEvent.SHARE_TO_HUABAN)
        val action = intent.action
        val type = intent.type

        // A null type falls through to the unsupported branch, as does any action other than SEND
        // and SEND_MULTIPLE.
        if(action == Intent.ACTION_SEND && type != null && type.startsWith("image/")){
            handleSingleImage(intent)
        }else if(action == Intent.ACTION_SEND_MULTIPLE && type != null && type.startsWith("image/")){
            handleMultipleImages(intent)
        }else{
            val toast = Toast.makeText(this, R.string.share_to_huaban_not_supported, Toast.LENGTH_SHORT)
            toast.show()
            finish()
        }
    }
}
