/*
 * Bottom-panel view for editing a magnifier coat. It wires its controls to a ZoomViewModel taken
 * from the EditViewModel, then redraws itself whenever that view model publishes new UI
 * parameters. Input flows one way: seek bars, the style and color lists, the color picker and
 * gestures on the operate view call setters on ZoomViewModel. The resulting parameters come back
 * through one observer, which runs updateStyleControls, updateAdjustValues and syncOperateView in
 * turn. Finished edits become entries through recordCurrentZoom, and the two history stack sizes
 * drive the enabled state of the undo and redo buttons. bind() must run first, because the
 * lateinit fields and all listeners are set only there.
 */
package com.ixsatix.video.clip.edit.view.panel.zoom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsatix.foundations.uikit.colorpicker.PSColorPickerDialog
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.model.EditTips
import com.ixsatix.video.clip.edit.view.panel.tips.TipsDetailsFragment
import com.ixsatix.video.clip.edit.view.panel.zoom.adapter.ColorListAdapter
import com.ixsatix.video.clip.edit.view.panel.zoom.adapter.MagnifierStyleAdapter
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.ZoomViewModel
import com.ixsatix.video.databinding.ViewEditBottomMagnifierTabBinding
import com.ixsatix.foundations.sdk.core.ColorParser
import kotlinx.coroutines.launch
import prefs.Preferences2 as SpUtils
import java.text.DecimalFormat
import java.text.Format
import kotlin.math.roundToInt

/**
 * 放大镜编辑界面
 */
class MagnifierView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These three are assigned only in bind(), and every listener and observer reads them, so any
     * use before bind() throws; onEditModeChanged checks this explicitly.
     */
    private lateinit var editActivity: EditActivity
    private lateinit var editViewModel: EditViewModel
    private lateinit var zoomViewModel: ZoomViewModel
    /**
     * Both adapters are created with the view so init can attach them before bind() supplies any
     * data or listeners.
     */
    private val styleAdapter = MagnifierStyleAdapter()
    private val colorAdapter = ColorListAdapter()

    private val binding: ViewEditBottomMagnifierTabBinding

    /**
     * Preference key whose boolean says the usage guide has not yet been shown; reads default to
     * true.
     */
    private val glideKey = "magnifierGlideKey"

    init {
        isClickable = true
        // Inflates the layout with this view as parent, so the bound views become children of this
        // ConstraintLayout.
        binding = ViewEditBottomMagnifierTabBinding.inflate(LayoutInflater.from(context), this)

        binding.magnifierStyleView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.magnifierStyleView.adapter = styleAdapter
        (binding.magnifierStyleView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        styleAdapter.bindToRecyclerView(binding.magnifierStyleView)

        binding.colorPick.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (binding.colorPick.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        //配置RecyclerView适配器间距
        binding.colorPick.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Pixel sizes are converted once, when the decoration is created, not on every layout
            // pass.
            private val rightGap = DensityUtils.dp2px(8)
            private val firstLeftGap = DensityUtils.dp2px(20)
            private val lastRightGap = DensityUtils.dp2px(20)
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Every item gets an 8dp right gap, the first also gets a 20dp left gap, and the
                // last gets 20dp on the right instead. For five items, position 0 gets left 20 and
                // right 8, and position 4 gets right 20.
                val position = parent.getChildAdapterPosition(view)
                outRect.right = rightGap
                if (position == 0) {
                    outRect.left = firstLeftGap
                }
                if (position == colorAdapter.itemCount - 1) {
                    outRect.right = lastRightGap
                }
            }
        }
        )
        binding.colorPick.adapter = colorAdapter
        colorAdapter.bindToRecyclerView(binding.colorPick)
    }

    /**
     * Measured height of the canvasHeight view; it reads 0 until that view has been laid out.
     */
    fun getPreHeight(): Int = binding.canvasHeight.height

    private fun initView(activity: EditActivity) {
        // 显示使用指引
        val haveShowGlide: Boolean = SpUtils.getBoolean(activity, glideKey, true)
        if (haveShowGlide) {
            Glide.with(binding.guideImage).load(R.drawable.ic_magnifier_guide)
                .into(binding.guideImage)
            SpUtils.putBoolean(activity, glideKey, false)
        }
        binding.guideGroup.visibility = if (haveShowGlide) VISIBLE else GONE

        binding.guideBg.setOnClickListener { hideGuide() }
        binding.magnifierHelp.setOnClickListener { showZoomInTips(activity) }
        binding.magnifierDone.setOnClickListener { switchToNormalEdit(activity) }

        binding.deleteMagnifierView.setOnClickListener { onUndoClick() }
        // The undo button calls undo directly, while the redo button goes through onAdjustClick,
        // which calls redo.
        binding.undoButton.setOnClickListener { zoomViewModel.getHistory().undo() }
        binding.redoButton.setOnClickListener { onAdjustClick() }

        // The adjust button toggles the adjust group and its own selected state together.
        binding.adjust.setOnClickListener { onToggleSelectedClick() }

        binding.ratioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set from code, as updateAdjustValues does, is ignored so it cannot loop
                // back into the view model.
                if (!fromUser) return
                // Maps progress 0..100 linearly onto 1..4; for example, progress 50 gives 1 + 0.5
                // × 3 = 2.5.
                zoomViewModel.setThickness(1f + (progress / 100f) * 3f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // One history entry is recorded per drag, when the finger lifts, not per progress
            // step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                zoomViewModel.getHistory().recordCurrentZoom()
            }
        })

        binding.lineWidthSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Only OUTLINE and FEATHER write a value; for NONE, updateStyleControls disables
                // this seek bar.
                if (zoomViewModel.getUiParameters().getStyle() == ZoomCoat.StyleModel.OUTLINE) {
                    // Outline width is a fraction in 0..0.07; progress 50 gives 0.035.
                    zoomViewModel.setOutlineWidth(0.07f * (progress / 100f))
                }

                if (zoomViewModel.getUiParameters().getStyle() == ZoomCoat.StyleModel.FEATHER) {
                    // Feather size is a fraction in 0..0.5; progress 40 gives 0.2.
                    zoomViewModel.setFeatherSize(0.5f * (progress / 100f))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                zoomViewModel.getHistory().recordCurrentZoom()
            }

        })

        binding.operateView.setOperateListener(object : MagnifierOperateView.OperateListener {
            override fun onCreate(x: Float, y: Float) {
                // A gesture that creates a circle at (x, y) adds a new coat there.
                zoomViewModel.addCoat(x, y)
            }

            override fun onGestureEnd() {
                zoomViewModel.getHistory().recordCurrentZoom()
            }

            // Continuous circle changes are applied without history; onGestureEnd records a single
            // entry once the gesture finishes.
            override fun onCircleChanged(magnifier: MagnifierOperateView.OperateCircle) {
                zoomViewModel.applyMagnifier(magnifier)
            }

            // A single tap closes the adjust group and clears the adjust button's selection, if it
            // was selected.
            override fun onSingleClick() {
                setAdjustGroupVisible(false)
                if (binding.adjust.isSelected) {
                    binding.adjust.isSelected = !binding.adjust.isSelected
                }
            }
        })

        styleAdapter.setOnItemChildClickListener { adapter, view, position ->
            onStyleItemClick(adapter, view, position)
        }

        colorAdapter.setOnItemChildClickListener { adapter, view, position ->
            onColorChildClick(adapter, view, position)
        }

        colorAdapter.setOnItemClickListener { adapter, view, position ->
            onColorItemClick(adapter, view, position)
        }
    }

    private fun onStyleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position with no item is ignored; the style's model and color are applied together,
        // then recorded as one history entry.
        val style = styleAdapter.getItem(position) ?: return
        zoomViewModel.setStyle(style.style.model, style.style.color)
        zoomViewModel.getHistory().recordCurrentZoom()
    }

    private fun onColorChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position 0 opens the color picker instead of standing for a color; the other positions
        // hold color strings parsed with Color.parseColor.
        if (position == 0) {
            showColorPicker()
        } else {
            val color = colorAdapter.getItem(position) ?: return
            zoomViewModel.setColor(Color.parseColor(color))
            // The selection is set here right away; the observer later calls selectColor with the
            // same color.
            colorAdapter.setSelectedPosition(position)
            zoomViewModel.getHistory().recordCurrentZoom()
        }
    }

    /**
     * Left empty: color clicks are handled by the child-click listener.
     */
    private fun onColorItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    private fun hideGuide() {
        binding.guideGroup.visibility = GONE
    }

    private fun showZoomInTips(activity: EditActivity) {
        activity.showFragment(TipsDetailsFragment.createInstance(EditTips.ZOOMIN()))
    }

    private fun switchToNormalEdit(activity: EditActivity) {
        // Runs in the activity's lifecycleScope, so it is cancelled with the activity; commitCoat
        // runs only after changeEditMode has returned.
        activity.lifecycleScope.launch {
            activity.changeEditMode(EditViewModel.EditMode.NORMAL)
            zoomViewModel.commitCoat()
        }
    }

    private fun onUndoClick() {
        // The removal is recorded right after it, so deleting a coat becomes an undoable history
        // entry.
        zoomViewModel.removeCoat()
        zoomViewModel.getHistory().recordCurrentZoom()
    }

    private fun onAdjustClick() {
        zoomViewModel.getHistory().redo()
    }

    private fun onToggleSelectedClick() {
        // Visibility is computed from the selection before it flips, so an unselected button opens
        // the group and a selected one closes it.
        setAdjustGroupVisible(!binding.adjust.isSelected)
        binding.adjust.isSelected = !binding.adjust.isSelected
    }

    private fun showColorPicker() {
        // Each picked color is applied live; the flag makes the dismiss record one history entry,
        // and only if a color was picked.
        var isChangeColor = false
        PSColorPickerDialog()
            .setCustomPanelHeight(DensityUtils.dp2px(256))
            .setAlphaEnabled(false)
            .setSelectedColor(ColorParser.toArgbString(zoomViewModel.getUiParameters().getColor()))
            .setOnColorSelectedListener {
                isChangeColor = true
                zoomViewModel.setColor(Color.parseColor(it))
            }
            .setOnDismissListener {
                if (isChangeColor) zoomViewModel.getHistory().recordCurrentZoom()
            }
            .show(editActivity.supportFragmentManager)
    }

    private fun setAdjustGroupVisible(visible: Boolean) {
        binding.adjustGroup.visibility = if (visible) VISIBLE else GONE
        // The color list appears only when the group is open and the style is OUTLINE; otherwise
        // INVISIBLE keeps its space in the layout.
        binding.colorPick.visibility =
            if (visible && zoomViewModel.getUiParameters().getStyle() == ZoomCoat.StyleModel.OUTLINE) VISIBLE else INVISIBLE
    }

    private fun syncOperateView() {
        // If there is a coat, its circle is rebuilt and delete is enabled; with no coat, all
        // circles are cleared and delete is disabled.
        zoomViewModel.getCoat()?.let { coat ->
            val width = zoomViewModel.getCanvasWidth()
            val delay =
                if (coat.style == ZoomCoat.StyleModel.OUTLINE) (coat.delay ?: 0f) * width else 0f
            // The circle's width is the viewport width times spread and its height is the viewport
            // height times rotation; feather is scaled by canvas width.
            binding.operateView.replaceWithCircle(
                editViewModel.canvasViewModel.viewport.width() * coat.spread,
                editViewModel.canvasViewModel.viewport.height() * coat.rotation,
                coat.outline,
                coat.feather * width,
                delay
            )
            binding.deleteMagnifierView.isEnabled = true
        } ?: let {
            binding.operateView.clearCircles()
            binding.deleteMagnifierView.isEnabled = false
        }
    }

    private fun updateStyleControls(c1: ZoomViewModel.UiParameters) {
        // A freshly loaded drawable has empty bounds, so the old bounds are saved here and put
        // back on each new progress drawable so it draws right away.
        val bounds = binding.lineWidthSeekBar.progressDrawable.bounds
        when (c1.getStyle()) {
            // NONE shows a disabled state: the slider is turned off and reset to 0, the stroke
            // text reads 0, the operate view draws no stroke, and a disabled-style drawable is
            // used.
            ZoomCoat.StyleModel.NONE -> {
                binding.featherTextView.setTextColor(Color.parseColor("#C2C4C5"))
                binding.strokeWidthText.setTextColor(Color.parseColor("#C2C4C5"))
                binding.lineWidthSeekBar.isEnabled = false
                binding.lineWidthSeekBar.progress = 0
                binding.colorPick.visibility = INVISIBLE
                binding.featherTextView.text =
                    editActivity.getString(R.string.video_clip_thickness)
                binding.strokeWidthText.text = "0"
                binding.operateView.setStrokeWidth(0f)
                binding.lineWidthSeekBar.progressDrawable = ContextCompat.getDrawable(
                    editActivity,
                    R.drawable.layer_clip_magnifier_adjust_dis
                )
                binding.lineWidthSeekBar.progressDrawable.bounds = bounds
            }

            // Feather draws no outline stroke on the operate view; the feather amount goes to the
            // view through syncOperateView instead.
            ZoomCoat.StyleModel.FEATHER -> {
                binding.featherTextView.setTextColor(
                    ContextCompat.getColor(
                        editActivity,
                        R.color.black_33383E
                    )
                )
                binding.strokeWidthText.setTextColor(
                    ContextCompat.getColor(
                        editActivity,
                        R.color.edit_magnifier_lin_width
                    )
                )
                binding.colorPick.visibility = INVISIBLE
                binding.featherTextView.text = editActivity.getString(R.string.video_clip_feather)
                binding.lineWidthSeekBar.isEnabled = true
                binding.lineWidthSeekBar.progressDrawable = ContextCompat.getDrawable(
                    editActivity,
                    R.drawable.layer_clip_magnifier_adjust
                )
                binding.lineWidthSeekBar.progressDrawable.bounds = bounds
                binding.operateView.setStrokeWidth(0f)
            }

            ZoomCoat.StyleModel.OUTLINE -> {
                binding.featherTextView.setTextColor(
                    ContextCompat.getColor(
                        editActivity,
                        R.color.black_33383E
                    )
                )
                binding.strokeWidthText.setTextColor(
                    ContextCompat.getColor(
                        editActivity,
                        R.color.edit_magnifier_lin_width
                    )
                )
                // Inside this branch, the color list is visible exactly while the adjust button is
                // selected.
                binding.colorPick.visibility =
                    if (c1.getStyle() == ZoomCoat.StyleModel.OUTLINE && binding.adjust.isSelected) VISIBLE else INVISIBLE
                binding.featherTextView.text = editActivity.getString(R.string.video_clip_thickness)
                binding.lineWidthSeekBar.isEnabled = true
                binding.lineWidthSeekBar.progressDrawable = ContextCompat.getDrawable(
                    editActivity,
                    R.drawable.layer_clip_magnifier_adjust
                )
                binding.lineWidthSeekBar.progressDrawable.bounds = bounds
                // The stroke in pixels is the outline fraction times canvas width; 0.035 × 1000
                // gives 35.
                binding.operateView.setStrokeWidth(c1.getOutlineWidth() * zoomViewModel.getCanvasWidth())
            }

            else -> {
            }
        }
    }

    private fun updateAdjustValues(c1: ZoomViewModel.UiParameters) {
        colorAdapter.selectColor(c1.getColor())
        styleAdapter.setSelectedModel(c1.getStyle())
        // "##0.0" always shows one decimal: 2.5 becomes "2.5x" and 1 becomes "1.0x".
        val format: Format = DecimalFormat("##0.0")
        binding.ratioText.text = format.format(c1.getSize()) + "x"
        binding.operateView.setSelectedScale(c1.getSize())
        // Reverses the seek-bar mapping: size 2.5 gives ((2.5 − 1) / 3) × 100 = 50. The seek bar
        // is set only when the value differs.
        val progress: Int = (((c1.getSize() - 1) / 3f) * 100f).roundToInt()
        if (progress != binding.ratioSeekBar.progress) {
            binding.ratioSeekBar.progress = progress
        }

        val color = c1.getColor()
        // A color of 0 shows the ic_subtract drawable instead of a tinted circle.
        if (color == 0) {
            binding.adjustColor.background = ContextCompat.getDrawable(
                editActivity,
                R.drawable.ic_subtract
            )
        } else {
            val circleDrawable = ContextCompat.getDrawable(
                editActivity,
                R.drawable.shape_clip_f63939_circle
            )
            (circleDrawable as? GradientDrawable)?.setColor(color)
            binding.adjustColor.background = circleDrawable
        }

        if (c1.getStyle() == ZoomCoat.StyleModel.OUTLINE) {
            // Reverses the outline mapping: 0.035 gives 50. Values above 0.07 are capped at 100,
            // so the thumb stays at the end.
            val progress = ((c1.getOutlineWidth() / 0.07f) * 100f).roundToInt().coerceAtMost(100)
            if (progress != binding.lineWidthSeekBar.progress) {
                binding.lineWidthSeekBar.progress = progress
            }
            binding.strokeWidthText.text = progress.toString()
            binding.operateView.setStrokeWidth(c1.getOutlineWidth() * zoomViewModel.getCanvasWidth())
        }

        if (c1.getStyle() == ZoomCoat.StyleModel.FEATHER) {
            // Reverses the feather mapping: 0.2 gives 40. No cap is applied here.
            val progress = ((c1.getFeatherSize() / 0.5f) * 100f).roundToInt()
            if (progress != binding.lineWidthSeekBar.progress) {
                binding.lineWidthSeekBar.progress = progress
            }
            binding.strokeWidthText.text = progress.toString()
        }
    }

    private fun updateUndoEnabled(count: Int) {
        // Fed by redoStackSize: the redo button is enabled whenever that stack holds at least one
        // entry.
        binding.redoButton.isEnabled = count > 0
    }

    private fun updateRedoEnabled(count: Int) {
        // Fed by undoStackSize: the undo button needs at least two entries, so a stack holding a
        // single entry leaves it disabled.
        binding.undoButton.isEnabled = count > 1
    }

    fun onEditModeChanged(editMode: EditViewModel.EditMode) {
        // 尚未绑定时不处理
        if (!::zoomViewModel.isInitialized) return
        // Leaving magnifier mode resets the panel: it clears circles and history, scrolls both
        // lists to the start, closes the adjust group and clears both selections.
        if (editMode != EditViewModel.EditMode.MAGNIFIER) {
            binding.operateView.clearCircles()
            zoomViewModel.getHistory().clear()
            binding.colorPick.scrollToPosition(0)
            binding.magnifierStyleView.scrollToPosition(0)
            setAdjustGroupVisible(false)
            binding.adjust.isSelected = false
            colorAdapter.setSelectedPosition(-1)
            styleAdapter.setSelectedModel(null)
        } else {
            // Entering magnifier mode shows a toast if the playhead is not inside a coat.
            val isContained = zoomViewModel.isPlayheadInCoat()
            if (!isContained) {
                val string = context.getString(R.string.video_clip_magnifier_tip)
                showToastMessage(string)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(activity: EditActivity, viewModel: EditViewModel) {
        this.editActivity = activity
        this.editViewModel = viewModel
        this.zoomViewModel = editViewModel.zoomViewModel

        initView(activity)

        viewModel.canvasViewModel.viewportLiveData.observe(activity) { rect ->
            binding.operateView.post {
                // The operate view is sized to match the canvas viewport.
                binding.operateView.layoutParams.apply {
                    width = rect.width().toInt()
                    height = rect.height().toInt()
                    binding.operateView.layoutParams = this
                }
            }
        }

        // The wiring crosses over: undo stack size goes to updateRedoEnabled, which sets the undo
        // button, and redo stack size goes to updateUndoEnabled, which sets the redo button.
        zoomViewModel.getHistory().undoStackSize.observe(activity) {
            updateRedoEnabled(it)
        }

        zoomViewModel.getHistory().redoStackSize.observe(activity) {
            updateUndoEnabled(it)
        }

        // updateStyleControls runs first to set the enabled state, drawables and labels;
        // updateAdjustValues then fills in values, and syncOperateView redraws the circle from the
        // coat.
        zoomViewModel.getUiParameterObservable().observe(activity) { c1 ->
            updateStyleControls(c1)
            updateAdjustValues(c1)
            syncOperateView()
        }
    }
}
