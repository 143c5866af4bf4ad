/*
 * Shows the user's edit records in a selectable grid and migrates the chosen ones when the confirm
 * button is pressed. onCreate reads two intent extras: one sets the view model's loadAll flag, and
 * the other picks either a two-column staggered layout or a three-column square-cover layout, each
 * with its own item decoration. Records from the view model's LiveData are submitted to the
 * adapter. Every submit, item tap or select-all press ends in updateSelectionState, which recounts
 * the selected items and relabels the select-all button. Selection state is held in each Record's
 * isSelect flag.
 */
package com.ixsatix.video.clip.history

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.AppType
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.AppTypeUtils as PainterInfoExportListener
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.clip.history.view.BaseListAdapter
import com.ixsatix.video.clip.history.view.HistoryMigrateAdapter
import com.ixsatix.video.databinding.ActivityVideoHistoryMigrateBinding
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.max

import locale.LocaleManager

/**
 * 视频草稿迁移record
 *
 */
class EditHistoryMigrateActivity : FragmentActivity(
  R.layout.activity_video_history_migrate
) {

  companion object {}

  /**
   * Binds to the view already inflated from the layout passed to the FragmentActivity constructor,
   * so it can only be read after super.onCreate.
   */
  private val binding: ActivityVideoHistoryMigrateBinding by viewBinding(CreateMethod.BIND)

  private val viewModel: EditHistoryMigrateViewModel by viewModels()

  /**
   * Lazy because it needs binding.recyclerView; it is first touched in initViews, after the layout
   * exists.
   */
  private val adapter: HistoryMigrateAdapter by lazy { HistoryMigrateAdapter(binding.recyclerView, this) }

  private val immersionBar by lazy { ImmersionBar.with(this) }

  /**
   * Lazy, so only the layout manager that initViews selects is ever created.
   */
  private val staggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) }

  private val gridLayoutManager by lazy { GridLayoutManager(this, 3) }

  /**
   * Both decorations are built eagerly, but only the one matching the chosen layout is attached.
   */
  private val gridItemDecoration = GridItemDecoration()

  private val staggeredGridItemDecoration = StaggeredGridItemDecoration()

  /**
   * Wraps the base context through LocaleManager, so resources read by this activity, including
   * the strings below, come from the wrapped context.
   */
  override fun attachBaseContext(newBase: Context?) {
    super.attachBaseContext(LocaleManager.getInstance().wrapContext(newBase))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    immersionBar.statusBarDarkFont(true, 0.2f)
      .statusBarColor(R.color.gray_f1f2f4)
      .fitsSystemWindows(true)
      .init()
    // loadAll must be set before loadRecords. Without the extra, guest drafts are migrated.
    val migrateGuest = intent.getBooleanExtra("migrateGuest", true) // 默认迁移游客草稿
    viewModel.loadAll = migrateGuest

    // Views and listeners are set up before records are requested, so the first submitted list
    // already has its layout manager and click handlers.
    initViews()
    initEvent()
    observeRecords()
    viewModel.loadRecords()
  }

  private fun observeRecords() {
    viewModel.records.observe(this) { list ->
      onRecordsLoaded(list)
    }
  }

  private fun initViews() {
    // Any value other than 0 selects the three-column grid; a missing extra yields 0 and the
    // staggered two-column layout.
    val style = intent.getIntExtra("style_key", 0)
    binding.recyclerView.apply {
      // With no item animator, notifyItemChanged and notifyDataSetChanged on selection changes
      // redraw rows without change animations.
      itemAnimator = null
      adapter = this@EditHistoryMigrateActivity.adapter
      layoutManager = when (style) {
        0 -> {
          this@EditHistoryMigrateActivity.adapter.squareCover = false
          staggeredGridLayoutManager
        }
        else -> {
          this@EditHistoryMigrateActivity.adapter.squareCover = true
          gridLayoutManager
        }
      }
    }

    if (style == 0) {
      binding.recyclerView.addItemDecoration(staggeredGridItemDecoration)
    } else {
      binding.recyclerView.addItemDecoration(gridItemDecoration)
    }

    // Only these two app types get a tappable customer-service link in the tip; other app types
    // get the same text as plain text.
    if (PainterInfoExportListener.getAppType() == AppType.IxsatixDesign || PainterInfoExportListener.getAppType() == AppType.IxsatixVideo) {
      val specialStringRes = resources.getString(R.string.video_record_transfer_warning)
      val specialStringBuilder = SpannableStringBuilder(specialStringRes)
      val span = object : ClickableSpan() {
        override fun onClick(widget: View) {
          ShadowManager.getPlatformBridge().openCustomerService(this@EditHistoryMigrateActivity)
        }

        override fun updateDrawState(ds: TextPaint) {
          super.updateDrawState(ds)
          ds.color = Color.parseColor("#D48620")
          ds.isUnderlineText = true
        }
      }
      // 设置可点击的部分
      specialStringBuilder.setSpan(span, max(specialStringRes.length - 4, 0), specialStringRes.length, SPAN_EXCLUSIVE_EXCLUSIVE)
      // The span set above covers the last four characters, and max keeps the start at 0 for
      // shorter strings. For example, a length of 30 marks characters 26 to 29, while a length of
      // 3 marks the whole string.
      binding.tipsText.text = specialStringBuilder
      // The transparent highlight hides the press highlight; LinkMovementMethod is what routes
      // taps to the span's onClick.
      binding.tipsText.highlightColor = Color.TRANSPARENT
      binding.tipsText.movementMethod = LinkMovementMethod.getInstance()
    } else {
      binding.tipsText.text = resources.getString(R.string.video_record_transfer_warning)
    }

  }

  private fun initEvent() {
    binding.closeIcon.setOnClickListener {
      onBackClick(it)
    }

    binding.selectAll.setOnClickListener {
      onSelectAllClick(it)
    }

    adapter.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
      override fun onItemClick(adapter: ListAdapter<*, *>, view: View, position: Int) {
        // Toggles the flag on the Record object held in currentList, so no new list is submitted.
        // notifyItemChanged on the callback's adapter rebinds only that row.
        val item = this@EditHistoryMigrateActivity.adapter.currentList[position]
        item.isSelect = !item.isSelect
        adapter.notifyItemChanged(position)
        updateSelectionState()
      }
    })

    binding.confirmButton.setOnClickListener {
      onMigrateClick(it)
    }
  }

  private fun onRecordsLoaded(data: List<Record>) {
    adapter.submitList(data) {
      onSubmitFinished()
    }
  }

  private fun onSubmitFinished() {
    updateSelectionState()
  }

  private fun updateSelectionState() {
    // With an empty list, count is 0 and all returns true, so the title shows 0 and the button
    // offers to deselect all.
    val selectedCount = adapter.currentList.count { it.isSelect }
    binding.titleText.text = resources.getString(R.string.video_record_selected, selectedCount)
    val allSelect = adapter.currentList.all { it.isSelect }
    val tipsText = if (allSelect) {
      R.string.video_record_deselect_all // "取消全选"
    } else {
      R.string.video_record_select_all // "全选"
    }
    binding.selectAll.text = resources.getString(tipsText)
  }

  private fun onBackClick(view: View) {
    finish()
  }

  private fun onSelectAllClick(view: View) {
    // The button's current label decides the direction: if it reads select-all, every item is
    // selected; otherwise every item is cleared. updateSelectionState then flips the label.
    val isSelectAll = binding.selectAll.text == resources.getString(R.string.video_record_select_all)

    adapter.currentList.forEach {
      it.isSelect = isSelectAll
    }

    // Every row may have changed, so the whole list is rebound rather than single items.
    adapter.notifyDataSetChanged()

    updateSelectionState()
  }

  private fun onMigrateClick(view: View) {
    // migrateSelected runs on the IO dispatcher and the result is handled back on Main, and the
    // activity finishes whether or not migration succeeded. The work is tied to lifecycleScope, so
    // it is cancelled if the activity is destroyed first.
    lifecycleScope.launch(Dispatchers.Main) {
      val migrated = withContext(Dispatchers.IO) { viewModel.migrateSelected() }
      // RESULT_OK is set before finish so the caller receives it only when migrateSelected succeeds.
      if (migrated) {
        setResult(RESULT_OK)
      }
      finish()
    }
  }

  /**
   * Spacing for the three-column grid. Each cell gets 10dp of horizontal offset in total (4+6,
   * 5+5, 6+4), so all columns keep the same width. The outer edges get 4dp, and each gap between
   * cells gets 11dp (6 from one side plus 5 from the other).
   */
  private class GridItemDecoration : RecyclerView.ItemDecoration() {

    private val bottomSpan = DensityUtils.dp(11)
    private val outerSpan = DensityUtils.dp(4)
    private val middleSpan = DensityUtils.dp(5)
    private val innerSpan = DensityUtils.dp(6)

    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
      super.getItemOffsets(outRect, view, parent, state)
      // The column is the adapter position modulo 3; for example, position 7 gives column 1, which
      // gets 5dp on each side. A view with no adapter position (-1) matches no branch and keeps
      // the zero side offsets set by super.
      var position = parent.getChildAdapterPosition(view)
      if (position >= 3) {
        position %= 3
      }
      when (position) {
        0 -> {
          outRect.left = outerSpan
          outRect.right = innerSpan
        }

        1 -> {
          outRect.left = middleSpan
          outRect.right = middleSpan
        }

        2 -> {
          outRect.left = innerSpan
          outRect.right = outerSpan
        }
      }
      // Every cell gets 11dp below it, which spaces the rows like the gaps between columns.
      outRect.bottom = bottomSpan
    }
  }

  /**
   * Spacing for the two-column staggered layout: 4dp on both sides of every item gives 4dp at the
   * outer edges and 8dp between columns, matching the 8dp below each item.
   */
  private class StaggeredGridItemDecoration : RecyclerView.ItemDecoration() {

    private val span = DensityUtils.dp(4)

    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
      super.getItemOffsets(outRect, view, parent, state)
      val position = parent.getChildAdapterPosition(view)

      outRect.left = span
      outRect.right = span
      outRect.bottom = 2 * span
    }
  }
}
