/*
 * Lets callers set a layout background from a library file, linked elements with an opacity, or a
 * plain colour, and exposes the result as the sealed Type. Every Type carries the layout size and
 * layout duration. Solid holds a colour. Other, through its Gradient and NinePatch subclasses, can
 * render itself to a bitmap. Video2 maps an image model onto a player box transform, and
 * ImageBackground tracks the ids of linked elements.
 */
package com.ixsatix.video.clip.edit.coat.background

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.LayoutBackgroundModel
import com.ixsatix.painter.editor.model.ImageElementModel
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender
import com.ixsatix.painter.editor.renderer.primary.background.CommonBackgroundRenderer
import com.ixsatix.painter.editor.renderer.primary.gradient.GradientRenderer
import com.ixsatix.painter.editor.renderer.primary.ninepatch.NinePatchBaseRenderer
import com.ixsatix.video.clip.edit.copyToXAffine
import com.ixsatix.xplayer.XAffineTransform
import com.ixsatix.xplayer.XBoxTransform

import com.ixsatix.painter.core.paint.RenderCanvas

interface BackgroundCoat {
    /** A picture or video of the material library ([materialId]; 0 for the user's own file) fills the layout. */
    fun setSource(content: String, materialId: Long)

    /**
     *设置关联的片段ids，ids之间不能为null
     */
    fun setElementRefs(opacity: Float, refs: List<String>)

    fun setOpacity(opacity: Int)

    /** A plain colour fills the layout. */
    fun setColor(color: Int)

    var duration: Long

    val type: Type

    sealed class Type(val layoutSize: RectF, val duration2: Long) {
        /**
         * This is true only for Solid with colour 0, which is fully transparent in ARGB; other
         * Type subclasses are never transparent.
         */
        val isTransparent: Boolean
            get() =  this is Solid && color == 0

        class Solid(val color: Int, canvasSize: RectF, layoutDuration: Long) : Type(canvasSize, layoutDuration)
        open class Other(val background: LayoutBackgroundModel, painterLayoutSize: RectF, layoutDuration: Long) : Type(painterLayoutSize, layoutDuration){
            /**
             * The box is built once per instance and, unlike the one in Video2, is not refreshed
             * on read.
             */
            val boxTransform = XBoxTransform().also {
                it.imageTransform = XAffineTransform()
                it.transform = XAffineTransform()
            }

            /**
             * Builds a temporary image element sized to layoutSize and attaches it to the
             * background model, which changes that model. It then draws with a renderer chosen by
             * subclass. A plain Other has no renderer and yields null.
             */
            fun renderBitmap(): Bitmap?{
                val img: BaseElement = object : ImageElementModel(){
                    // An inset spanning the full width and height makes the renderer fill the
                    // whole element.
                    override fun getContentInset(isCalcContent: Boolean): RectF {
                        return RectF(0f, 0f, width, height)
                    }
                }
                img.width = layoutSize.width()
                img.height = layoutSize.height()
                background.setElement(img)

                // Gradient and NinePatch are separate subclasses, so the order of these checks
                // does not change the result.
                val render: BasePrimaryRender? = when {
                    this is Gradient -> {
                        GradientRenderer(true, background)
                    }
                    this is NinePatch -> {
                        val renderer = NinePatchBaseRenderer(true)
                        renderer.setInfo(background, CommonBackgroundRenderer.CommonBackgroundLoadListener())
                        renderer
                    }
                    else -> null
                }
                return render?.let {
                    // The sizes are truncated, so 1080.7 becomes 1080. A layout narrower than 1
                    // pixel gives width 0, and createBitmap rejects that with an exception.
                    val bitmap = Bitmap.createBitmap(
                        img.width.toInt(),
                        img.height.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    it.draw(RenderCanvas(Canvas(bitmap)))
                    bitmap
                }
            }

        }
        class Gradient(background: LayoutBackgroundModel, painterLayoutSize: RectF, layoutDuration: Long) : Other(background,painterLayoutSize, layoutDuration)
        class NinePatch(background: LayoutBackgroundModel, painterLayoutSize: RectF, layoutDuration: Long) : Other(background, painterLayoutSize, layoutDuration)
        /**
         * duration belongs to the video itself, while duration2 holds the layout duration passed
         * in.
         */
        class Video2(val path: String, val duration:Long, val image: LayoutBackgroundModel.Image, painterLayoutSize: RectF, layoutDuration: Long
        ) : Type(painterLayoutSize, layoutDuration){
            val boxTransform: XBoxTransform = XBoxTransform().also {
                it.transform = XAffineTransform()
                it.imageTransform = XAffineTransform()
            }
                // refreshed from the image on every read
                get() = field.apply {
                    bClip = true
                    left = image.left
                    top = image.top
                    height = image.height
                    width = image.width
                    // The box's own transform objects receive the model's transforms, so the
                    // getter keeps returning the same instance.
                    image.transform.copyToXAffine(this.transform)
                    image.imageTransform.copyToXAffine(this.imageTransform)
                }
        }
        class ImageBackground(val alpha: Float, val image: LayoutBackgroundModel.Image, painterLayoutSize: RectF, layoutDuration: Long) : Type(painterLayoutSize, layoutDuration){
            val elementRefIds: List<String>?
                get() = image.elementRefIds

            /**
             * Replaces the stored ids with links and returns the links that were already stored,
             * in links order and without duplicates. For example, old ids [a, b] and links [b, c,
             * b] return [b] and store [b, c, b]. Null old ids count as empty, so the result is
             * empty.
             */
            fun swapElementRefIds(links: List<String>): List<String> {
                val oldRefs = image.elementRefIds ?: listOf()
                val olds = links.intersect(oldRefs.toSet()).toList()
                image.elementRefIds = links
                return olds
            }
        }
    }


}
