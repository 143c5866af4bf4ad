/*
 * Keeps one frame element (a BounderElement) in the painter editor over the selected coat, and
 * routes taps and gestures on that frame to the coat's track. showBounder binds the coat's uuid,
 * starts observing the element list and adds a frame whose box comes from the coat's transform at
 * the player's current time. Drag, scale and rotate go first to the track view model that matches
 * the coat's type, then resync the frame from the coat. onOperateComplete commits the change and
 * adds a history entry, and dismissBounder removes the frame and unbinds. Coats linked through
 * linkId store boxes relative to the linked coat, so offsets and rotations are summed along that
 * chain before drawing. The shared state is currentUuid (empty means nothing is bound),
 * selectedCoat and bounderElement.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.painter.core.model.Anchor
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.view.GestureInterceptor
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.copyFromXAffine
import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as ImageCropCoat
import com.ixsatix.video.clip.edit.model.BounderElement
import com.ixsatix.video.clip.edit.view.GDVideoEditView
import com.ixsatix.video.clip.edit.view.base.graphic.GestureInterceptorChain

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat

import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.common.log.AppLogger as Logger

/**
 * 编辑模式下，为选中元素显示边界框并处理其手势
 */
class EditBounderViewModel(
    parent: EditViewModel,
    model: ClipModelCoat
) : GDVideoEditView.ElementEventAdapter(), Observer<List<ElementCoat>> {

    /**
     * Source of the element list, the player time, the per-track view models, the element editor
     * and the history used throughout.
     */
    val editViewModel: EditViewModel = parent

    private var clipModel: ClipModelCoat = model

    /**
     * Resolved on first use, so painterEditor only has to exist by the first show, gesture or
     * hide.
     */
    private val editor by lazy { editViewModel.painterEditor }

    // 选中元素对应的边界框元素
    private var bounderElement: BounderElement? = null

    // 当前选中的元素
    var selectedCoat: ElementCoat? = null
        /**
         * Changed only by bindToUuid, onChanged and unbindObserver, so it stays in step with
         * currentUuid.
         */
        private set

    // 元素涂层的uuid
    private var currentUuid: String = ""

    /**
     * Receives a coat only through publishSelection, which skips frozen or non-editable coats;
     * nothing here sets it back to null.
     */
    val selectedCoatLiveData = MutableLiveData<ElementCoat?>(null)
    /**
     * Must be attached before showBounder for the element list to be observed; while it is null,
     * binding skips observing and unbinding skips removal.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    // 为 true 时，时间轴变化不刷新边界框
    var suspended: Boolean = false

    val gestureInterceptor: GestureInterceptorChain by lazy { GestureInterceptorChain() }

    /**
     * 创建边界框元素的手势拦截器
     */
    val gestureListener get() = object : GestureInterceptor {

        // Reports true only for a frame whose source coat is the bound one and passes
        // isBounderTarget's per-mode type checks.
        override fun interceptClick(element: BaseElement, clickType: Int): Boolean {
            if(element is BounderElement) {
                return isBounderTarget(element.fromCoat)
            }
            return false
        }

        // Delegates to deselectIfSelected, which may clear the current element but always returns
        // false.
        override fun keepSelected(element: BaseElement): Boolean {
            if(element is BounderElement) {
                return deselectIfSelected(element.fromCoat)
            }
            return false
        }

    }

    /**
     * Returns false when nothing is selected. Otherwise it looks for a coat drawn above the
     * selected one: with the selected coat at zIndex 3 and coats at zIndex 5 and 2 under the tap,
     * the one at zIndex 5 is chosen.
     */
    private fun selectCoatAt(x: Float, y: Float): Boolean {
        val layerIndex = selectedCoat?.zIndex ?: return false
        // 从高层到低层设置拦截回调，当点击位置存在元素时，则解除bounder的工作，让下一个元素接管操作
        val matchedCoat = topCoatAt(x, y) { !isBounderTarget(it) && it.zIndex > layerIndex }
        if (matchedCoat != null) {
            // The switch runs 100 ms later on the view model scope, after this click handler has
            // already returned true so its caller skips publishing the old selection.
            editViewModel.viewModelScope.launch {
                delay(100)
                dismissBounder()
                editViewModel.currentElement = matchedCoat
            }
            return true
        }
        return false
    }

    /**
     * The topmost coat under ([x], [y]) that a tap can select: a framed coat shown at the current time, not a background
     * or effect coat, not frozen, and passing [accept]. The point is on the page as its elements get a tap (the canvas at
     * the page's scale); the coats' boxes are in the canvas's units.
     */
    fun topCoatAt(x: Float, y: Float, accept: (ElementCoat) -> Boolean = { true }): ElementCoat? {
        // The time and scale are read once, so every candidate is tested against the same frame.
        val time = editViewModel.playerViewModel.getCurrentTime()
        val scale = editor.getPainterInfo().scale
        // The point is divided by the page scale to reach canvas units: with scale 2, a tap at
        // (400, 300) is tested at (200, 150). Coats with equal zIndex keep their list order, since
        // the sort is stable.
        return editViewModel.elements.filter {
            it is CropCapability && it !is BackgroundLikeCoat && it !is EffectCoat && !it.isFrozen && time in it.start..it.end && accept(it)
        }.sortedByDescending { it.zIndex }.firstOrNull {
            it is CropCapability && isPointInCoat(it, x / scale, y / scale)
        }
    }

    /**
     * A higher coat under the tap takes over first. A click that comes from a frame which is no
     * longer the current one is ignored.
     */
    override fun onClick(element: BounderElement, x: Float, y: Float) {
        if(selectCoatAt(x, y)) {
            return
        }
        if(element != bounderElement) {
            return
        }
        publishSelection(element)
    }

    /**
     * Same handling as a single click: a higher coat takes over, or else the selection is
     * republished.
     */
    override fun onDoubleClick(element: BounderElement, x: Float, y: Float) {
        if(selectCoatAt(x, y)) {
            return
        }
        if(element != bounderElement) {
            return
        }

        publishSelection(element)
    }


    /**
     * Follows the link chain before handling this coat, so the outermost linked coat's
     * counter-rotation is posted first. A coat without CropCapability ends the chain here, before
     * its own link is followed. Each rotation pivots on the coat's anchor inside its canvas rect.
     */
    private fun applyInverseLinkedRotation(coat: ElementCoat, byMatrix: Matrix) {

        if (coat !is CropCapability) {
            return
        }

        val nextTransformId = coat.element.linkId
        if (nextTransformId != null) {
            val next =
                editViewModel.elements.firstOrNull { it.uuid == nextTransformId }
            if (next != null) {
                applyInverseLinkedRotation(next, byMatrix)
            }
        }

        val currentTime = editViewModel.playerViewModel.getCurrentTime()
        val xBox = editViewModel.elementEditor.getTransform(coat, currentTime)
        if (xBox != null) {
            val rect = computeCoatRect(coat)
            // Anchor in canvas units: with a rect of (10, 20, 110, 70) and anchor (0.5, 0.5), the
            // pivot is (60, 45).
            val ax = rect.left + rect.width() * coat.element.anchor.x
            val ay = rect.top + rect.height() * coat.element.anchor.y
            val elementTransform = ElementTransform()
            xBox.transform.copyFromXAffine(elementTransform)
            byMatrix.postRotate(
                -elementTransform.rotationDegree,
                ax,
                ay
            )
        }
    }

    /**
     * Builds the forward counterpart of applyInverseLinkedRotation: ancestors first, then this
     * coat's scale and then its rotation, both about its anchor. Unlike the inverse, the link is
     * followed before the CropCapability check, so a non-crop coat still passes on its ancestors.
     */
    private fun applyLinkedTransform(coat: ElementCoat, byMatrix: Matrix) {
        val nextTransformId = coat.element.linkId
        if (nextTransformId != null) {
            val next =
                editViewModel.elements.firstOrNull { it.uuid == nextTransformId }
            if (next != null) {
                applyLinkedTransform(next, byMatrix)
            }
        }

        if (coat !is CropCapability) {
            return
        }

        val currentTime = editViewModel.playerViewModel.getCurrentTime()
        val xBox = editViewModel.elementEditor.getTransform(coat, currentTime)
        if (xBox != null) {
            val rect = computeCoatRect(coat)
            val ax = rect.left + rect.width() * coat.element.anchor.x
            val ay = rect.top + rect.height() * coat.element.anchor.y
            val elementTransform = ElementTransform()
            xBox.transform.copyFromXAffine(elementTransform)
            byMatrix.postScale(
                elementTransform.scaleX,
                elementTransform.scaleY,
                ax,
                ay
            )
            byMatrix.postRotate(
                elementTransform.rotationDegree,
                ax,
                ay
            )
        }
    }

    /**
     * Turns the element's canvas box back into a box relative to its linked coat. It rotates about
     * the element's own anchor by the chain's summed rotation, undoes each linked rotation, then
     * subtracts the linked coat's canvas origin. The element is left unchanged when no
     * CropCapability coat has its linkId.
     */
    fun <T> updateElementFromBounds(coat: T) where T : ElementCoat, T : CropCapability {

        val element = coat.element

        // 1. 包围盒
        val anchorBBox = RectF(
            element.getLeft(),
            element.getTop(),
            element.getLeft() + element.getWidth(),
            element.getTop() + element.getHeight()
        )

        // 2. 找到link的元素
        val linkedId = element.linkId
        // The lookup also requires CropCapability, so a link to a coat of any other kind counts as
        // no link at all.
        val theCoat = editViewModel.elements.firstOrNull { it.uuid == linkedId && it is CropCapability }
            ?: return

        // 3. 构造transform矩阵
        val matrix = Matrix()

        val anchor = element.getAnchorXY(false)
        // Corners as x, y pairs in clockwise order: top-left, top-right, bottom-right,
        // bottom-left. Later, width is read from the top edge's x span (pts[2] - pts[0]) and
        // height from the left edge's y span (pts[7] - pts[1]).
        val pts = FloatArray(8) {
            when(it) {
                0 -> anchorBBox.left
                1 -> anchorBBox.top
                2 -> anchorBBox.right
                3 -> anchorBBox.top
                4 -> anchorBBox.right
                5 -> anchorBBox.bottom
                6 -> anchorBBox.left
                else -> anchorBBox.bottom
            }
        }

        val rotation = computeRotation(theCoat)
        // When every coat in the chain is CropCapability and has a transform, this rotation and
        // the counter-rotations below cancel. The corners then stay axis-aligned and are only
        // shifted.
        matrix.postRotate(rotation, anchor[0], anchor[1])

        // 4. 应用连接元素可能存在的旋转
        applyInverseLinkedRotation(theCoat, byMatrix = matrix)

        // 5. 连接元素的应用偏移
        val linkedRect = computeCoatRect(theCoat)
        // Makes the result relative to the linked coat: a corner mapped to (130, 80) with the
        // linked rect at (100, 50) is stored as (30, 30).
        matrix.postTranslate(-linkedRect.left, -linkedRect.top)

        // 6. 应用矩阵
        matrix.mapPoints(pts)

        // Height is set from the corners before left and top are overwritten; all four values come
        // from the same mapped array.
        element.setHeight(pts[7] - pts[1])
        element.setWidth(pts[2] - pts[0])
        element.setLeft(pts[0])
        element.setTop(pts[1])
        // 8. 应用旋转
        element.getTransform().postRotate(-rotation)
    }

    // 将元素从组坐标系变换到画布坐标系
    fun <T> applyAnchorTransform(coat: T) where T : ElementCoat, T : CropCapability {
        // 元素组会涉及到两个要素: 物理变换属性(scale/translate/rotate) & 逻辑变换属性(anchor)

        val element = coat.element

        // 1. 包围盒
        val anchorBBox = RectF(
            element.getLeft(),
            element.getTop(),
            element.getLeft() + element.getWidth(),
            element.getTop() + element.getHeight()
        )

        // Built as: translate to the linked coat's canvas origin, then apply the linked chain's
        // scale and rotation. This maps group-local coordinates onto the canvas.
        val matrix = Matrix()

        // 2. 取出参考坐标系的元素
        val linkedId = element.linkId
        // Without a CropCapability coat for linkId, there is no reference frame and the element is
        // left as it is.
        val theCoat = editViewModel.elements.firstOrNull { it.uuid == linkedId && it is CropCapability }
            ?: return
        val anchorLinkBBox = computeCoatRect(theCoat)
        // The translation comes first because the linked scale and rotation pivot on anchors given
        // in canvas coordinates.
        matrix.postTranslate(anchorLinkBBox.left, anchorLinkBBox.top)
        applyLinkedTransform(theCoat, matrix)

        // The element's own anchor point, in local units, is mapped with the same matrix to find
        // the pivot on the canvas. For example, a box (0, 0, 40, 20) with anchor (0.5, 0.5) gives
        // (20, 10); with the linked origin at (100, 50) and no scale or rotation, this maps to
        // (120, 60).
        val ppt = floatArrayOf(
            anchorBBox.left + anchorBBox.width() * element.getAnchor().x,
            anchorBBox.top + anchorBBox.height() * element.getAnchor().y)

        val pts = FloatArray(8) {
            when(it) {
                0 -> anchorBBox.left
                1 -> anchorBBox.top
                2 -> anchorBBox.right
                3 -> anchorBBox.top
                4 -> anchorBBox.right
                5 -> anchorBBox.bottom
                6 -> anchorBBox.left
                else -> anchorBBox.bottom
            }
        }

        // 4 应用transform矩阵于包围盒
        matrix.mapPoints(pts)
        // 5. 应用transform矩阵于锚点向量
        matrix.mapPoints(ppt)
        // 6. 应用transform矩阵于包围盒
        matrix.mapRect(RectF(anchorBBox))

        // Second pass: the mapped corners are rotated back by the chain's rotation about the
        // mapped anchor. This leaves an axis-aligned box, and the rotation is moved into the
        // element's transform below.
        matrix.reset()
        // 7. 旋转角度
        val rotation = computeRotation(theCoat)
        matrix.postRotate(-rotation, ppt[0], ppt[1])
        // 8. 应用旋转角度于包围盒
        matrix.mapPoints(pts)

        // Width and height come from the mapped top and left edges, as in updateElementFromBounds.
        element.setHeight(pts[7] - pts[1])
        element.setWidth(pts[2] - pts[0])
        element.setLeft(pts[0])
        element.setTop(pts[1])
        // Adds back the angle removed from the box, so the drawn orientation is kept.
        element.getTransform().postRotate(rotation)
    }

    // 隐藏边界框元素
    fun clearBounderElement() {
        // Does nothing while unbound. The frame is hidden, not removed, so restoreHiddenBounder
        // can show it again and bounderElement is kept.
        if(currentUuid.isEmpty()) {
            return
        }
        val target = bounderElement
        if(target != null) {
            target.isHidden = true
            editor.refreshElement(target)
        }
    }

    /**
     * True only for the bound coat. In SIMPLE mode, text, curved text, stickers, Pip-track coats
     * and Main-track coats other than ShapeCoat are excluded. In other modes, only the text kinds
     * are excluded.
     */
    fun isBounderTarget(fromCoat: ElementCoat): Boolean {
        return fromCoat.uuid == currentUuid && currentUuid.length > 0
                && if(editViewModel.businessMode == BusinessMode.SIMPLE) {
            fromCoat !is TextCoat2 && fromCoat !is TextCoat && fromCoat !is CurvedTextCoat &&
                    fromCoat !is StickerCoat && fromCoat !is DynamicStickerCoat &&
                    !(fromCoat.track == Track.Pip) && !(fromCoat.track == Track.Main  && fromCoat !is ShapeCoat)
        } else {
            fromCoat !is TextCoat2 && fromCoat !is TextCoat && fromCoat !is CurvedTextCoat
        }
    }

    /**
     * Clears the current element only when the editor's selected element is a selected
     * BounderElement. The result is false in every case.
     */
    private fun deselectIfSelected(targetCoat: ElementCoat): Boolean {
        val currentBounder = editor.selectedElement
        val cr = if(currentBounder != null && currentBounder.isSelected) {
            editor.selectedElement is BounderElement
        } else {
            false
        }
        if(cr) {
            editViewModel.currentElement = null
        }
        return false

    }

    // 删除当前选中的元素
    override fun onAction() {
        // Deletes the bound coat through the view model that owns its kind. In modes other than
        // NORMAL, a main-track coat is kept when it is the only one left: with one main coat a
        // toast is shown, with two the coat is removed. Afterwards the frame is dismissed, a
        // history entry is recorded and the current element is cleared.
        if(currentUuid.isEmpty()) {
            return
        }
        val coat = selectedCoat ?: return
        when(coat) {
            is ImageCoat, is VideoCoat, is ShapeCoat -> {
                if(editViewModel.businessMode == BusinessMode.NORMAL) {
                    editViewModel.mainTrackViewModel.removeElement(coat)
                } else {
                    val mainTrackCoats = editViewModel.elements.filter { it.track == Track.Main }
                    if(mainTrackCoats.size <= 1) {
                        showToastByRes(R.string.video_template_track_un_delete)
                    } else {
                        editViewModel.mainTrackViewModel.removeElement(coat)
                    }
                }
            }
            is ImageCropCoat, is ClipCoat -> editViewModel.pipTrackViewModel.detachItem(coat)
            is StickerCoat -> editViewModel.stickerTrackViewModel.removeElement(coat.element)
            is CurvedTextCoat -> editViewModel.watermarkTrackViewModel.removeElement(coat.element)
            is TextCoat2 -> editViewModel.textTrackViewModel.removeElement(coat.element)
            is TextCoat -> editViewModel.autoTextTrackViewModel.removeElement(coat.element)
            is DynamicStickerCoat -> editViewModel.stickerTrackViewModel.removeElement(coat.element)
            is ZoomCoat -> editViewModel.zoomTrackViewModel.detachItem(coat)
        }
        dismissBounder()
        editViewModel.historyViewModel.update(R.string.video_clip_media_delete)
        editViewModel.currentElement = null
    }

    // 绑定
    private fun bindToUuid(uuid: String) {
        // Observing starts only when a lifecycle owner was attached; onChanged is what keeps the
        // frame in step with later list changes.
        lifecycleOwner?.let {
            editViewModel.elementsObservable.observe(it, this)
        }
        // The uuid is set before the lookup; the lookup matches on element.getUuid(), not on the
        // coat's own uuid.
        this.currentUuid = uuid
        selectedCoat = findCoatByUuid(uuid)
    }

    /**
     * Returns the first match, or null when no coat carries that uuid; the default list is the
     * current element list.
     */
    private fun findCoatByUuid(uuid: String, list: List<ElementCoat> = editViewModel.elements) : ElementCoat? {
        return list.firstOrNull { it.element.getUuid() == uuid }
    }

    /**
     * The new list may hold new coat objects, so both selectedCoat and the frame's fromCoat are
     * re-pointed to the fresh instance. The frame is then shown or hidden by the coat's
     * visibility. If the bound uuid is gone, nothing changes.
     */
    override fun onChanged(t: List<ElementCoat>) {
        if(currentUuid.isEmpty()) {
            return
        }
        val coat = findCoatByUuid(currentUuid, t) ?: return
        selectedCoat = coat
        bounderElement?.fromCoat = coat
        (coat as? CropCapability)?.let {
            if(it.getVisible()) {
                restoreHiddenBounder(coat.element)
            } else {
                clearBounderElement()
            }
        }
    }

    // 重新显示被隐藏的边界框元素
    fun restoreHiddenBounder(element: BaseElement?) {
        // Shows the frame again only if it is hidden, and resyncs its geometry first so it matches
        // the current time instead of the moment it was hidden.
        if(currentUuid.isEmpty()) {
            return
        }
        if(bounderElement?.isHidden == true) {
            bounderElement?.let {
                syncElementFromCoat(it)
                it.isHidden = false
                editor.updateElement(it)
                editor.refresh()
            }
        }
    }

    fun updateClipModel(clipModelCoat: ClipModelCoat) {
        clipModel = clipModelCoat
    }

    fun showBounder(baseCoat: ElementCoat) {
        Logger.info(TAG, "[showBounder] uuid:" + baseCoat.uuid)
        // Background-like coats and coats without CropCapability never get a frame, and any
        // existing frame stays in place.
        if(baseCoat !is CropCapability || baseCoat is BackgroundLikeCoat) {
            Logger.info(TAG, "[showBounder] current coat is not VisibleCap or it is effect, IGNORE -- your coat ${baseCoat::class.java.name}")
            return
        }

        // Outside release builds, the coat's canvas rect and interaction flags are logged to help
        // check the frame's placement.
        if(!EnvironmentManager.getInstance().isRelease()) {
            val rect = RectF()
            baseCoat.element.getElementRectInCanvas(false, rect)

            Logger.debug(TAG, "[showBounder] ViewPort:${editViewModel.canvasViewModel.viewport} Coat Position: (Left=${rect.left},Top=${rect.top},Right=${rect.right},Bottom=${rect.bottom}")
            Logger.debug(TAG, "[showBounder] interaction properties isDragable:${baseCoat.element.isDragable} isRotatable:${baseCoat.element.isRotatable} isResizeable:${baseCoat.element.isResizable}")
        }

        // Any previous frame is removed and its observer dropped before anything else, so an
        // invisible coat leaves nothing bound.
        if(currentUuid.length > 0) {
            dismissBounder()
        }

        if(!baseCoat.getVisible()) {
            Logger.info(TAG, "[shouBounder] current coat is not visible, just return")
            return
        }

        bindToUuid(baseCoat.uuid)
        selectedCoat?.let { coat ->
            if (coat is CropCapability) {
                // Stored in bounderElement before it is added, so callbacks raised by addElement
                // or setSelectedElement already see it as current.
                val element = this.createBounderElement(coat).also { bounderElement = it }
                editor.addElement(element)
                editor.setSelectedElement(element)
            }
        }
    }

    /** The element whose canvas rect stands for [coat] now: a bounder laid over its box at the player's time. */
    fun <T> getElementBounder(coat: T) : BaseElement where T: ElementCoat, T: CropCapability = createBounderElement(coat)

    /**
     * Returns a new frame synced to the current time but not added to the editor;
     * getElementBounder and isPointInCoat use it only for geometry.
     */
    fun <T> createBounderElement(coat: T) : BounderElement where T: ElementCoat, T: CropCapability {
        val element = BounderElement(coat, editViewModel.elements, editViewModel.businessMode, this)
        syncElementFromCoat(element)
        return element
    }



    /**
     * Copies geometry and flags from a clone of the coat's element, with the transform at the
     * player's current time. The frame is left untouched when the coat lacks CropCapability or has
     * no transform at that time.
     */
    private fun syncElementFromCoat(element: BounderElement) {

        val coat = element.fromCoat
        val baseElement = coat.element

        if(coat !is CropCapability) {
            return
        }

        val xBox = editViewModel.elementEditor.getTransform(coat, editViewModel.playerViewModel.getCurrentTime()) ?: return
        // Working on a clone means writing the time's transform never alters the coat's own
        // element.
        val tempElement = baseElement.clone()

        xBox.transform.copyFromXAffine(tempElement.getTransform())

        // The frame takes the element's version, uuid, contour and identify, so the editor sees it
        // under the same identity.
        element.setVersion(tempElement.getVersion())
        element.setUuid(tempElement.getUuid())
        element.setContour(tempElement.getContour())
        element.setIdentify(tempElement.getIdentify())

        // 扫描父级的transformLinkId对应的实际元素
        val linkId = tempElement.linkId
        val linkedCoat = editViewModel.elements.firstOrNull {
            it.uuid == linkId && it is CropCapability
        }
        val linkedElement = linkedCoat?.element
        // xBox.left and xBox.top are the box's top-left corner; with the width and height they
        // form the unlinked box.
        val xCenter = xBox.left
        val yCenter = xBox.top
        val wMax = xBox.width
        val hMax = xBox.height

        val bbox = RectF().apply {
            set(xCenter, yCenter, xCenter + wMax, yCenter + hMax)
        }

        // Linked case: the same two passes as applyAnchorTransform, but fed with the box at the
        // current time. The box is mapped onto the canvas, then rotated back by the chain's
        // rotation about the mapped anchor.
        if (linkedElement != null && linkedCoat != null) {

            val matrix = Matrix()
            val rect = computeCoatRect(linkedCoat)
            // 1. 将新的边界框坐标系下的偏移坐标
            matrix.postTranslate(rect.left, rect.top)
            applyLinkedTransform(linkedCoat, matrix)
            // 锚点
            val anchorPoint = floatArrayOf(
                bbox.left + bbox.width() * xBox.anchorX,
                bbox.top + bbox.height() * xBox.anchorY
            )


            // Corners in clockwise order from top-left, read back the same way as in
            // applyAnchorTransform.
            val pts = FloatArray(8) {
                when(it) {
                    0 -> xCenter
                    1 -> yCenter
                    2 -> xCenter + wMax
                    3 -> yCenter
                    4 -> xCenter + wMax
                    5 -> yCenter + hMax
                    6 -> xCenter
                    else -> yCenter + hMax
                }
            }

            matrix.mapPoints(pts)
            matrix.mapPoints(anchorPoint)
            matrix.mapRect(RectF(bbox))

            // Second pass: the rotation about the mapped anchor removes the linked chain's angle
            // from the corners.
            matrix.reset()
            val rotationDegree = computeRotation(linkedCoat)

            matrix.postRotate(-rotationDegree, anchorPoint[0], anchorPoint[1])
            matrix.mapPoints(pts)

            element.setHeight(pts[7] - pts[1])
            element.setWidth(pts[2] - pts[0])
            element.setLeft(pts[0])
            element.setTop(pts[1])
            // The transform starts from the time's transform and then gains the linked chain's
            // rotation, so the frame shows the coat's total angle.
            val elementTransform = tempElement.getTransform().clone()
            xBox.transform.copyFromXAffine(elementTransform)
            element.setTransform(elementTransform)
            element.getTransform().postRotate(rotationDegree)

        } else {
            // 这里直接用BBox
            element.setHeight(bbox.height())
            // The unlinked box is already in canvas units. The clone's transform was set from the
            // time's transform above, so a copy of it is used.
            element.setWidth(bbox.width())
            element.setLeft(xCenter)
            element.setTop(yCenter)
            element.setTransform(tempElement.getTransform().clone())
        }

        // A new Anchor object, so later changes to the frame's anchor do not touch the coat's
        // element.
        element.setAnchor(Anchor().apply {
            x = tempElement.getAnchor().x
            y = tempElement.getAnchor().y
        })
        element.setTransform3D(tempElement.getTransform3D())
        element.setPadding(tempElement.getPadding())
        (tempElement as? ImageBoxElementModel)?.let { element.setShadows(it.getShadows()) }
        element.elementBoxPadding = tempElement.getElementBoxPadding(false)
        element.setFrozen(tempElement.isFrozen)

        element.isLock = tempElement.isLock

        element.isEditable = tempElement.isEditable
        // The frame is always draggable and rotatable, whatever the coat's own flags; resizing
        // follows the coat.
        element.isDragable = true
        element.isRotatable = true
        element.setResize(tempElement.getResize())

        if(editViewModel.businessMode == BusinessMode.SIMPLE) {
            tempElement.isDragable = true
            tempElement.isRotatable = true
        }
        element.setOpacity(tempElement.getOpacity())

        // Every sync leaves the frame selected and shown, so a resync also reveals a hidden frame.
        element.isSelected = true
        element.setHidden(false)
    }

    // 元素的旋转角度，叠加关联父级元素的旋转
    fun computeRotation(coat: ElementCoat) : Float {

        // A coat without CropCapability, or without a transform at the current time, contributes 0
        // and ends the chain.
        if(coat !is CropCapability) {
            return 0f
        }

        val currentTime = editViewModel.playerViewModel.getCurrentTime()
        val xBox = editViewModel.elementEditor.getTransform(coat, currentTime) ?: return 0f

        val tempElement = ElementTransform()
        xBox.transform.copyFromXAffine(tempElement)

        val rotation = tempElement.rotationDegree
        // Adds the linked chain's angles recursively: a coat at 30° linked to an unlinked parent
        // at 15° gives 45°.
        val linkedCoat = editViewModel.elements.firstOrNull { it.uuid == coat.element.linkId }

        return if(linkedCoat != null) {
            rotation + computeRotation(linkedCoat)
        } else rotation
    }

    /**
     * Frozen or non-editable coats are not published; the value is set directly, so this must run
     * on the main thread.
     */
    private fun publishSelection(target: BounderElement) {
        val coat = target.fromCoat
        if(!coat.isFrozen && coat.element.isEditable) {
            selectedCoatLiveData.value = target.fromCoat
        }
    }

    fun onTimelineChange(time: Long) {
        // While suspended, timeline moves neither hide nor show the frame.
        if(suspended) {
            return
        }

        val target = bounderElement ?: return
        val start = target.fromCoat.start
        val end = target.fromCoat.end

        // The range includes both ends: with start 1000 and end 3000, time 3000 shows the frame
        // and 3001 hides it.
        if(time in start..end) {
            restoreHiddenBounder(null)
        } else {
            clearBounderElement()
        }
    }

    /**
     * Must be called before showBounder, or the element list is not observed for the bound coat.
     */
    fun attachLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    /**
     * The frame is removed only if the editor still holds it. Unbinding and clearing
     * bounderElement happen in every case, so the view model is left unbound.
     */
    fun dismissBounder() {
        val currentBounder = bounderElement
        val hikedBounder = currentBounder?.let { editor.findElement(it) }
        if(hikedBounder != null) {
            editor.removeElement(hikedBounder)
            editor.setSelectedElement(null)
        }
        unbindObserver()
        bounderElement = null
    }

    private fun unbindObserver() {
        // The observer is removed only when an owner exists, which matches bindToUuid only adding
        // it then; the uuid and coat are cleared regardless.
        if(lifecycleOwner != null) {
            editViewModel.elementsObservable.removeObserver(this)
        }
        this.currentUuid = ""
        this.selectedCoat = null
    }

    /**
     * Republishes the current frame's coat, for example after the LiveData's observers were
     * recreated, under the same frozen and editable rules.
     */
    fun refreshBounderSelection() {
        if(currentUuid.length == 0) {
            return
        }

        if(selectedCoat == null) {
            return
        }
        val target = bounderElement ?: return
        publishSelection(target)
    }

    override fun onMove(dx: Float, dy: Float) {
        if(currentUuid.isEmpty()) {
            return
        }
        // Locked coats ignore drags; the frame is not resynced either.
        if(selectedCoat.let { it is CropCapability && it.element.isLock }) {
            return
        }
        val current = selectedCoat ?: return
        // Installs the painter's gesture listeners on the coat's element when either is missing,
        // before the drag is applied.
        if(!current.element.hasGestureInterceptor() || !current.element.hasGestureOperateListener()) {
            Logger.info(TAG, "[onMove] need to setup addtional listener for element: ${current.element::class.java.name}")
            editor.setupGestureListeners(current.element)
        }

        // The track view model updates the coat first; the frame is synced afterwards so it reads
        // the new transform. Coat kinds with no branch here only get the resync.
        when(current) {
            is VideoCoat -> editViewModel.mainTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is ImageCoat -> editViewModel.mainTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is ClipCoat -> editViewModel.pipTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is ImageCropCoat -> editViewModel.pipTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is StickerCoat -> editViewModel.stickerTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is CurvedTextCoat -> editViewModel.watermarkTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is TextCoat2 -> editViewModel.textTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is TextCoat -> editViewModel.autoTextTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is DynamicStickerCoat -> editViewModel.stickerTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
            is EffectCoat -> editViewModel.nullTrackViewModel.moveItem(current as CropCapability, dx, dy, false)
        }

        bounderElement?.let {
            syncElementFromCoat(it)
            // syncMoveInfo runs after the full resync, so it applies on top of geometry that is
            // already current.
            it.syncMoveInfo(dx, dy)
        }
    }


    override fun onScale(newScale: Float, px: Float, py: Float) {

        if(currentUuid.isEmpty()) {
            return
        }


        if(selectedCoat.let { it is CropCapability && it.element.isLock }) {
            return
        }

        val current = selectedCoat ?: return

        // Only newScale reaches the track; the pivot (px, py) is passed only to the frame's
        // syncScaleInfo.
        when(current) {
            is VideoCoat -> editViewModel.mainTrackViewModel.scaleItem(current as CropCapability, newScale)
            is ImageCoat -> editViewModel.mainTrackViewModel.scaleItem(current as CropCapability, newScale)
            is ClipCoat -> editViewModel.pipTrackViewModel.scaleItem(current as CropCapability, newScale)
            is ImageCropCoat -> editViewModel.pipTrackViewModel.scaleItem(current as CropCapability, newScale)
            is StickerCoat -> editViewModel.stickerTrackViewModel.scaleItem(current as CropCapability, newScale)
            is CurvedTextCoat -> editViewModel.watermarkTrackViewModel.scaleItem(current as CropCapability, newScale)
            is TextCoat2 -> editViewModel.textTrackViewModel.scaleItem(current as CropCapability, newScale)
            is TextCoat -> editViewModel.autoTextTrackViewModel.scaleItem(current as CropCapability, newScale)
            is DynamicStickerCoat -> editViewModel.stickerTrackViewModel.scaleItem(current as CropCapability, newScale)
            is EffectCoat -> editViewModel.nullTrackViewModel.scaleItem(current as CropCapability, newScale)
        }

        bounderElement?.let {
            syncElementFromCoat(it)
            it.syncScaleInfo(current.element, newScale, px, py)
        }
    }

    override fun onRotate(degree: Float) {

        if(currentUuid.isEmpty()) {
            return
        }


        if(selectedCoat.let { it is CropCapability && it.element.isLock }) {
            return
        }

        val current = selectedCoat ?: return

        // Dispatches the angle delta by coat kind, in the same order as onMove and onScale.
        when(current) {
            is VideoCoat -> editViewModel.mainTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is ImageCoat -> editViewModel.mainTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is ClipCoat -> editViewModel.pipTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is ImageCropCoat -> editViewModel.pipTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is StickerCoat -> editViewModel.stickerTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is CurvedTextCoat -> editViewModel.watermarkTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is TextCoat2 -> editViewModel.textTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is TextCoat -> editViewModel.autoTextTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is DynamicStickerCoat -> editViewModel.stickerTrackViewModel.rotateItem(current as CropCapability, degree, false)
            is EffectCoat -> editViewModel.nullTrackViewModel.rotateItem(current as CropCapability, degree, false)
        }


        // The frame is resynced from the rotated coat, then given the same degree through
        // syncRotationInfo.
        bounderElement?.let {
            syncElementFromCoat(it)
            it.syncRotationInfo(degree)
        }
    }

    // 处理元素操作完成事件
    override fun onOperateComplete(element: BounderElement, type: BaseElement.GestureType?) {
        if (currentUuid.isEmpty()) {
            return
        }

        // Runs later on the view model scope and reads selectedCoat then, so a dismissal in
        // between skips the commit. The top group element is committed instead of the coat's
        // element when one exists. EffectCoat and ZoomCoat have no branch and record nothing.
        editViewModel.viewModelScope.launch {
            val coat = selectedCoat ?: return@launch
            val target = coat.element.getTopGroupElement() ?: coat.element
            when(coat) {
                is VideoCoat -> with(editViewModel) {
                    mainTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_media_edit)
                }
                is ImageCoat -> with(editViewModel) {
                    mainTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_media_edit)
                }
                is ClipCoat -> with(editViewModel) {
                    pipTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_picture_edit)
                }
                is ImageCropCoat -> with(editViewModel) {
                    pipTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_picture_edit)
                }
                is StickerCoat -> with(editViewModel) {
                    stickerTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_stick_edit)
                }
                is DynamicStickerCoat -> with(editViewModel) {
                    stickerTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_stick_edit)
                }
                is CurvedTextCoat -> with(editViewModel) {
                    watermarkTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_mark_edit)
                }
                is TextCoat2 -> with(editViewModel) {
                    textTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_subtitle_edit)
                }
                is TextCoat -> with(editViewModel) {
                    autoTextTrackViewModel.onTransformComplete(target)
                    historyViewModel.update(R.string.video_clip_subtitle_edit)
                }
            }
        }
    }

    override fun onGestureUp(element: BounderElement) {
        // Forwards the gesture end to the coat's element; does nothing when nothing is selected.
        selectedCoat?.element?.onUp()
    }

    // 计算元素在画布中的包围盒，叠加关联元素的偏移
    private fun computeCoatRect(cBox: ElementCoat) : RectF {
        // The coat's box at the current time, shifted by every linked ancestor's origin. For
        // example, a box with left 10, top 20, width 50 and height 30, linked to an unlinked coat
        // at (100, 50), gives (110, 70, 160, 100). It returns an empty rect without CropCapability
        // or a transform, and the unshifted box when the link is not found.
        if(cBox !is CropCapability) {
            return RectF(0f, 0f, 0f, 0f)
        }
        val baseElement = cBox.element
        val currentTimeStamp = editViewModel.playerViewModel.getCurrentTime()
        val xBox = editViewModel.elementEditor.getTransform(cBox, currentTimeStamp) ?: return RectF(0f, 0f, 0f, 0f)
        val x = xBox.left
        val y = xBox.top
        val w = xBox.width
        val h = xBox.height
        val boxRect = RectF(x, y, x + w, y + h)
        val linkId = baseElement.linkId ?: return boxRect
        val linkedCoat = editViewModel.elements.firstOrNull { it.uuid == linkId } ?: return boxRect
        val linkedRect = computeCoatRect(linkedCoat)
        val left = x + linkedRect.left
        val top = y + linkedRect.top
        return RectF(left, top, w + left, h + top)
    }

    // 判断点是否落在元素变换后的边界框内
    fun <T> isPointInCoat(coat: T, x: Float, y: Float) : Boolean where T : ElementCoat, T : CropCapability {
        // Uses a new frame at the current time. Its box is rotated, then scaled, about its anchor,
        // turned into a Region clipped to the rounded-out bounds, and tested with truncated
        // coordinates: (12.9, 5.7) is tested as (12, 5).
        val element = createBounderElement(coat)
        val bbox = RectF()
        bbox.left = element.getLeft()
        bbox.top = element.getTop()
        bbox.right = element.getLeft() + element.getWidth()
        bbox.bottom = element.getTop() + element.getHeight()

        val acp = element.getAnchorXY(false)
        val matrix = Matrix()
        matrix.postRotate(element.getTransform().rotationDegree, acp[0], acp[1])
        matrix.postScale(element.getTransform().scaleX, element.getTransform().scaleY, acp[0], acp[1])
        val path = Path()
        path.addRect(bbox, Path.Direction.CW)
        path.transform(matrix)
        val rf = RectF()
        path.computeBounds(rf, true)
        val region = Region()
        val clip = Rect()
        rf.roundOut(clip)
        region.setPath(path, Region(clip))
        return region.contains(x.toInt(), y.toInt())
    }

    fun isBoundTo(candidateUUid: String): Boolean {
        // An empty candidate never matches, because an empty currentUuid means nothing is bound.
        return candidateUUid == currentUuid && currentUuid.length > 0
    }

    companion object {
        /**
         * Tag for this class's log lines.
         */
        private const val TAG = "EditBounderViewModel"
    }

}
