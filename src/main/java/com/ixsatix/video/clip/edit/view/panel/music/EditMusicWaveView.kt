/*
 * Draws the waveform of the secondary music coat and lets the user drag it sideways to move where
 * the music starts. bind takes the coat from EditViewModel and loads its waveform samples
 * asynchronously into points and path. It also sets the scroll offset and widths in frames. Each
 * sample adds one filled strip to the path. A second list and path hold only the samples up to the
 * playhead and are drawn darker over the full waveform. Drags shift scrollX, write the new
 * selfStart and duration back into the coat, and report each change through EditMusicWaveListener.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.dp
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlin.math.max

/**
 * 音乐播放轴
 */
class EditMusicWaveView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  var listener: EditMusicWaveListener? = null
  /**
   * A single tap notifies the listener and drops the coat, so later drags change nothing and the
   * next bind reloads the waveform even for the same path.
   */
  private val gestureDetector by lazy {
    GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
      override fun onSingleTapUp(e: MotionEvent): Boolean {
        listener?.onTap()
        coat = null
        return super.onSingleTapUp(e)
      }
    })
  }
  /**
   * Waveform samples as (time, level) pairs in arrival order; the last entry is where the next
   * strip of the matching path starts.
   */
  private val points = mutableListOf<Pair<Long, Int>>()
  /**
   * Subset of points refilled by rebuildVisiblePoints and drawn with visiblePaint on top of the
   * full waveform.
   */
  private val visiblePoints = mutableListOf<Pair<Long, Int>>()
  private val path: Path = Path().apply { fillType = Path.FillType.WINDING }
  private val visiblePath: Path = Path().apply { fillType = Path.FillType.WINDING }
  private val paint = Paint().apply {
    color = Color.parseColor("#759FFF")
    configurePaint(this)
  }
  private val visiblePaint = Paint().apply {
    color = Color.parseColor("#2254F4")
    configurePaint(this)
  }
  private val cursorPaint = Paint().apply {
    color = Color.parseColor("#2254F4")
    configurePaint(this)
    strokeWidth = 2.dp.toFloat()
    strokeCap = Paint.Cap.ROUND
  }
  private var coat: MusicCoat? = null
  /**
   * Length of the whole clip in frames, used as the measured width when the parent leaves the
   * width unspecified.
   */
  private var contentWidth = 0
  /**
   * Frame position of the playhead inside the clip; samples past it are left out of visiblePath.
   */
  private var viewportWidth = 0
  private var maxDuration = Long.MAX_VALUE
  private var lastTouchX = 0f
  private var trimmed = true
  private val height = 24.dp
  private val scaleY = 1.2f
  /**
   * True only when the last touch event was an up or cancel, so bind rebuilds the visible samples
   * only when no drag is under way.
   */
  private var pendingRedraw = true

  interface EditMusicWaveListener {
    fun onCoatChanged(coat: MusicCoat)
    fun onTouchDown(coat: MusicCoat)
    fun onTouchUp(coat: MusicCoat)
    fun onTap()
  }

  /**
   * Does nothing when there is no secondary music coat. The waveform is reloaded only when the
   * coat's path differs from the bound one, and only if a view tree lifecycle owner exists;
   * without one the view stays empty.
   */
  fun bind(viewModel: EditViewModel) {
    val coat = viewModel.musicViewModel.secondaryMusicCoat ?: return
    if (this.coat?.path != coat.path) {
      clear()
      findViewTreeLifecycleOwner()?.lifecycleScope?.let { lifecycleScope ->
        viewModel.musicViewModel.loadWaveform(coat.path, lifecycleScope) { addPoints(it) }
      }
    }

    this.coat = coat
    contentWidth = durationToFrameCount(coat.selfDuration)
    // Example: a current time of 5000, coat.start of 2000 and selfStart of 1000 put the playhead
    // at the frames for 4000 ms of the source.
    viewportWidth = durationToFrameCount((
      viewModel.playerViewModel.getCurrentTime() -
          coat.start + coat.selfStart
    ))
    // Scrolling by the trimmed-off head puts the first audible frame at the view's left edge,
    // where onDraw also places the cursor.
    scrollX = durationToFrameCount(coat.selfStart)
    listener?.onCoatChanged(coat)
    if(pendingRedraw){
      rebuildVisiblePoints()
    }
  }

  fun clear() {
    clearPoints(points, path)
    clearPoints(visiblePoints, visiblePath)
    coat = null
  }

  private fun configurePaint(paint: Paint) {
    paint.strokeWidth = 5f
    paint.style = Paint.Style.FILL
    paint.isAntiAlias = true
  }

  /**
   * The vertical scale stretches both paths by 1.2. The cursor is drawn at scrollX, the left edge
   * of the visible area, and its ends are inset before the scale applies.
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.scale(1f, scaleY)
    canvas.drawPath(path, paint)
    canvas.drawPath(visiblePath, visiblePaint)
    canvas.drawLine(
      scrollX + 0f,
      height * ((scaleY - 1) / 2),
      scrollX + 0.dp.toFloat(),
      height - (scaleY - 1) / 2 * getHeight(),
      cursorPaint
    )
  }

  /**
   * EXACTLY and AT_MOST both take the given size; otherwise the clip width in frames and the fixed
   * 24 dp height are used.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var measureWidth: Int
    var measureHeight: Int
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)
    val widthSize = MeasureSpec.getSize(widthMeasureSpec)
    measureWidth = when (widthMode) {
      MeasureSpec.EXACTLY -> widthSize
      MeasureSpec.AT_MOST -> widthSize
      MeasureSpec.UNSPECIFIED -> contentWidth
      else -> contentWidth
    }
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)
    val heightSize = MeasureSpec.getSize(heightMeasureSpec)
    measureHeight = when (heightMode) {
      MeasureSpec.EXACTLY -> heightSize
      MeasureSpec.AT_MOST -> heightSize
      MeasureSpec.UNSPECIFIED -> height
      else -> height
    }
    setMeasuredDimension(measureWidth, measureHeight)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    ensureStart(path, height)
    ensureStart(visiblePath, height)
  }

  /**
   * Starts an empty path at the vertical middle so the first strip is drawn from there; a path
   * with content is left untouched.
   */
  private fun ensureStart(path: Path, h: Int) {
    if (path.isEmpty) path.moveTo(0f, h / 2f)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    gestureDetector.onTouchEvent(event)
    pendingRedraw = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        lastTouchX = event.x
        parent.requestDisallowInterceptTouchEvent(true)
        // Without a coat the listener is skipped, but the event is still consumed.
        coat?.let { listener?.onTouchDown(it) } ?: return true
      }
      MotionEvent.ACTION_MOVE -> {
        // Dragging left gives a positive dx and moves the start later. For example, scrollX 100,
        // lastTouchX 300 and event.x 250 give dx 50 and newScrollX 150. The value is clamped at 0,
        // so the start cannot go before the clip's beginning.
        val dx = (lastTouchX - event.x).toInt()
        val newScrollX = max(0, scrollX + dx)
        coat?.let { coat ->
          val newStart = frameToDurationMs(newScrollX)
          // The new length is what remains after the new start, capped by maxDuration. A negative
          // value means the start passed the clip's end, so the move is not applied and scrollX
          // stays put.
          val newDuration = minOf(coat.selfDuration - newStart, maxDuration)
          if (newDuration >= 0L) {
            scrollX = newScrollX
            coat.selfStart = newStart
            coat.duration = newDuration
            listener?.onCoatChanged(coat)
            trimmed = true
          } else if (trimmed) {
            trimmed = false
          }
        } ?: return true
        // Reached only while a coat is bound, so each move is measured from the last handled
        // position.
        lastTouchX = event.x
      }
      MotionEvent.ACTION_UP -> {
        // Returns touch interception to the parent that was blocked on down.
        parent.requestDisallowInterceptTouchEvent(false)
        coat?.let { listener?.onTouchUp(it) } ?: return true
      }
      else -> return super.onTouchEvent(event)
    }
    return true
  }

  private fun rebuildVisiblePoints() {
    clearPoints(visiblePoints, visiblePath)
    for (point in points)
      // Keeps samples whose frame lies between one screen width left of scrollX and the playhead.
      if (durationToFrameCount(point.first) in scrollX - Screen.width..viewportWidth) {
        addPoint(visiblePoints, visiblePath, point.first, point.second)
      }
  }

  /**
   * An empty list leaves its path as it is; otherwise the path is reset and moved back to the
   * vertical middle.
   */
  private fun clearPoints(points: MutableList<Pair<Long, Int>>, path: Path) {
    if (points.isNotEmpty()) {
      points.clear()
      path.reset()
      ensureStart(path, height)
    }
  }

  private fun addPoints(points: List<Pair<Long, Int>>) {
    for (point in points) addPoint(this.points, path, point.first, point.second)
  }

  /**
   * The path is extended before the sample is appended, because the path code reads the previous
   * sample from the list's tail.
   */
  private fun addPoint(
    points: MutableList<Pair<Long, Int>>,
    path: Path,
    time: Long,
    degree: Int
  ) {
    buildPointPath(points, path, time, degree)
    points.add(time to degree)
    invalidate()
  }

  /**
   * Each sample becomes a quadrilateral running from the previous sample's top and bottom to this
   * one's, symmetric around the vertical middle; the fill paint closes each figure. For the first
   * sample there is no previous entry, so the lines continue from the path's current point.
   */
  private fun buildPointPath(
    points: MutableList<Pair<Long, Int>>,
    path: Path,
    time: Long,
    degree: Int
  ) {
    moveToFirstPoint(points, path)
    val x = durationToFrameCount(time).toFloat()
    val h = height
    val bottom = h * 0.5f
    // Half height of the strip: 45% of the view height scaled by the level out of 100, plus 2 px.
    // With a height of 60 px and level 50 the gap is 15.5, spanning y 14.5 to 45.5.
    val gap = (h * 0.45f * degree / 100 + 2)
    path.lineTo(x, bottom - gap)
    path.lineTo(x, bottom + gap)
    lineToLastPoint(points, path)
  }

  private fun lineToLastPoint(points: List<Pair<Long, Int>>, path: Path) =
    points.lastOrNull()?.run {
      val x = durationToFrameCount(first)
      val h = height
      val y = h * 0.5f + (h * 0.45f * second / 100 + 2 )
      path.lineTo(x.toFloat(), y)
    }

  /**
   * Moves to the top edge of the last stored sample, which is the previous one, since the new
   * sample is not yet appended.
   */
  private fun moveToFirstPoint(points: List<Pair<Long, Int>>, path: Path) =
    points.lastOrNull()?.run {
      val x = durationToFrameCount(first)
      val h = height
      val y = h * 0.5f - (h * 0.45f * second / 100 + 2)
      path.moveTo(x.toFloat(), y)
    }
}
