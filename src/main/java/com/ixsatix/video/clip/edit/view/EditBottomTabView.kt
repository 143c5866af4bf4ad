/*
 * Shows the video editor's bottom row of feature tabs as a horizontal RecyclerView and sends each
 * tap to the matching editing action. bind observes two LiveData sources: whether the subtitle
 * panel is visible and whether the main track has clips. Each observed value is written to a
 * property whose setter calls notifyDataSetChanged, so convert redraws every tab with its new
 * dimming. A tap goes through onItemClick: it logs analytics, calls listener, then clears the
 * tab's "new" badge. Until listener is set (bind sets it), a tap only logs analytics and clears
 * the badge.
 */
package com.ixsatix.video.clip.edit.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.framework.permissions.removeRequestPermissionHint
import com.ixsatix.foundations.framework.permissions.showAppSettingsDialog
import com.ixsatix.foundations.framework.permissions.showPermissionHint
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.openPipVideoPicker
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.model.NewStatus
import com.ixsatix.video.clip.edit.view.panel.CanvasRatioFragment
import com.ixsatix.video.clip.edit.view.panel.background.BackgroundFragment
import com.ixsatix.video.clip.edit.view.panel.effect.EditEffectSelectFragment
import com.ixsatix.video.clip.edit.view.panel.music.EditAudioFragment
import com.ixsatix.video.clip.edit.view.panel.record.EditRecordFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.sticker.StickerHandlers
import com.ixsatix.video.databinding.ViewEditBottomTabBinding
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.launch
import analytics.Analytics

class EditBottomTabView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * One tab entry; title and icon are resource ids. newStatus is the optional badge state, and
     * its isNewFunction flag is changed in place when the tab is tapped.
     */
    private data class Item(
        val type: Type,
        val title: Int,
        val icon: Int,
        val newStatus: NewStatus? = null
    )

    /**
     * The order of the constants does not set the order on screen; tabItems does. The when in bind
     * covers every constant, so a new constant needs a branch there.
     */
    enum class Type {
        CLIP,
        TEXT,
        MUSIC,
        RECORD,
        STICKER,
        PIP,
        WATERMARK,
        BACKGROUND,
        EFFECT,
        RATIO,
        ZOOM
    }

    /**
     *  set depend on panelStateViewModel subtitle panel is subtitle selected, it will auto trigger ui changed by
     *  change the var [subtitleSelected].
     */
    private var subtitleSelected = false
        set(value) {
            // The value is stored and every row is rebound even when the value has not changed, so
            // each LiveData emission causes a full redraw.
            field = value
            adapter.notifyDataSetChanged()
        }

    var listener: OnTabSelectedListener? = null

    /**
     * The order of this list is the order of the tabs on screen. Only ZOOM carries a NewStatus, so
     * it is the only tab that can show a badge.
     */
    private val tabItems = arrayListOf(
        Item(Type.CLIP, R.string.video_clip_clip, R.drawable.selector_clip_tab_intercept),
        Item(Type.TEXT, R.string.video_clip_text,  R.drawable.ic_clip_tab_text_nor),
        Item(Type.MUSIC, R.string.video_clip_audio, R.drawable.selector_clip_tab_music),
        Item(Type.RECORD, R.string.video_clip_record,R.drawable.selector_clip_tab_record),
        Item(Type.STICKER, R.string.video_clip_sticker,R.drawable.selector_clip_tab_sticker),
        Item(Type.EFFECT, R.string.video_clip_effect,R.drawable.selector_clip_tab_effect),
        Item(Type.PIP, R.string.video_clip_picture, R.drawable.selector_clip_tab_picture),
        Item(Type.ZOOM, R.string.video_clip_magnifier, R.drawable.selector_clip_tab_magnifier, NewStatus("MAGNIFIER", true, "2021.05.20 00:00:00")),
        Item(Type.WATERMARK, R.string.video_clip_mark, R.drawable.selector_clip_tab_mark),
        Item(Type.RATIO,R.string.video_title_ratio, R.drawable.selector_clip_tab_ratio),
        Item(Type.BACKGROUND, R.string.video_title_background, R.drawable.selector_clip_tab_background)
    )

    /**
     * The adapter holds tabItems directly, and convert reads the outer properties subtitleSelected
     * and hasMainVideo on each bind.
     */
    private val adapter = object : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_bottom_tab, tabItems) {

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun convert(holder: BaseViewHolder, item: Item) {
            val textView = holder.getView<TextView>(R.id.titleView).apply {
                setText(item.title)
            }
            val imageView = holder.getView<ImageView>(R.id.iconView).apply {
                setImageResource(item.icon)
            }

            // When the subtitle panel is open, every tab except TEXT gets the translucent colour
            // and is unselected. For example, subtitleSelected=true dims MUSIC but leaves TEXT at
            // full colour.
            if (subtitleSelected && item.type != Type.TEXT) {
                textView.setTextColor(Color.parseColor("#4d212832"))
                textView.isSelected = false
            } else {
                textView.isSelected = true
                textView.setTextColor(Color.parseColor("#212832"))
            }
            // The icon follows the title's selected state, so the selector drawables match the
            // text.
            imageView.isSelected = textView.isSelected

            // For BACKGROUND, RATIO and CLIP the earlier colour and icon state are overridden, and
            // these tabs are enabled only when the main track has video and the subtitle panel is
            // closed. With hasMainVideo=false and subtitleSelected=false, these three are dimmed
            // while the others stay full. textView.isSelected is left as it is in this branch.
            if (item.type == Type.BACKGROUND || item.type == Type.RATIO || item.type == Type.CLIP) {
                if (hasMainVideo && !subtitleSelected) {
                    imageView.isSelected = true
                    textView.setTextColor(Color.parseColor("#212832"))
                } else {
                    textView.setTextColor(Color.parseColor("#4d212832"))
                    imageView.isSelected = false
                }
            }

            bindRemindBadge(holder, item)
        }

        private fun bindRemindBadge(holder: BaseViewHolder, item: Item) {
            val remindView = holder.getView<TextView>(R.id.remindTv)
            // Holders are recycled, so the badge is hidden first. Otherwise a row that once showed
            // the ZOOM badge could keep it for another tab.
            remindView.visibility = View.INVISIBLE

            val newStatus = item.newStatus ?: return
            // isNewFunction wins over isVipLimited. If neither flag is set, the badge stays
            // invisible.
            when {
                newStatus.isNewFunction -> {
                    setNewStatusBadge(remindView, newStatus)
                }

                newStatus.isVipLimited -> {
                    setVipLimitedBadge(remindView, newStatus)
                }
            }
        }

        private fun setNewStatusBadge(remindView: TextView, newStatus: NewStatus) {
            if (newStatus.isNewFunction) {
                with(remindView) {
                    setBackgroundResource(R.drawable.ic_new_function)
                    text = context.resources.getString(R.string.remind_new)
                    visibility = View.VISIBLE
                }
            } else {
                setVipLimitedBadge(remindView, newStatus)
            }
        }

        // The background and text are set only when the status is VIP-limited, but visibility is
        // set in both cases, so a status that is not limited hides the view.
        private fun setVipLimitedBadge(remindView: TextView, newStatus: NewStatus) {
            with(remindView) {
                if (newStatus.isVipLimited) {
                    setBackgroundResource(R.drawable.ic_vip_limited)
                    text = context.resources.getString(R.string.remind_vip_limited)
                }
                visibility = if (newStatus.isVipLimited) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     *  set depend on mainTrack has on video or not. it will auto trigger ui changed by change the var [hasMainVideo].
     */
    private var hasMainVideo = true
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    /**
     * Inflated and attached to this FrameLayout. It is declared after adapter, so the adapter
     * already exists when init runs.
     */
    private val binding = ViewEditBottomTabBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        clipChildren = false
        clipToPadding = false

        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, the frequent full refreshes and single-row changes redraw without
        // change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem returns a nullable value, and the !! throws if position is outside tabItems.
        val item: Item = this.adapter.getItem(position)!!
        // Both events log the title as a localised string, so the logged value depends on the
        // device language.
        Analytics.videoBottomTabClick(resources.getString(item.title))
        Analytics.videoFunTabClick(BusinessMode.NORMAL, -1, null, resources.getString(item.title))
        when(item.type) {
            // RATIO and BACKGROUND also log a canvas-tab event.
            Type.RATIO, Type.BACKGROUND -> Analytics.videoCanvasTabClick()
            else -> {}
        }
        // The action runs before the badge is cleared, and the badge is cleared even when no
        // listener is set.
        listener?.onTypeSelected(item.type)
        clearNewStatus(position, item, this.adapter)
    }

    /**
     * Only the new-function flag is cleared. A VIP-limited badge stays, because bindRemindBadge
     * then falls through to isVipLimited when the row is rebound.
     */
    private fun clearNewStatus(position: Int, item: Item, adapter: RecyclerView.Adapter<BaseViewHolder>) {
        val newStatus = item.newStatus ?: return
        when {
            newStatus.isNewFunction -> {
                newStatus.isNewFunction = false
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * The observers are tied to the activity's lifecycle. Calling bind again adds more observers
     * and replaces listener.
     */
    fun bind(activity: EditActivity, viewModel: EditViewModel) {

        // 监听是否显示字幕面板
        viewModel.panelStateViewModel.visibleLiveData.observe(activity) { subtitleSelected = it }
        // 监听主轨道是否有视频
        viewModel.mainTrackViewModel.elementsLiveData.observe(activity) {
            // An empty element list sets hasMainVideo to false, which dims CLIP, RATIO and
            // BACKGROUND.
            hasMainVideo = it.isNotEmpty()
        }

        listener = object : OnTabSelectedListener {
            override fun onTypeSelected(type: Type) {
                // Playback is paused before every tab action, whatever the type.
                viewModel.playerViewModel.pause()

                when (type) {
                    Type.TEXT -> handleClickText(viewModel)
                    Type.STICKER -> handleClickSticker(activity)
                    Type.CLIP -> handleClickClip(viewModel)
                    Type.RECORD -> handleClickRecord(activity)
                    Type.RATIO -> handleClickRatio(activity, viewModel)
                    Type.MUSIC -> handleClickMusic(activity)
                    Type.EFFECT -> handleClickEffect(activity)
                    Type.BACKGROUND -> handleClickBackground(activity, viewModel)
                    Type.WATERMARK -> handleClickWatermark(activity)
                    Type.PIP -> handleClickPip(activity, viewModel)
                    Type.ZOOM -> handleClickZoom(activity, viewModel)
                }
            }
        }
    }

    private fun handleClickRatio(activity: EditActivity, viewModel: EditViewModel) {
        // Without main-track elements there is nothing to reframe, so a toast is shown and no
        // panel opens. BACKGROUND uses the same guard.
        if (viewModel.mainTrackViewModel.elements.isEmpty()) {
            showToastByRes(R.string.video_no_main_ratio_toast)
            return
        }
        activity.showFragment(CanvasRatioFragment.newInstance())
    }

    @SuppressLint("CheckResult")
    private fun handleClickRecord(activity: EditActivity) {
        // The hint is shown only while the permission is missing. The RxPermissions request runs
        // either way and emits true at once if the permission is already granted.
        val checkSelfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
        if(checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            activity.showPermissionHint(R.string.permission_recode_request_content)
        }
        RxPermissions(activity)
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe {
                // The hint is removed on both outcomes. A denial leads to the app-settings dialog
                // instead of the record panel.
                removeRequestPermissionHint(activity)
                if(it) {
                    activity.showFragment(EditRecordFragment.create(), 0, 0)
                } else {
                    activity.showAppSettingsDialog(0, R.string.permission_recode_denied_content)
                }
            }
    }

    private fun handleClickSticker(activity: EditActivity) {
        // Opens no panel itself; it only switches the shared graphic state machine to the sticker
        // state with new handlers.
        GraphicStateMachine.instance.changeState(42L, StickerHandlers.create())
    }

    private fun handleClickText(viewModel: EditViewModel) {
        // 字幕
        viewModel.panelStateViewModel.setVisible(true)
    }

    private fun handleClickWatermark(activity: EditActivity) {
        GraphicStateMachine.instance.changeState(26L)
    }

    private fun handleClickMusic(activity: EditActivity) {
        activity.showFragment(EditAudioFragment.create())
    }

    private fun handleClickBackground(activity: EditActivity, viewModel: EditViewModel) {
        // bg editing
        if (viewModel.mainTrackViewModel.elements.isEmpty()) {
            showToastByRes(R.string.video_no_main_bg_toast)
            return
        }
        activity.showFragment(BackgroundFragment.newInstance())
    }

    private fun handleClickClip(viewModel: EditViewModel) {
        // 编辑剪切
        val element = viewModel.mainTrackViewModel.findElementAt(viewModel.playerViewModel.getCurrentTime())
        if (element != null) {
            viewModel.currentElement = element
        } else {
            showToastByRes(R.string.video_clip_no_video)
        }
    }

    private fun handleClickEffect(activity: EditActivity) {
        // 特效
        activity.showFragment(EditEffectSelectFragment.newInstance())
    }

    private fun handleClickZoom(activity: EditActivity, viewModel: EditViewModel) {
        // 放大镜
        activity.lifecycleScope.launch { // 选择放大镜
            activity.changeEditMode(EditViewModel.EditMode.MAGNIFIER)
            viewModel.zoomViewModel.startEdit(null)
        }
    }

    private fun handleClickPip(activity: EditActivity, viewModel: EditViewModel) {
        // 画中画
        activity.openPipVideoPicker { _, paths, e ->
            if (e == null) {
                // Waits until the activity is resumed after the picker returns before adding the
                // clip. Only the first picked path is used, and first() throws if the list is
                // empty. The history entry is written after the element is added.
                activity.lifecycleScope.launchWhenResumed {
                    viewModel.pipTrackViewModel.addElementFromSource(paths.first())
                    // 编辑历史记录
                    viewModel.historyViewModel.update(R.string.video_clip_picture_add)
                }
            } else {
                showToastByRes(R.string.video_import_error)
            }
        }
    }

    /**
     * Receives the tapped Type once per click, after analytics are logged.
     */
    interface OnTabSelectedListener {
        fun onTypeSelected(type: Type)
    }
}
