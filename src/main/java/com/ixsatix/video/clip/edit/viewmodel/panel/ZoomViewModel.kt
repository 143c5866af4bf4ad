/*
 * Runs the magnifier (zoom) panel. It holds the coat being edited and a set of UI style values,
 * and mirrors each change into the zoom track and two LiveData streams. startEdit opens a session
 * and updateCoat or the setters change the coat. commitCoat then closes the session with a history
 * entry. The setters store the value in the UI first and apply it to currentCoat if there is one.
 * They then push the coat to zoomTrackViewModel and call syncUiFromCoat, so the UI shows what the
 * coat holds.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.coat.element.ElementBuilders
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.view.panel.zoom.MagnifierOperateView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

class ZoomViewModel(private val parent: EditViewModel) {

    private var editing = false //用户进入时是否要编辑当前选中放大镜
    private var editStart = 0L //用来编辑当前选中放大镜的起始点
    private var editDuration = 0L //用来编辑当前选中放大镜的时长
    /**
     * Null means no coat is being edited, which addCoat requires. It changes only through
     * setCurrentCoat, so the magnifier LiveData stays in step.
     */
    private var currentCoat: ZoomCoat? = null
        private set

    //历史记录
    private val history = ZoomHistoryViewModel(parent)

    //放大镜observable
    private val magnifierObservable = lazy { MutableLiveData<ZoomCoat?>().apply { value = getCoat() } }
    /**
     * The first call creates the LiveData, seeded with the coat current at that moment.
     */
    fun getMagnifierObservable() = magnifierObservable.value

    fun getCurrentCoat() = currentCoat

    fun getCoat() = currentCoat

    fun getHistory() = history

    fun getCanvasWidth() = parent.canvasViewModel.viewport.width()

    /**
     * Style values shown by the panel and used by addCoat as the template for a new coat. While a
     * coat is selected, syncUiFromCoat overwrites them with that coat's values.
     */
    class UiParameters {
        private var color: Int = Color.parseColor("#FF3F3C")  //颜色
        private var style: ZoomCoat.StyleModel = ZoomCoat.StyleModel.OUTLINE //样式
        private var outlineWidth: Float = 0.0084f //外描边形状时的外圈描边宽度
        private var size: Float = 1.5f //外圈大小
        private var featherSize: Float = 0.2f //透光模式羽化强度

        fun getColor(): Int = color

        fun getFeatherSize(): Float = featherSize

        fun getOutlineWidth(): Float = outlineWidth

        fun getSize(): Float = size

        fun getStyle(): ZoomCoat.StyleModel = style

        fun setColor(color: Int) {
            this.color = color
        }

        fun setFeatherSize(featherSize: Float) {
            this.featherSize = featherSize
        }

        fun setOutlineWidth(outlineWidth: Float) {
            this.outlineWidth = outlineWidth
        }

        fun setSize(size: Float) {
            this.size = size
        }

        fun setStyle(style: ZoomCoat.StyleModel) {
            this.style = style
        }
    }

    /**
     * resetUiParameters swaps in a new instance, so a reference kept from an earlier
     * getUiParameters call no longer follows the panel.
     */
    private var uiParameters: UiParameters = UiParameters()

    fun getUiParameters(): UiParameters = uiParameters


    //放大镜uiParameters observable
    private val uiParameterObservable = lazy { MutableLiveData<UiParameters>().apply { value = getUiParameters() } }
    fun getUiParameterObservable() = uiParameterObservable.value


    fun setColor(@ColorInt color: Int) {
        uiParameters.setColor(color)
        currentCoat?.let {
            it.setColor(color)
            parent.zoomTrackViewModel.updateCoat(it)
        }

        syncUiFromCoat()
    }


    /**
     * Without a coat, only the UI template changes. With a coat, the style is carried by curve
     * (feather) and delay (outline width), and each is set to null when its effect is off. The
     * color is applied for every style.
     */
    fun setStyle(style: ZoomCoat.StyleModel, @ColorInt color: Int) {
        val coat = currentCoat
        if (coat == null) {
            uiParameters.setStyle(style)
            uiParameters.setColor(color)
            syncUiFromCoat()
            return
        }
        when (style) {
            ZoomCoat.StyleModel.NONE -> {
                //无特效
                coat.curve = null
                //设置外描边宽度,null表示没有效果，和curve效果相互独立
                coat.delay = null
            }
            ZoomCoat.StyleModel.FEATHER -> {
                //透光效果
                coat.curve = uiParameters.getFeatherSize()
                coat.delay = null
            }
            ZoomCoat.StyleModel.OUTLINE -> {
                //外描边效果
                coat.curve = null
                coat.delay = uiParameters.getOutlineWidth()
            }
            else -> Unit
        }
        coat.setColor(color)
        parent.zoomTrackViewModel.updateCoat(coat)
        syncUiFromCoat()
    }

    fun setFeatherSize(size: Float) {
        uiParameters.setFeatherSize(size)
        currentCoat?.let {
            it.curve = uiParameters.getFeatherSize()
            parent.zoomTrackViewModel.updateCoat(it)
        }

        syncUiFromCoat()
    }


    fun setOutlineWidth(size: Float) {
        uiParameters.setOutlineWidth(size)

        currentCoat?.let {
            //设置外描边宽度,null表示没有效果，和curve效果相互独立
            it.delay = size
            parent.zoomTrackViewModel.updateCoat(it)
        }

        syncUiFromCoat()
    }

    /**
     * Thickness is stored as the UI size and the coat's outline field, which is the field
     * syncUiFromCoat reads back into size.
     */
    fun setThickness(size: Float) {
        uiParameters.setSize(size)

        currentCoat?.let {
            it.outline = size
            parent.zoomTrackViewModel.updateCoat(it)
        }

        syncUiFromCoat()
    }

    /**
     * delay and curve overwrite their UI values only when non-null. So after switching to OUTLINE,
     * featherSize keeps its last value, such as the default 0.2. With no coat nothing is copied,
     * but the LiveData is still assigned again.
     */
    fun syncUiFromCoat() {
        currentCoat?.let {
            uiParameters.setSize(it.outline)
            uiParameters.setColor(it.color)
            it.delay?.also {
                uiParameters.setOutlineWidth(it)
            }
            it.curve?.also {
                uiParameters.setFeatherSize(it)
            }
            uiParameters.setStyle(it.style)
        }
        getUiParameterObservable().value = uiParameters
    }

    /**
     * startEdit calls this before updateCoat, so an existing coat's values then override these
     * defaults.
     */
    fun resetUiParameters() {
        uiParameters = UiParameters()
        getUiParameterObservable().value = uiParameters
    }

    /**
     * The branches cannot both run. An edit session always records the edit hint. A new session
     * records the add hint only if a coat exists, and records nothing if it ends with no coat.
     */
    fun commitCoat() {
        if (!editing && currentCoat != null) {
            parent.historyViewModel.update(
                R.string.video_clip_magnifier_add_hit
            )
        }

        if (editing) {
            parent.historyViewModel.update(
                R.string.video_clip_magnifier_edit_hit
            )
        }

        parent.currentElement = currentCoat
        setCurrentCoat(null)
    }

    //进入放大镜面板，传入已有放大镜时记录其起始点和时长以便编辑
    fun startEdit(coat: ZoomCoat?) {
        // editing lasts the whole session. If the coat is deleted and a new one added, updateCoat
        // reinserts it at the saved start and duration.
        editing = coat != null
        if (editing) {
            editStart = coat!!.start
            editDuration = coat.duration
        }
        // History restarts from this coat, which is null when adding. applyToTimeline stays false
        // here, so the track is not touched.
        history.clear()
        history.pushZoom(coat)
        resetUiParameters()
        updateCoat(coat)
    }

    fun setCurrentCoat(coat: ZoomCoat?) {
        getMagnifierObservable().value = coat
        currentCoat = coat
    }

    /**
     * The track action comes from the pair of current and incoming coats. A coat followed by null
     * detaches the coat. Null followed by a coat inserts the new one, and two coats replace one
     * another. Null followed by null does nothing.
     */
    fun updateCoat(coat: ZoomCoat?, applyToTimeline: Boolean = false) {
        val coat4Editor = currentCoat
        if (applyToTimeline) {
            //删除
            if (coat == null && coat4Editor != null) {
                parent.zoomTrackViewModel.detachItem(coat4Editor)
            }

            //新增
            if (coat4Editor == null && coat != null) {
                if (editing) {
                    //编辑时新生成的放大镜起始点要和原来一致
                    parent.zoomTrackViewModel.insertCoat(editStart, editDuration, coat)
                } else {
                    parent.zoomTrackViewModel.addCoat(parent.playerViewModel.getCurrentTime(), coat)
                }

            }

            //更新
            if (coat4Editor != null && coat != null) {
                parent.zoomTrackViewModel.replaceCoat(coat4Editor, coat)
            }
        }

        setCurrentCoat(coat)
        syncUiFromCoat()
    }


    fun removeCoat() {

        currentCoat ?: return
        updateCoat(null, true)
    }


    /**
     * Positions are stored as fractions of the viewport. A tap at (540, 960) in a 1080×1920
     * viewport gives center (0.5, 0.5). A radius value of 24 from DensityUtils.dp gives 24/1080 ≈
     * 0.022. Feather is used only in FEATHER style, and outline color and width only in OUTLINE
     * style; otherwise they are zero.
     */
    fun addCoat(x: Float, y: Float) {
        //执行添加操作前，先要保证currentCoat 为空
        if (currentCoat != null) {
            return
        }
        val rPx = DensityUtils.dp(8f)
        val coat = ElementBuilders.Builder()
            .center(
                x / parent.canvasViewModel.viewport.width(),
                y / parent.canvasViewModel.viewport.height()
            )
            .radius(
                rPx / parent.canvasViewModel.viewport.width()
            )
            .scale(uiParameters.getSize())
            .feather(if (uiParameters.getStyle() == ZoomCoat.StyleModel.FEATHER) uiParameters.getFeatherSize() else 0f)
            .outline(
                if (uiParameters.getStyle() == ZoomCoat.StyleModel.OUTLINE) uiParameters.getColor() else 0,
                if (uiParameters.getStyle() == ZoomCoat.StyleModel.OUTLINE) uiParameters.getOutlineWidth() else 0f
            )
            .build(parent.canvasViewModel.viewport, parent.canvasViewModel.getCanvasBounds())
        updateCoat(coat,true)
    }

    /**
     * Each position value is divided by a viewport dimension before it is stored. For example,
     * centerX 270 on a width of 1080 gives 0.25 for spread.
     */
    fun applyMagnifier(magnifier: MagnifierOperateView.OperateCircle) {

        currentCoat?.let {

            it.spread = magnifier.centerX / parent.canvasViewModel.viewport.width()
            it.setOpacity(magnifier.centerY / parent.canvasViewModel.viewport.height())
            it.feather = magnifier.radius / getCanvasWidth()
            it.outline = magnifier.scale

            parent.zoomTrackViewModel.updateCoat(it)
        }
        syncUiFromCoat()
    }

    /**
     * Returns true when the main track's latest end is at or past the playhead. It also returns
     * true when a pipTrackViewModel element spans the playhead, with both ends included. For
     * example, a main track ending at 10000 with the playhead at 12000 falls through to the
     * element loop.
     */
    fun isPlayheadInCoat(): Boolean {
        val mainTimelineEndTime = parent.mainTrackViewModel.elements.maxEndTime()

        //主视频轨道覆盖到当前播放位置，返回true
        if (mainTimelineEndTime >= parent.playerViewModel.getCurrentTime()) {
            return true
        }

        for (element in parent.pipTrackViewModel.elements) {
            //除主视频外的其他视频轨道
            if (element.start <= parent.playerViewModel.getCurrentTime()
                && element.end >= parent.playerViewModel.getCurrentTime()
            ) {
                return true
            }
        }

        //其他情况都不允许放大镜插入
        return false
    }

    companion object

}
