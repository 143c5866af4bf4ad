/*
 * Hosts a crop screen for one image element. onCreate calls initViews, which reads the element, an
 * optional background element, the painter size and a preview image path from the launching
 * intent, and finishes at once if the input is unusable. After layout, setupEditor builds a
 * PainterEditor scaled to fit the graphic view and adds the elements. It then hands control to an
 * EditorManager, which shows an ImageElementCropFragment once the first draw completes. The crop
 * listener callbacks close the screen, and only a successful crop returns the cropped element as
 * RESULT_OK.
 */
package com.ixsatix.video.clip.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.crop.element.ImageElementCropFragment
import com.ixsatix.module.ttxs.imageedit.module.crop.element.ImageElementCropListener
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.databinding.ActivityClipCropBinding
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import com.ixsatix.foundations.framework.lifecycle.proxy.InstanceProxy
import com.ixsatix.painter.core.model.PainterInfo
import imagescale.ImageScaleUtil
import kotlin.math.roundToInt

class ClipCropActivity : AppCompatActivity(R.layout.activity_clip_crop), ImageElementCropListener {

    companion object {
        private const val CURRENT_VIDEO_HOST_PAGE_TYPE = "host_page_video_type"

        private const val EXTRA_FAKE_IMAGE_KEY = "fake_image_keyi"
        private const val EXTRA_CROP_ELEMENT = "crop_element"
        private const val EXTRA_CROP_BG_ELEMENT = "crop_bg_element"
        private const val EXTRA_CROP_PAINTER_WIDTH = "painterWidth"
        private const val EXTRA_CROP_PAINTER_HEIGHT = "painterHeight"
        private const val EXTRA_CROP_IS_OPEN_RATIO = "isOpenRatio"

        /**
         * Packs the arguments into extras that initViews reads back. The background element and
         * image path are written only when non-null, so a missing extra reads as null there.
         */
        fun createIntent(
            context: Context,
            cropBgElement: ImageBoxElementModel? = null,
            cropElement: ImageBoxElementModel,
            painterWidth: Float,
            painterHeight: Float,
            isOpenRatio: Boolean = true,
            imagePath: String? = null): Intent {
            val intent = Intent(context, ClipCropActivity::class.java)
            intent.putExtra(EXTRA_CROP_ELEMENT, cropElement)
            if (cropBgElement != null) {
                intent.putExtra(EXTRA_CROP_BG_ELEMENT, cropBgElement)
            }
            if (imagePath != null) {
                intent.putExtra(EXTRA_FAKE_IMAGE_KEY, imagePath)
            }
            intent.putExtra(EXTRA_CROP_PAINTER_WIDTH, painterWidth)
            intent.putExtra(EXTRA_CROP_PAINTER_HEIGHT, painterHeight)
            intent.putExtra(EXTRA_CROP_IS_OPEN_RATIO, isOpenRatio)
            return intent
        }
    }

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout id passed to the
     * constructor, rather than inflating again.
     */
    private val binding: ActivityClipCropBinding by viewBinding(CreateMethod.BIND)
    private var editor: PainterEditor? = null

    /**
     * Readable from outside but replaced only in setupEditor, which releases the old controller
     * first.
     */
    var cropController: EditorManager? = null
        private set

    private var cropElement: ImageBoxElementModel? = null

    private fun initViews() {
        // 动态设置边距
        val set = ConstraintSet()
        set.clone(binding.layout)
        // The bottom margin is the crop bottom bar height, rounded to pixels, plus 10dp. This
        // keeps the graphic view above the bar.
        set.setMargin(binding.graphicView.id, ConstraintSet.BOTTOM, resources.getDimension(R.dimen.photo_all_photo_crop_bottom_bar_height).roundToInt() + DensityUtils.dp2px(10))
        set.applyTo(binding.layout)

        cropElement = intent.getSerializableExtra(EXTRA_CROP_ELEMENT) as? ImageBoxElementModel
        val bgCopyImageBoxElementModel = intent.getSerializableExtra(EXTRA_CROP_BG_ELEMENT) as? ImageBoxElementModel
        // A missing painter size defaults to 0f, which the check below treats as invalid input.
        val painterWidth = intent.getFloatExtra(EXTRA_CROP_PAINTER_WIDTH, 0f)
        val painterHeight = intent.getFloatExtra(EXTRA_CROP_PAINTER_HEIGHT, 0f)
        val isOpenRatio = intent.getBooleanExtra(EXTRA_CROP_IS_OPEN_RATIO, true)
        val fakeImageKey = intent.getStringExtra(EXTRA_FAKE_IMAGE_KEY)

        // The decoded file is shown as a placeholder over the editor until showCropFragment hides
        // it.
        if (fakeImageKey != null) {
            binding.fakeView.visibility = View.VISIBLE
            val bitmap = BitmapFactory.decodeFile(fakeImageKey)
            binding.fakeView.setImageBitmap(bitmap)
        }

        // Without an element or a positive painter size there is nothing to crop, so the screen
        // closes before any editor is built.
        if (cropElement == null || painterWidth <= 0f || painterHeight <= 0f) {
            finish()
            return
        }
        bgCopyImageBoxElementModel?.isHidden = false
        binding.graphicView.setInteractionEnabled(false)
        // The post defers setup until after layout, so graphicView.width and height are measured
        // values when setupEditor computes the scale.
        binding.graphicView.post {
            setupEditor(painterWidth, painterHeight, bgCopyImageBoxElementModel, isOpenRatio)
        }
    }

    /**
     * The fragment parameter carries isOpenRatio and is only forwarded to showCropFragment.
     */
    private fun setupEditor(painterWidth: Float, painterHeight: Float, bgCopyImageBoxElementModel: ImageBoxElementModel?, fragment: Boolean) {
        // The scale comes from ImageScaleUtil, given the rounded painter size and the view's
        // measured size, so the painter is displayed in the view at this scale.
        val scale = ImageScaleUtil.getScaleInfo(
            null,
            painterWidth.roundToInt(),
            painterHeight.roundToInt(),
            binding.graphicView.width,
            binding.graphicView.height
        ).scale
        val editor = PainterEditor(PainterInfo().also {
            it.scale = scale
            // The page is the painter's size: its view (the ElementLayout) is sized from it.
            it.addLayout(PainterInfo.Layout.newInstance(it).apply {
                setWidth(painterWidth)
                setHeight(painterHeight)
            })
        })
        this.editor = editor
        // The canvas size is set before the view is attached: the view sizes its canvas as it attaches.
        this.editor?.getPainterInfo()?.run {
            width = painterWidth.roundToInt()
            height = painterHeight.roundToInt()
        }
        editor.attachLayoutView(binding.graphicView)
        val currentEditor = this.editor!!
        val listener = FragmentListener()
        // Any previous controller is released before it is replaced.
        cropController?.release()
        cropController = EditorManager(this, currentEditor).apply { setManagerCallback(listener) }
        // The background element, when present, is added before the crop element, so the crop
        // element is added last.
        if (bgCopyImageBoxElementModel != null) {
            editor!!.addElement(bgCopyImageBoxElementModel)
        }
        editor!!.addElement(cropElement!!)
        // The crop fragment is shown only once the elements have drawn for the first time, and
        // this listener fires a single time.
        binding.graphicView.addOnElementDrawCompleteOnceListener {
            showCropFragment(fragment)
        }
    }

    private fun showCropFragment(fragment: Boolean) {
        // Skips showing the fragment if the activity has fallen below CREATED by the time the draw
        // callback runs.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            return
        }
        if (cropController != null) {
            // The last argument is the negation of isOpenRatio. For example, launching with
            // isOpenRatio = true passes false here.
            cropController?.showFragment(ImageElementCropFragment.newInstance(cropElement!!, false, !fragment))
        }
        binding.fakeView.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(
            R.anim.anim_open_enter,
            R.anim.anim_open_exit
        )
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * The result extra uses the same "crop_element" key as the launch extra, so the caller reads
     * the cropped element back under one name.
     */
    override fun onImageCropSuccess(element: ImageBoxElementModel) {
        val bundle = Intent()
        bundle.putExtra("crop_element", element)
        setResult(Activity.RESULT_OK, bundle)
        finish()
    }

    override fun onImageCropCancel() {
        finish()
    }

    /**
     * Every ActivityCallback method not overridden here goes to the instance created by
     * InstanceProxy. Only the host page type and fragment changes are handled directly.
     */
    private inner class FragmentListener : ActivityCallback by InstanceProxy.newInstance(ActivityCallback::class.java) {
        override fun getHostPageType(): String = CURRENT_VIDEO_HOST_PAGE_TYPE

        override fun onFragmentChanged(fragment: ImageMarkBaseFragment<*, *>) {
            if (cropController != null) {
                // Each fragment change is shown through the current controller inside
                // R.id.fragmentContainer.
                cropController?.showFragment(supportFragmentManager, R.id.fragmentContainer, fragment)
            }
        }
    }

}
