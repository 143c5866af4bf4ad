package com.ixsatix.painter.editor.element.background

import android.text.TextUtils
import android.view.ViewGroup
import com.ixsatix.painter.core.model.feature.IColorFeature
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.painter.core.data.diff.StateChangeable
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementGestureInterceptor
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.ElementParent
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.ElementTransformUtils
import com.ixsatix.painter.core.model.GradientInfo
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature
import com.ixsatix.painter.core.paint.renderer.ElementRenderer
import com.ixsatix.painter.core.view.ElementView
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.core.model.feature.ILayoutFeature
import com.ixsatix.painter.core.utils.ElementMetaUtils
import com.ixsatix.painter.core.utils.LayoutType

/**
 * 画布背景元素
 */
class BackgroundElementModel : BaseElement(), IColorFeature, IFilterInfoFeature, ILayoutFeature {

    /**
     * Transient fields are skipped by Gson and are not part of the saved element.
     */
    @Transient
    var naturalWidth = 0

    @Transient
    var naturalHeight = 0

    /**
     * Zero in either dimension means the natural size is unknown.
     */
    fun hasNaturalSize() = !FloatUtils.isEqual(naturalWidth.toFloat(), 0f) && !FloatUtils.isEqual(naturalHeight.toFloat(), 0f)

    @Transient
    var portraitUrl: String? = null

    //合成图地址
    @Transient
    var compositeUrl: String? = null

    @Transient
    var isPainterSizeMode: Boolean = false

    //对应的图片元素
    var imageElement: ImageBoxElementModel? = null
        set(value) {
            field = value
            // The image takes this background's parent, not the background itself. setParent keeps
            // the two in step later.
            value?.parent = parent
            field?.isBackgroundImage(true)
            // 背景图片使用固定的缩放模式
            field?.setResize(7)
        }

    //背景颜色
    var color: String = DEF_BG_COLOR

    override fun areContentDifferent(other: StateChangeable?): Boolean {
        // Null, or any element that is not a background, always counts as different.
        val another = other as? BackgroundElementModel ?: return true
        val otherImage = another.imageElement
        // The image comparison is driven by the other element's image: if the other has no image,
        // this side's image is only checked for presence.
        val isDifferent =
            (otherImage == null && imageElement != null)
                || (otherImage != null && otherImage.areContentDifferent(imageElement))
                || !TextUtils.equals(color, another.color)
                || !gradientEquals(another.gradient)
        return isDifferent
    }

    private fun gradientEquals(newGradient: GradientInfo?): Boolean {
        // Identity also covers both being null.
        if (gradient === newGradient) {
            return true
        }

        return if (gradient == null || newGradient == null) {
            false
        } else gradient!!.valueEquals(newGradient)

    }

    //背景替换图片
    @Transient
    var isReplaceBackgroundImage = false

    //背景替换颜色
    @Transient
    var isReplaceBackgroundColor = false
    override var gradient: GradientInfo? = null

    //是否是模板筛选页加载的模板
    @Transient
    var isPlogTemplateFilter = false

    /**
     * The background is locked in place: it cannot be rotated, moved or resized.
     */
    init {
        type = TYPE
        isEditable = true
        isRotatable = false//禁止旋转
        isDragable = false//禁止移动
        isResizable = false
    }

    /**
     * In painter-size mode a gradient hides the stored color, and the default white is reported
     * instead.
     */
    override fun getSolidColor(): String =
        if (hasGradient() && isPainterSizeMode) {
            DEF_BG_COLOR
        } else color

    fun hasGradient(): Boolean {
        // A gradient without stops counts as no gradient.
        return gradient?.hasStops() ?: false
    }

    override fun getLocalImagePaths(): MutableSet<String> {
        val paths = super.getLocalImagePaths()
        imageElement?.getLocalImagePaths()?.let { paths.addAll(it) }
        return paths
    }

    override fun getRemoteUrls(): MutableSet<String> {
        val urls = super.getRemoteUrls()
        imageElement?.getRemoteUrls()?.let { urls.addAll(it) }
        return urls
    }

    override fun replaceLocalImagePathWithRemoteUrl(pathHashMap: MutableMap<String, String>) {
        super.replaceLocalImagePathWithRemoteUrl(pathHashMap)
        imageElement?.replaceLocalImagePathWithRemoteUrl(pathHashMap)
    }

    override fun replaceRemoteUrlWithLocalPath(urlHashMap: MutableMap<String, String>) {
        super.replaceRemoteUrlWithLocalPath(urlHashMap)
        imageElement?.replaceRemoteUrlWithLocalPath(urlHashMap)
    }

    override fun replaceHeicPathWithJpgPath(urlHashMap: MutableMap<String, String>) {
        super.replaceHeicPathWithJpgPath(urlHashMap)
        imageElement?.replaceHeicPathWithJpgPath(urlHashMap)
    }

    override fun setGlobalScale(globalScale: Float) {
        super.setGlobalScale(globalScale)
        imageElement?.setGlobalScale(globalScale)
    }

    override fun setParent(parent: ElementParent?) {
        super.setParent(parent)
        imageElement?.setParent(parent)
    }

    override fun createElementView(rootView: ViewGroup): ElementView<*> {
        return BackgroundElementView(rootView.context).apply {
            setInitCreate(true)
            setElement(this@BackgroundElementModel)
            layoutParams = createElementViewLayoutParams()
        }
    }

    override fun createRenderer(): ElementRenderer<*> {
        return BackgroundElementRenderer()
    }

    override fun setOnGestureOperateCompleteListener(listener: BaseElement.OnGestureOperateListener?) {
        super.setOnGestureOperateCompleteListener(listener)
        imageElement?.setOnGestureOperateCompleteListener(listener)
    }

    override fun setGestureInterceptor(interceptor: ElementGestureInterceptor?) {
        super.setGestureInterceptor(interceptor)
        imageElement?.setGestureInterceptor(interceptor)
    }

    override fun getLayoutType(): String = LayoutType.LAYOUT_BACKGROUND_TYPE

    override fun isMatchParent(): Boolean {
        return true
    }

    /**
     * 背景有图片，点击事件交给图片处理
     */
    override fun checkInTouchPoint(x: Float, y: Float): Boolean {
        // Without an image the background never claims a touch.
        return if (imageElement != null) {
            imageElement!!.checkInTouchPoint(x, y)
        } else {
            false
        }
    }

    override fun canShowWatermark(): Boolean {
        return true
    }

    override fun canConsumeRotateEvent(): Boolean {
        return if (imageElement != null) {
            imageElement!!.canConsumeRotateEvent()
        } else super.canConsumeRotateEvent()
    }

    override fun canConsumeScaleEvent(): Boolean {
        return if (imageElement != null) {
            imageElement!!.canConsumeScaleEvent()
        } else super.canConsumeScaleEvent()
    }

    override fun canConsumeClickEvent(x: Float, y: Float): Boolean {
        return if (imageElement != null) {
            imageElement!!.canConsumeClickEvent(x, y)
        } else super.canConsumeClickEvent(x, y)
    }

    @Transient
    var contentTransform = ElementTransform()

    override fun onPainterCropTransformChange(
        translateX: Float,
        translateY: Float,
        scaleX: Float,
        scaleY: Float,
        isEnd: Boolean
    ) {
        // Crop changes accumulate here. isCropPainter compares the result against identity.
        contentTransform =
            ElementTransformUtils.postNewTransform(translateX, translateY, scaleX, scaleY, contentTransform)
        imageElement?.onPainterCropTransformChange(
            translateX, translateY, scaleX, scaleY, isEnd
        )
    }

    override fun onParentScale(pivotX: Float, pivotY: Float): Boolean {
        // The image is scaled only when the background itself accepted the parent scale.
        val result = super.onParentScale(pivotX, pivotY)
        if (result) {
            imageElement?.onParentScale(pivotX, pivotY)
        }
        return result
    }

    override fun onScale(scaleFactor: Float, pivotX: Float, pivotY: Float, shouldRecordHistory: Boolean): Float {
        // With no image, 1.0 is returned, so no scale is applied.
        return imageElement?.onScale(scaleFactor, pivotX, pivotY, shouldRecordHistory) ?: 1.0F
    }

    override fun onTranslate(
        preDx: Float,
        preDy: Float,
        dx: Float,
        dy: Float,
        pivotX: Float,
        pivotY: Float,
        shouldRecordHistory: Boolean
    ) {
        // Drags move the image only; the background itself is not draggable.
        imageElement?.onTranslate(preDx, preDy, dx, dy, pivotX, pivotY, shouldRecordHistory)
    }

    override fun onRotate(diffDegree: Float, ignoreParentRotateGuideline: Boolean) {
        // Rotation likewise goes only to the image.
        imageElement?.onRotate(diffDegree, ignoreParentRotateGuideline)
    }

    override fun onUp() {
        // The image finishes its gesture before the background does.
        imageElement?.onUp()
        super.onUp()
    }

    override fun getFilterInfo(): ElementNewFilter? {
        return imageElement?.getFilterInfo()
    }

    override fun getFilterId(): Long {
        // A filter id in the metadata takes priority over the image's filter. -1 means none.
        val markId = ElementMetaUtils.getFilterId(metaInfo)
        if (markId != -1L) {
            return markId
        }
        return imageElement?.getFilterInfo()?.id ?: -1L
    }

    override fun getMarkId(): Long {
        return ElementMetaUtils.getMarkId(metaInfo)
    }

    override fun hasFilterInfo(): Boolean {
        return imageElement?.hasFilterInfo() ?: false
    }

    override fun setFilterInfo(filterInfo: ElementNewFilter?) {
        imageElement?.setFilterInfo(filterInfo)
    }

    fun hasMask(): Boolean {
        return imageElement?.hasMask() ?: false
    }

    val maskId: Long
        get() = imageElement?.getImageMaskMarkId() ?: -1L

    fun hasImageEffects(): Boolean {
        return imageElement?.hasEffects() ?: false
    }

    val effectId: Long
        get() = imageElement?.getImageEffectMarkId() ?: -1L


    companion object {

        //默认的背景颜色
        const val DEF_BG_COLOR = "#FFFFFFFF"

        //元素类型
        const val TYPE = "background"

        /**
         * 透明底对应的颜色值
         */
        const val TRANSPARENT_COLOR = "#00000000"
    }

    fun isCropPainter(): Boolean {
        // Without a known natural size the painter is never reported as cropped.
        if (!hasNaturalSize()) {
            return false
        }
        // Cropped if any crop transform was applied or the size differs from the natural size. For
        // example, natural 1080x1920 shown at 1080x1080 returns true.
        return !contentTransform.isIdentify() || !FloatUtils.isEqual(width, naturalWidth.toFloat()) || !FloatUtils.isEqual(
            height,
            naturalHeight.toFloat()
        )
    }

    override fun clone(): BaseElement {
        // The gradient and image are cloned so the copy shares neither. Assigning the image reruns
        // its setter, which reapplies the background flag and resize mode 7 on the clone.
        return super.clone().apply {
            gradient?.let {
                (this as BackgroundElementModel).gradient = it.clone()
            }
            imageElement?.let {
                (this as BackgroundElementModel).imageElement = it.clone()
            }
        }
    }

    /**
     * Every field listed here feeds the key, including transient ones, so changing any of them
     * changes the key.
     */
    override fun toCacheKeyString(): String {
        return " opacity $opacity compositeUrl $compositeUrl imageElement ${imageElement?.toCacheKeyString()
            ?: ""}" +
                " naturalWidth $naturalWidth naturalHeight $naturalHeight color $color gradient ${gradient?.toString()
                    ?: ""}}"
    }

}
