/*
 * Shows the user's saved video edit records in a bottom sheet over the screen, as a paged list
 * that can be shown as a staggered or a regular three-column grid. Records come from
 * EditHistoryViewModel through LiveData, and the observers push them into HistoryAdapter and into
 * the refresh layout's loading state. Clicks open a record in the editor, copy or delete it, or
 * switch to a multi-select mode whose bottom menu copies or deletes the chosen records in a batch.
 * Login and logout events, plus onResume, re-evaluate the header that offers login or record
 * migration. onCreate must run setupViews, initEvent and observeViewModel in that order before it
 * triggers the first refresh.
 */
package com.ixsatix.video.clip.history

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.module.common.dialog.HLGAlertDialog
import app.permission.PermissionUtils
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.isOrgUser
import com.ixsatix.video.clip.edit.model.DebugConfig
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.clip.history.view.BaseListAdapter
import com.ixsatix.video.clip.history.view.HistoryAdapter
import com.ixsatix.video.clip.history.view.HistoryBehavior
import com.ixsatix.video.clip.history.view.HistoryGridItemDecoration
import com.ixsatix.video.clip.history.view.HistoryStaggeredItemDecoration
import com.ixsatix.video.databinding.ActivityVideoHistoryNewBinding
import com.gyf.immersionbar.ImmersionBar

import analytics.Analytics
import dialog.ActionSheetDialog
import org.greenrobot.eventbus.EventBus as EventCenter
import locale.LocaleManager
import prefs.Preferences2 as SpUtils
import router.SchemeRouter
import router.openSchemeUrl as openUrl
import app.common.toast.ToastUtils

import kotlin.math.max
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the record list; the ViewModel owns the records and select mode, while this activity owns
 * the views, dialogs and the flags that control how the adapter is refreshed.
 */
class EditHistoryNewActivity : FragmentActivity(R.layout.activity_video_history_new) {
    val viewModel: EditHistoryViewModel by viewModels()
    val binding by viewBinding<ActivityVideoHistoryNewBinding>(CreateMethod.BIND)
    /**
     * Built on first access, which happens when initEvent installs the sheet callback. Example: on
     * a 2000 px tall screen the peek height is 0.64 * 2000 = 1280 px.
     */
    val mPickerBottomBehavior by lazy {
        HistoryBehavior.from(binding.llContainer).apply {
            // 收缩时的高度
            setPeekHeight((DensityUtil.getScreenHeight(this@EditHistoryNewActivity) * 0.64f).roundToInt())
            // 不跳过收缩状态
            setSkipCollapsed(false)
            // 下滑隐藏时的触发阈值
            setHideThreshold(DensityUtils.dp2px(48))
            // 能隐藏
            setHideable(true)
            // 隐藏状态时恢复为收缩状态
            if (state == 5) state = 4
        }
    }
    /**
     * Holds at most one loading dialog at a time; dismissLoadingDialog sets it back to null, so
     * the next show builds a new dialog with the new message.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * When true, the next list submission ends with a full notifyDataSetChanged instead of
     * rebinding only the last few items; the submit callback clears it again.
     */
    var forceNotify = false
    /**
     * When set, it is cancelled on destroy, on entering select mode, and when a loading record is
     * tapped.
     */
    var job: Job? = null
    /**
     * Kept so that a repeated tap on delete dismisses the previous confirmation before it opens a
     * new one.
     */
    var deleteDialog: HLGAlertDialog? = null
    /**
     * Both layout managers are created once and reused, so scrollToTop can tell the current style
     * by comparing references.
     */
    val staggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) }
    val gridLayoutManager by lazy { GridLayoutManager(this, 3) }
    /**
     * The adapter reads the ViewModel directly, and both item decorations read it together with
     * the adapter.
     */
    val adapter by lazy { HistoryAdapter(binding.rvView, this, viewModel) }
    private val gridItemDecoration by lazy { HistoryGridItemDecoration(viewModel, adapter) }
    private val staggeredGridItemDecoration by lazy { HistoryStaggeredItemDecoration(viewModel, adapter) }

    /**
     * Wires every listener once, and must run during onCreate because registerForActivityResult is
     * only allowed before the activity is started.
     */
    fun initEvent() {
        // When the migration screen returns RESULT_OK, the list reloads so that the transferred
        // records appear.
        startMigrateLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                binding.refreshLayout.autoRefresh()
                ToastUtils.show(this@EditHistoryNewActivity, getString(R.string.video_record_transfer_success))
            }
        }
        binding.clHeadTipBt.setOnClickListener {
            startMigrateLaunch.launch(Intent(this@EditHistoryNewActivity, EditHistoryMigrateActivity::class.java).apply {
                // The flag is the inverse of shouldMigrateRecords, and the current list style is
                // passed on so the migration screen can match it.
                putExtra("migrateGuest", !shouldMigrateRecords())
                putExtra("style_key", SpUtils.getInt(this@EditHistoryNewActivity, HISTORY_LIST_STYLE, HISTORY_LIST_STYLE_STAGGERED))
            })
        }
        adapter.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(adapter: ListAdapter<*, *>, view: View, position: Int) {
                // Clicks are resolved against the ViewModel's list rather than the adapter's, so a
                // position outside that list is ignored.
                val list = viewModel.recordsLiveData.value?:return
                if (position < 0 || position >= list.size) {
                    return
                }
                list[position].run {
                    // Cases are checked in order: select mode toggles the item, a loading record
                    // cancels the job, the debug flag asks which editor mode to use, and otherwise
                    // the editor opens directly.
                    if (viewModel.isSelectMode) {
                        isSelect = !isSelect
                        adapter.notifyItemChanged(position)
                        // Rebinding this one item is enough for its checkbox; updateSelectionUi
                        // then recomputes the select-all label and the menu state.
                        updateSelectionUi()
                    } else if (isLoading) {
                        // 记录加载中时点击，取消正在进行的任务
                        job?.cancel()
                    } else if(DebugConfig.enableModeChange) {
                        // Shown only when the debug flag is on; confirm opens the editor in
                        // "normal" mode and cancel opens it in "simple" mode.
                        HLGAlertDialog(this@EditHistoryNewActivity)
                            .setTitleText("友情提示")
                            .setContentText("选择编辑器模式")
                            .setConfirmText("进入自由模式")
                            .setCancelText("进入简单模式")
                            .setConfirmClickListener {
                                openEdit(this@run, position, "normal")
                            }.setCancelClickListener {
                                openEdit(this@run, position, "simple")
                            }.show()
                    } else {
                        openEdit(this@run, position)
                    }
                }
            }
        })
        adapter.setOnItemLongClickListener(object : BaseListAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: ListAdapter<*, *>, view: View, position: Int): Boolean {
                // A long press enters select mode only when isNotOrgUser is true, and otherwise it
                // sets the mode to false; returning true consumes the press so no normal click
                // follows it.
                viewModel.isSelectMode = viewModel.isNotOrgUser
                return true
            }
        })
        adapter.setOnItemChildClickListener(object : BaseListAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: ListAdapter<*, *>, view: View, position: Int) {
                val record = viewModel.recordsLiveData.value?.getOrNull(position)
                // The more button opens a sheet whose first action copies this record and whose
                // second action deletes it.
                if (record != null && view.id == R.id.ivMore) {
                    ActionSheetDialog(
                        this@EditHistoryNewActivity,
                        {
                            copy(record)
                        },
                        {
                            delete(record)
                        }
                    ).show()
                }
            }
        })
        // Setting state 5 on the sheet is what closes the screen, because the callback below calls
        // finish() when it sees that state.
        binding.root.setOnClickListener {
            mPickerBottomBehavior.state = 5
        }
        mPickerBottomBehavior.setBottomSheetCallback(object : HistoryBehavior.BottomSheetCallback {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == 5) finish()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onFinish(slideOffset: Int) {

            }
        })
        // A pull-to-refresh blocks load-more while it runs and forces a full rebind once the new
        // list arrives.
        binding.refreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                forceNotify = true
                binding.refreshLayout.setEnableLoadMore(false)
                refreshRecords()
                // The migration tips are brought up to date only when logged in.
                if (getCurrentUser().isLogin) {
                    updateLoginTips()
                }
            }
        }
        // Loading more also forces a full rebind; the records observer decides whether paging has
        // reached the end.
        binding.refreshLayout.setOnLoadMoreListener {
            lifecycleScope.launch {
                forceNotify = true
                loadMoreRecords()
            }
        }
        binding.loginBt.setOnClickListener {
            getCurrentUser().openLoginPage(this, null, emptyMap(), "编辑器操作")
        }
        binding.llCreateNew.setOnClickListener {
            // The routing parameters this activity was started with are passed on to the gallery,
            // and the history screen closes afterwards.
            @Suppress("UNCHECKED_CAST")
            val map = (intent.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData)?.map as Map<String, Any>?
            OpenVideoEditManager.openEditActivityWithGallery(this, null, 5, map)
            finish()
        }
        // Toggles between the two styles and stores the choice, so setupViews restores it the next
        // time the screen opens.
        binding.ivStyleSwitch.setOnClickListener {
            if (SpUtils.getInt(this, HISTORY_LIST_STYLE, HISTORY_LIST_STYLE_STAGGERED) == HISTORY_LIST_STYLE_GRID) {
                setListStyle(HISTORY_LIST_STYLE_STAGGERED)
                SpUtils.putInt(this, HISTORY_LIST_STYLE, HISTORY_LIST_STYLE_STAGGERED)
            } else {
                setListStyle(HISTORY_LIST_STYLE_GRID)
                SpUtils.putInt(this, HISTORY_LIST_STYLE, HISTORY_LIST_STYLE_GRID)
            }
        }
        binding.editAllBt.setOnClickListener {
            // Ignored while a refresh runs. Otherwise the sheet is set to state 3 and select mode
            // is flipped, and entering select mode cancels the pending job.
            if (binding.refreshLayout.isRefreshing) return@setOnClickListener
            mPickerBottomBehavior.state = 3
            viewModel.isSelectMode = !viewModel.isSelectMode
            if (viewModel.isSelectMode) {
                job?.cancel()
            }
        }
        // Copies every selected record one at a time. Each failure is counted instead of stopping
        // the loop, and the toast reports the result: all copied, none copied, or some copied.
        binding.bottomMenuBgLeft.setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                val selectedList = viewModel.recordsLiveData.value?.filter {
                    it.isSelect
                } ?: return@launch
                var successCount = 0
                var errorCount = 0
                var needRefresh = false
                showLoadingDialog(R.string.video_record_creating)
                forceNotify = true
                selectedList.forEach {
                    runCatching {
                        // The second value of the result marks that a copy needs a reload; the
                        // list refreshes once, after the loop, if any single copy asked for it.
                        if (viewModel.copyRecords(listOf(it), false, true).second) {
                            needRefresh = true
                        }
                        successCount += 1
                    }.onFailure {
                        errorCount += 1
                    }
                }
                dismissLoadingDialog()
                // Example: with 3 selected records and 1 failure, successCount is 2 and errorCount
                // is 1, so the partial-success toast is shown.
                when {
                    errorCount == 0 -> {
                        ToastUtils.show(this@EditHistoryNewActivity, R.string.video_record_create_success)
                        if (needRefresh) {
                            binding.refreshLayout.autoRefresh()
                        }
                    }
                    successCount == 0 -> ToastUtils.show(this@EditHistoryNewActivity, R.string.video_record_create_failed)
                    else -> ToastUtils.show(this@EditHistoryNewActivity, R.string.video_record_create_part_success)
                }
            }
        }
        binding.bottomMenuBgRight.setOnClickListener {
            // Any dialog still open from an earlier tap is dismissed first, so only one
            // confirmation exists at a time.
            deleteDialog?.dismiss()
            deleteDialog = HLGAlertDialog(this)
                .setTitleText(getString(R.string.video_record_delete_record))
                .setContentText(getString(R.string.video_record_delete_tips))
                .setCancelText(getString(R.string.video_record_cancle))
                .setConfirmText(getString(R.string.video_record_delete))
                .setConfirmClickListener {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The selection is read when the user confirms, not when the dialog opens,
                        // so later changes to the selection are included.
                        val needDeleteList = viewModel.recordsLiveData.value?.filter {
                            it.isSelect
                        }?: return@launch

                        showLoadingDialog(R.string.video_record_deleting)
                        var successCount = 0
                        var errorCount = 0
                        needDeleteList.forEach {
                            // Once the lifecycle scope is cancelled, the remaining records are
                            // skipped instead of deleted, and they are counted as neither success
                            // nor failure.
                            if (isActive) {
                                runCatching {
                                    viewModel.deleteRecord(it)
                                    successCount += 1
                                }.onFailure {
                                    errorCount += 1
                                    it.printStackTrace()
                                }
                            }
                        }
                        // Same three-way result as the batch copy; the loading dialog is dismissed
                        // only after the toast is shown.
                        with(ToastUtils) {
                            when {
                                errorCount == 0 -> {
                                    show(
                                        this@EditHistoryNewActivity,
                                        getString(R.string.video_record_delete_success)
                                    )
                                }
                                successCount == 0 -> show(this@EditHistoryNewActivity, R.string.video_record_delete_failed)
                                else -> show(this@EditHistoryNewActivity, R.string.video_record_delete_part_success)
                            }
                        }
                        dismissLoadingDialog()
                    }
                }.apply { show() }
        }
        binding.selectAll.setOnClickListener {
            // If the button currently reads "select all", every record becomes selected; any other
            // label clears every selection. One full rebind then redraws all checkboxes.
            val targetState = binding.selectAll.text == resources.getString(R.string.video_record_select_all)
            viewModel.recordsLiveData.value?.forEach { it.isSelect = targetState }

            adapter.notifyDataSetChanged()
            updateSelectionUi()
        }
        binding.smartRemove.setOnClickListener {
            // A missing config leaves the tool enabled; the tool is blocked only when a config
            // exists and is disabled.
            val smartRemoveConfig = Config.getFunctionConfig()?.smartRemove
            if (smartRemoveConfig != null && !smartRemoveConfig.enable) {
                showToastByRes(R.string.video_edit_tool_maintenance)
                return@setOnClickListener
            }

            // The listener is removed before navigating, so a second tap before finish() cannot
            // launch the tool twice. The video cut and speed buttons below do the same without the
            // config check.
            binding.smartRemove.setOnClickListener(null)
            val extra = hashMapOf<String, String>().apply {
                put("from", "首页_智能消除")
            }
            SchemeRouter.navigate(this, "ttxs://video/smart/remove", extra)
            Analytics.track("智能消除", "首页_视频剪辑")
            finish()
        }
        binding.smartCaptions.setOnClickListener {
            val smartCaptionsConfig = Config.getFunctionConfig()?.smartCaptions
            if (smartCaptionsConfig != null && !smartCaptionsConfig.enable) {
                showToastByRes(R.string.video_edit_tool_maintenance)
                return@setOnClickListener
            }

            binding.smartCaptions.setOnClickListener(null)
            val extra = hashMapOf<String, String>().apply {
                put("from", "首页_智能字幕")
            }
            SchemeRouter.navigate(this, "ttxs://video/smart/caption", extra)
            Analytics.track("智能字幕", "首页_视频剪辑")
            finish()
        }
        binding.videoCut.setOnClickListener {
            val extra = hashMapOf<String, String>().apply {
                put("from", "首页_视频截取")
            }
            binding.videoCut.setOnClickListener(null)
            SchemeRouter.navigate(this, "ttxs://video/cut", extra)
            Analytics.track("视频截取", "首页_视频剪辑")
            finish()
        }
        binding.videoSpeed.setOnClickListener {
            val extra = hashMapOf<String, String>().apply {
                put("from", "首页_视频变速")
            }
            binding.videoSpeed.setOnClickListener(null)
            SchemeRouter.navigate(this, "ttxs://video/speed", extra)
            Analytics.track("视频变速", "首页_视频剪辑")
            finish()
        }
        // Storage permission is requested after all listeners are set up.
        PermissionUtils.requestStoragePermission(this, 0)
    }

    /**
     * Scans the list once. noneHasSelected stays true only if no record is selected, and anyExists
     * stays true only if every record is selected, which is also the case for an empty or null
     * list.
     */
    private fun updateSelectionUi() {
        val list = viewModel.recordsLiveData.value
        var noneHasSelected = true
        var anyExists = true
        list?.forEach {
            if (it.isSelect) {
                noneHasSelected = false
            } else {
                anyExists = false
            }
        }

        // Example: with 3 records and 1 selected, anyExists is false, so the label offers "select
        // all", and since noneHasSelected is false the copy and delete buttons are enabled.
        binding.selectAll.text =
            if (anyExists) {
                resources.getString(R.string.video_record_deselect_all)
            } else {
                resources.getString(R.string.video_record_select_all)
            }

        // Both menu buttons and their icons and text colours follow the same rule: they are
        // disabled whenever nothing is selected.
        binding.bottomMenuBgRight.isEnabled = !noneHasSelected
        binding.bottomMenuBgLeft.isEnabled = !noneHasSelected
        if (noneHasSelected) {
            binding.deleteIv.setImageResource(R.drawable.ic_video_history_delete_disable)
            binding.deleteText.setTextColor(ContextCompat.getColor(this, R.color.color_b4b8bf))
            binding.copyIv.setImageResource(R.drawable.ic_video_history_copy_disable)
            binding.copyText.setTextColor(ContextCompat.getColor(this, R.color.color_b4b8bf))
        } else {
            binding.deleteIv.setImageResource(R.drawable.ic_video_history_delete_normal)
            binding.deleteText.setTextColor(ContextCompat.getColor(this, R.color.gray_33383e))
            binding.copyIv.setImageResource(R.drawable.ic_video_history_copy_normal)
            binding.copyText.setTextColor(ContextCompat.getColor(this, R.color.gray_33383e))
        }

    }

    /**
     * The base context is wrapped by LocaleManager before the activity uses it, so resources
     * resolve in the app's chosen locale.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleManager.getInstance().wrap(newBase))
    }

    /**
     * The login prompt shows only when logged out. The branches below are checked in order, so an
     * org user never sees migration tips, and the header is visible whenever either row is
     * visible.
     */
    fun updateLoginTips() {
        binding.loginLayout.isVisible = !getCurrentUser().isLogin
        val records = localRecordCount
        // The migration prompt takes priority over the local-count prompt; the count reads the
        // database each time localRecordCount is accessed.
        when {
            isOrgUser() && getCurrentUser().isLogin -> {
                binding.tipsLayout.isVisible = false
            }
            shouldMigrateRecords() && getCurrentUser().isLogin -> {
                binding.tipsLayout.isVisible = true
                binding.clHeadTipText.text = resources.getString(R.string.video_record_transfer_tips)
            }
            records > 0 && getCurrentUser().isLogin -> {
                binding.tipsLayout.isVisible = true
                binding.clHeadTipText.text = resources.getString(R.string.video_record_exist_record_to_transfer, records)
            }
            else -> {
                binding.tipsLayout.isVisible = false
            }
        }
        binding.clHead.isVisible = binding.tipsLayout.isVisible || binding.loginLayout.isVisible
    }

    /**
     * Assigned in initEvent and used only by the tip button's click handler.
     */
    lateinit var startMigrateLaunch: ActivityResultLauncher<Intent>
    /**
     * setupViews registers for events and attaches the adapter, initEvent adds the listeners, and
     * observeViewModel connects the data. Only then does autoRefresh start the first load, through
     * the refresh listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).init()
        setupViews()
        initEvent()
        observeViewModel()
        binding.refreshLayout.autoRefresh()
        // Done again inside a coroutine, but only when logged in; setupViews has already run it
        // once during the same creation.
        lifecycleScope.launch {
            if (getCurrentUser().isLogin) {
                updateLoginTips()
            }
        }
    }

    /**
     * The event bus registration from setupViews is removed here, so the destroyed activity stops
     * receiving login events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getDefault().unregister(this)
        job?.cancel()
    }

    /**
     * On login the tips are recomputed and the list reloads for the new user; on logout only the
     * tips change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        updateLoginTips()
        if (getCurrentUser().isLogin) {
            binding.refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        updateLoginTips()
    }

    override fun onResume() {
        super.onResume()
        updateLoginTips()
    }

    /**
     * Select mode is left whenever the screen pauses, which also re-enables refresh through the
     * select-mode observer.
     */
    override fun onPause() {
        super.onPause()
        if (viewModel.isSelectMode) {
            viewModel.isSelectMode = false
        }
    }

    /**
     * Connects four LiveData streams: single-record progress, the end-of-paging flag, the record
     * list, and select mode.
     */
    fun observeViewModel() {
        // Applies one record's progress update. The matching row gets the new progress and every
        // other row with a progress has it cleared. Local records match by editId and remote
        // records by workId. A null update clears the progress on every row.
        viewModel.recordLiveData.observe(this) { remoteRecord ->
            val list = viewModel.recordsLiveData.value ?: return@observe
            // Progress is written onto the record objects in place, so each changed row is rebound
            // by its index rather than through a list diff.
            for ((index, record) in list.withIndex()) {
                if (remoteRecord == null && record.progress != null) {
                    record.progress = null
                    adapter.notifyItemChanged(index)
                }
                when {
                    record == remoteRecord -> adapter.notifyItemChanged(index)
                    remoteRecord is Record.LocalRecord && record is Record.LocalRecord && record.editId == remoteRecord.editId -> {
                        record.progress = remoteRecord.progress
                        adapter.notifyItemChanged(index)
                    }
                    remoteRecord is Record.RemoteRecord && record is Record.RemoteRecord && record.workId == remoteRecord.workId -> {
                        record.progress = remoteRecord.progress
                        adapter.notifyItemChanged(index)
                    }
                    record.progress != null -> {
                        record.progress = null
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
        // Ends any running refresh, then sets the footer either to "no more data" or back to
        // loadable.
        viewModel.endReachedLiveData.observe(this) {
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.finishRefresh()
            }
            if (it) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.resetNoMoreData()
            }
        }
        // Handles both refresh and load-more results. Example: if a load-more returns a list the
        // same size as the adapter's current one, nothing was added, so paging is marked as
        // finished.
        viewModel.recordsLiveData.observe(this) { list ->
            if (list == null)return@observe
            if (binding.refreshLayout.isLoading) {
                if (adapter.currentList.size == list.size) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
            }
            // Only a completed pull-to-refresh scrolls back to the top; a load-more keeps the
            // scroll position.
            var needScrollToTop = false
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.finishRefresh()
                needScrollToTop = true
            }
            // 多选模式下需要刷新末尾的几项
            val shouldNotifyPosition = HashSet<Int>().apply {
                if (viewModel.isSelectMode) {
                    // Example: with 10 items in the adapter, indices 7 to 9 are queued; with 0
                    // items, the range shrinks to index 0 only.
                    for (index in max(adapter.itemCount - 3, 0)..max(adapter.itemCount - 1, 0)) {
                        add(index)
                    }
                }
            }

            binding.contentEmpty.isVisible = list.isEmpty()
            binding.editAllBt.isVisible = list.isNotEmpty() && viewModel.isNotOrgUser
            binding.ivStyleSwitch.isVisible = list.isEmpty().not()
            // A new ArrayList is submitted so the adapter receives a separate list instance. The
            // callback runs once the list is applied, so the scroll and notify calls act on the
            // new items.
            adapter.submitList(ArrayList(list)) {
                if (needScrollToTop) {
                    scrollToTop()
                }
                // A forced update rebinds everything, because records are changed in place;
                // otherwise only the queued tail positions are rebound.
                if (forceNotify) {
                    adapter.notifyDataSetChanged()
                    forceNotify = false
                } else {
                    shouldNotifyPosition.forEach {
                        adapter.notifyItemChanged(it)
                    }
                }
            }
        }
        // Slides the bottom menu in or out, hides the style switch, and blocks refresh and
        // load-more while selecting.
        viewModel.selectModeLiveData.observe(this) { isSelectMode ->
            animateListTransition(isSelectMode)
            AnimationUtils.loadAnimation(this@EditHistoryNewActivity, R.anim.anim_dialog_in)
            // When select mode ends, the style switch returns only if there are records to show.
            binding.ivStyleSwitch.isVisible = if (isSelectMode) {
                false
            } else {
                viewModel.recordsLiveData.value?.isNotEmpty() == true
            }
            binding.refreshLayout.setEnableRefresh(!isSelectMode)
            binding.refreshLayout.setEnableLoadMore(!isSelectMode)
            adapter.notifyDataSetChanged()
            if (isSelectMode) {
                updateSelectionUi()
                // The 98 dp of bottom padding keeps the last rows reachable above the bottom menu;
                // it goes back to zero when select mode ends.
                binding.rvView.setPadding(
                    binding.rvView.paddingLeft, binding.rvView.paddingTop,
                    binding.rvView.paddingRight, DensityUtils.dp2px(98)
                )
                binding.title.visibility = View.INVISIBLE
                binding.selectAll.setVisibility(View.VISIBLE)
                binding.editAllBt.setImageResource(R.drawable.video_history_ic_close)
            } else {
                binding.rvView.setPadding(
                    binding.rvView.paddingLeft, binding.rvView.paddingTop,
                    binding.rvView.paddingRight, 0
                )
                binding.title.visibility = View.VISIBLE
                binding.selectAll.setVisibility(View.INVISIBLE)
                binding.editAllBt.setImageResource(R.drawable.video_history_edit)
            }
        }
    }

    /**
     * Registers for events only once, sizes the sheet, and attaches the adapter with the staggered
     * manager first; setListStyle then switches to the stored style.
     */
    fun setupViews() {
        setupWindowAnimation()
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }

        // The container is 56 dp shorter than the screen height.
        binding.llContainer.updateLayoutParams<ViewGroup.LayoutParams> {
            height = Screen.height - DensityUtils.dp(56.0f)
        }
        binding.rvView.run {
            this.itemAnimator = null
            this.adapter = this@EditHistoryNewActivity.adapter
            this.layoutManager = staggeredGridLayoutManager
        }
        updateLoginTips()
        setListStyle(SpUtils.getInt(this@EditHistoryNewActivity, HISTORY_LIST_STYLE, HISTORY_LIST_STYLE_STAGGERED))
        // Example: on a 2000 px screen the bottom margin is 720 px minus the 14 dp value, which is
        // the share left over by the sheet's 64% peek height.
        ConstraintSet().apply {
            clone(binding.llContainer)
            connect(binding.imageView5.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                (DensityUtil.getScreenHeight(this@EditHistoryNewActivity) * 0.36f).roundToInt() - DensityUtils.dp2px(14))
        }.applyTo(binding.llContainer)
    }

    /**
     * Grid style sets the adapter's selectMode flag to true and staggered style sets it to false.
     * The other decoration is removed before this one is added, so the spacing of the old style is
     * not drawn.
     */
    fun setListStyle(style: Int) {
        if (style == HISTORY_LIST_STYLE_GRID) {
            adapter.selectMode = true
            binding.rvView.layoutManager = gridLayoutManager
            binding.rvView.removeItemDecoration(staggeredGridItemDecoration)
            binding.rvView.addItemDecoration(gridItemDecoration)
            binding.ivStyleSwitch.setImageResource(R.drawable.history_list_style_2)
        } else {
            adapter.selectMode = false
            binding.rvView.layoutManager = staggeredGridLayoutManager
            binding.rvView.removeItemDecoration(gridItemDecoration)
            binding.rvView.addItemDecoration(staggeredGridItemDecoration)
            binding.ivStyleSwitch.setImageResource(R.drawable.history_list_style_1)
        }
    }

    /**
     * With show true, both menu halves are pinned to the parent's bottom edge and so are visible.
     * With show false, their tops sit on that edge, which pushes them below the layout. The 200 ms
     * transition animates the change.
     */
    fun animateListTransition(show: Boolean) {
        val transition = AutoTransition()
        transition.duration = 200
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.bottomOptionLayout)
        constraintSet.connect(binding.bottomMenuBgLeft.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(binding.bottomMenuBgRight.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // For each direction the opposite vertical constraint is cleared, because a top and a
        // bottom constraint left together would centre the views instead.
        if (show) {
            constraintSet.connect(binding.bottomMenuBgLeft.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(binding.bottomMenuBgRight.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.clear(binding.bottomMenuBgLeft.id, ConstraintSet.TOP)
            constraintSet.clear(binding.bottomMenuBgRight.id, ConstraintSet.TOP)
        } else {
            // Here each half's top is tied to the parent's bottom, so the whole menu ends up just
            // below the visible area.
            constraintSet.connect(binding.bottomMenuBgLeft.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(binding.bottomMenuBgRight.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.clear(binding.bottomMenuBgLeft.id, ConstraintSet.BOTTOM)
            constraintSet.clear(binding.bottomMenuBgRight.id, ConstraintSet.BOTTOM)
        }
        // The transition must begin before the constraints are applied, so that the change is
        // captured and animated.
        TransitionManager.beginDelayedTransition(binding.bottomOptionLayout, transition)
        constraintSet.applyTo(binding.bottomOptionLayout)
    }

    /**
     * Counts this user's local records by loading them and taking the list size; each read runs a
     * new database query.
     */
    private val localRecordCount: Int get() = EditDatabase.getInstance().historyDao
        .getLocalByUser(getCurrentUser().userId).size
    /**
     * True only while the per-user preference is unset or true, and the history query for this
     * user returns at least one record.
     */
    fun shouldMigrateRecords(): Boolean {
        return SpUtils.getBoolean(this@EditHistoryNewActivity, "migrateUser" + getCurrentUser().userId, true) &&
                EditDatabase.getInstance().historyDao.queryRecords(getCurrentUser().userId, 0L, 10001).isNotEmpty()
    }

    /**
     * Does nothing if a dialog is already showing, so overlapping batch actions do not stack
     * dialogs. The dialog cannot be cancelled by the user.
     */
    fun showLoadingDialog(@StringRes message: Int) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(
                this@EditHistoryNewActivity, getString(message),
                0
            ).apply {
                setCancelable(false)
            }
        } else if (loadingDialog!!.isShowing) {
            return
        }
        loadingDialog?.show()
    }

    /**
     * Dismisses the dialog and drops the reference, so the next call to showLoadingDialog builds a
     * new dialog.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Makes the window full size, anchors it to the bottom and clears the fullscreen flag.
     */
    fun setupWindowAnimation() {
        // With BOTTOM gravity the window fills the screen from the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // getResourceId returns 0 when the theme defines no window animation style. Each
        // TypedArray is recycled right after it is read.
        val a: TypedArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowAnimationStyle))
        //获取主题中定义的进入退出动画
        val windowAnimationStyleResId: Int = a.getResourceId(0, 0)
        a.recycle()
        val animations =
            theme.obtainStyledAttributes(
                windowAnimationStyleResId,
                intArrayOf(android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation)
            )
        animations.recycle()
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Logged-in org users open the work page by workId. Everyone else goes through the platform
     * bridge, with a callback that gets the record, its list position and the optional editor
     * mode.
     */
    @SuppressLint("LogError")
    fun openEdit(
        record: Record,
        startPauseIndex: Int,
        editorMode: String? = null,
    ) {
        if (isOrgUser() && getCurrentUser().isLogin) {
            openUrl("/video/work?workId=" + record.workId)
            return
        }
        ShadowManager.getPlatformBridge().handleEnterEditor(this, OpenEditCallback(record, this, startPauseIndex, editorMode))
    }

    /**
     * The staggered grid scrolls through a post delayed by 100 ms, while the regular grid scrolls
     * at once. Any other layout manager is left alone.
     */
    fun scrollToTop() {
        val layoutManager = binding.rvView.layoutManager
        if (layoutManager == staggeredGridLayoutManager) {
            binding.rvView.postDelayed({ staggeredGridLayoutManager.scrollToPosition(0) }, 100L)
        } else if (layoutManager == gridLayoutManager) {
            gridLayoutManager.scrollToPosition(0)
        }
    }

    /**
     * Copies one record under the loading dialog and reloads only when the result's second value
     * asks for it.
     */
    fun copy(record: Record) {
        lifecycleScope.launch {
            try {
                showLoadingDialog(R.string.video_record_creating)
                forceNotify = true
                val result = viewModel.copyRecords(listOf(record), false, true)
                ToastUtils.show(this@EditHistoryNewActivity, R.string.video_record_create_success)
                if (result.second) {
                    binding.refreshLayout.autoRefresh()
                }
            } catch (e: Exception) {
                // If the coroutine was cancelled, for example because the activity was destroyed,
                // the exception is dropped without a toast. Otherwise a failure is shown and
                // forceNotify is reset so it does not apply to an unrelated later update.
                if (coroutineContext.isActive) {
                    ToastUtils.show(this@EditHistoryNewActivity, R.string.video_record_create_failed)
                    e.printStackTrace()
                    forceNotify = false
                }
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Deletes one record on the main dispatcher; the list update itself comes through the
     * ViewModel's LiveData.
     */
    fun delete(record: Record) {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog(R.string.video_record_deleting)
                viewModel.deleteRecord(record)
                ToastUtils.show(
                    this@EditHistoryNewActivity,
                    resources.getString(R.string.video_record_delete_success)
                )
            } catch (e: Exception) {
                if (coroutineContext.isActive) {
                    ToastUtils.show(this@EditHistoryNewActivity, R.string.video_record_delete_failed)
                    e.printStackTrace()
                }
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * The preference key and the two style values used when reading and writing the list style.
     */
    companion object {
        private const val HISTORY_LIST_STYLE = "videoHistoryListStyle"
        private const val HISTORY_LIST_STYLE_STAGGERED = 0
        private const val HISTORY_LIST_STYLE_GRID = 1
    }
}
