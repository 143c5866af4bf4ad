/*
 * Drives a menu with two linked lists, a category list and a resource list, both filled from the
 * view model's LiveData observers set up in initView. Tapping a category scrolls the resource list
 * to that category's first resource, and scrolling the resource list highlights the category of
 * the visible resource with the smallest offset. Tapping a resource branches on
 * viewModel.templateMode. Template mode may ask for confirmation, then loads a detail off the main
 * thread and hands it to the activity callback. Material-pack mode loads an element and adds it to
 * the current editor. The fragmentTag counter, bumped in onFragmentEnter, makes loads started
 * before a re-entry drop their results.
 */
package com.ixsatix.module.ttxs.imageedit.module.template

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.brucetoo.activityanimation.widget.MaterialProgressBar
import com.ixsatix.foundations.framework.ext.dp2pxInt
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoEditTemplateMenuBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.GDEditorManager
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.foundations.sdk.core.ColorParser
import com.bumptech.glide.Glide
import kotlin.math.min
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.common.log.AppLogger as Logger
import app.common.toast.ToastUtils

/**
 * Paths that need editorManager or callback quietly do nothing when either is null.
 */
class TemplateUIDelegate(
    fragment: TemplateMenuFragment,
    viewModel: TemplateViewModel,
    private val editorManager: EditorManager?,
    private val callback: ActivityCallback?
) : PhotoUIViewBindingDelegate<FragmentPhotoEditTemplateMenuBinding, TemplateViewModel>(
    fragment,
    viewModel
) {
    /**
     * Assigned from the constructor argument in the init block at the end of the class, as is
     * viewModel below.
     */
    private val fragment: TemplateMenuFragment

    private val viewModel: TemplateViewModel

    /**
     * Generation counter for pending loads. onFragmentEnter increments it, and each load captures
     * it before its IO work and discards the result if it changed. For example, a load started at
     * tag 3 finishes after a re-entry set it to 4 and is ignored.
     */
    private var fragmentTag: Int = 0

    /**
     * Stays null unless viewModel.isImageMark, so every header lookup in updateHeaderTabs is
     * null-safe.
     */
    private var categoryHeaderView: View? = null

    // -1 表示未选中任何分类
    private var selectedCategoryIndex = -1

    /**
     * 设置模板RV的可见性监听，并延迟触发一次可见项检查
     */
    private fun setupTemplateRvListeners() {
        // Visible items are reported with their position, their category name ("" when no category
        // holds the resource) and the resource. Positions whose getItem returns null are skipped.
        binding.dataView.getTemplateRv()
            .setItemViewVisibleListener(object : AnalyticsRecyclerView.ItemViewVisibleListener {
                override fun onItemVisible(position: Int) {
                    val resource = templateRvAdapter.getItem(position) ?: return
                    val category: ImageMarkCategoryBean? =
                        categoryRvAdapter.findCategoryByResource(resource)
                    viewModel.templateItemVisibleEvent.setValue(
                        Triple(
                            position,
                            category?.catName ?: "",
                            resource
                        )
                    )
                }

                override fun onItemGone(position: Int) {
                    val item = templateRvAdapter.getItem(position) ?: return
                    viewModel.templateItemGoneEvent.setValue(item)
                }
            })
        // initView calls this before the adapters are attached, so the first visibility check is
        // posted 500 ms later instead of being run immediately.
        binding.dataView.getTemplateRv().postDelayed({
            binding.dataView.getTemplateRv().checkVisibleItems()
        }, 500)
    }

    /**
     * Created lazily on first access, so binding is ready by then. A tap highlights the category
     * and publishes categoryClickEvent before anything is scrolled.
     */
    private val categoryRvAdapter: TemplateCategoryAdapter by lazy {
        TemplateCategoryAdapter { position ->
            val adapter: TemplateCategoryAdapter =
                binding.dataView.getCategoryRv().adapter as TemplateCategoryAdapter
            binding.dataView.selectCategory(position)
            val category = adapter.data[position]
            viewModel.categoryClickEvent.value = category
            val list = category?.list
            // An empty category still gets highlighted and reported, but the resource list is left
            // where it is.
            if (list?.isEmpty() == true) {
                return@TemplateCategoryAdapter
            }
            // 选中分类对应的第一个模板
            val resource: ImageMarkResourceBean? = category?.list?.get(0)
            val templateAdapter: TemplateResourceAdapter =
                binding.dataView.getTemplateRv().adapter as TemplateResourceAdapter
            val index = templateAdapter.data.indexOf(resource)
            // Index 0 scrolls with offset 0; any other index uses the negated
            // TemplateDataView.scrollOffset().
            binding.dataView.scrollTemplateToPosition(
                index,
                if (index != 0) -1 * TemplateDataView.scrollOffset() else 0
            )
        }
    }

    /**
     * willUseResource is recorded first. Later load callbacks compare against it to decide whether
     * their result still belongs to the latest tap.
     */
    private val templateRvAdapter: TemplateResourceAdapter by lazy {
        TemplateResourceAdapter(fragment) { position ->
            val adapter: TemplateResourceAdapter =
                binding.dataView.getTemplateRv().adapter as TemplateResourceAdapter
            val resource = adapter.data[position]
            fragment.willUseResource = resource
            scrollSelectedItemToCenter(position)
            val categoryBean: ImageMarkCategoryBean? =
                categoryRvAdapter.findCategoryByResource(resource)
            viewModel.templateClickEvent.setValue(
                Triple(
                    position,
                    categoryBean?.getCatName() ?: "",
                    resource
                )
            )
            if (viewModel.templateMode) {
                // 当前为模板模式，看是否进入模板二次确认
                confirmResourceClick(resource!!, position)
            } else {
                // 当前为素材包模式，加载素材包
                loadMaterialPackDetail(resource!!, position)
            }
        }
    }

    private fun setupLoadingProgressBar() {
        val loadingPb: MaterialProgressBar =
            binding.dataView.getLoadingPb()
        loadingPb.setBarWidth(3.dp2pxInt())
        loadingPb.setRimWidth(3.dp2pxInt())
        loadingPb.setBarColor(ColorParser.parseColor("#33383E"))
        loadingPb.setRimColor(ColorParser.parseColor("#E2E4E6"))
    }

    private fun bindClickListeners() {
        binding.dataView.getFlStore().setOnClickListener { view -> onStoreClick(view) }
        binding.dataView.getErrorLayout().setOnClickListener { view -> onErrorRetryClick(view) }
    }

    private fun onStoreClick(view: View) {
        callback?.openStore(viewModel.templateMode)
    }

    /**
     * Does nothing once categories are loaded, because in that state the error view shows the
     * no-resource message rather than a retry. Otherwise it swaps the error layout for the loading
     * layout and runs reloadAll 300 ms later.
     */
    private fun onErrorRetryClick(view: View) {
        if (viewModel.areCategoriesLoaded()) {
            return
        }
        binding.dataView.getLoadingLayout().setVisibility(View.VISIBLE)
        binding.dataView.getErrorLayout().setVisibility(View.GONE)
        binding.dataView.getErrorLayout().postDelayed({ reloadResources() }, 300)
    }

    private fun reloadResources() {
        viewModel.reloadAll()
    }

    /**
     * On every scroll event the category of the current topmost resource is computed. Selection is
     * only pushed to the adapter and data view when the index differs from selectedCategoryIndex,
     * which avoids reselecting on each pixel of scroll.
     */
    private fun registerScrollListener() {
        binding.dataView.getTemplateRv()
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val resource =
                        findResourceInRange(binding.dataView.getTemplateRvVisiblePositions())
                    val categoryBean: ImageMarkCategoryBean? =
                        categoryRvAdapter.findCategoryByResource(resource)
                    val categoryIndex = categoryRvAdapter.data.indexOf(categoryBean)
                    if (selectedCategoryIndex != categoryIndex) {
                        selectedCategoryIndex = categoryIndex
                        categoryRvAdapter.selectPosition(categoryIndex)
                        binding.dataView.selectCategory(categoryIndex)
                    }
                }
            })
    }

    /**
     * The category header must be added before the category adapter is attached. Both adapters are
     * attached before the observers can deliver data.
     */
    override fun initView() {
        super.initView()
        setupLoadingProgressBar()
        bindClickListeners()
        registerScrollListener()
        setupTemplateRvListeners()
        this.addCategoryHeader()
        binding.dataView.getCategoryRv().setAdapter(this.categoryRvAdapter)
        binding.dataView.getTemplateRv().setAdapter(this.templateRvAdapter)
        // Resetting selectedCategoryIndex to -1 forces the next scroll callback to apply a
        // selection even if it lands on the previously selected index.
        viewModel.categoryList
            .observe(this.fragment) { categories: List<ImageMarkCategoryBean?>? ->
                categoryRvAdapter.clearSelection()
                selectedCategoryIndex = -1
                binding.dataView.getCategoryRv().scrollToPosition(0)
                categoryRvAdapter.setNewData(categories)
            }
        // The list has three states: null means the load failed, empty means it is still loading,
        // and non-empty shows the list.
        viewModel.resourceList
            .observe(this.fragment) { resourceList: List<ImageMarkResourceBean?>? ->
                if (resourceList == null) {
                    // 分类加载失败
                    binding.dataView.getLoadingLayout().setVisibility(View.GONE)
                    binding.dataView.getErrorLayout().setVisibility(View.VISIBLE)
                    binding.dataView.getTemplateRv().setVisibility(View.GONE)
                    // The image and text depend on whether categories are loaded. Loaded
                    // categories give the no-resource state, which onErrorRetryClick ignores;
                    // otherwise the retry state is shown.
                    this.showErrorState(viewModel.areCategoriesLoaded())
                } else if (resourceList.isEmpty()) {
                    // 没有资源
                    binding.dataView.getLoadingLayout().setVisibility(View.VISIBLE)
                    binding.dataView.getErrorLayout().setVisibility(View.GONE)
                    binding.dataView.getTemplateRv().setVisibility(View.GONE)
                } else if (!resourceList.isEmpty()) {
                    binding.dataView.getLoadingLayout().visibility = View.GONE
                    binding.dataView.getErrorLayout().visibility = View.GONE
                    binding.dataView.getTemplateRv().visibility = View.VISIBLE
                    // The old selection is cleared and the list is scrolled to the top before the
                    // new data arrives. Afterwards the view model's ownerId, if set, is selected
                    // again.
                    templateRvAdapter.resetSelection()
                    binding.dataView.getTemplateRv().scrollToPosition(0)
                    templateRvAdapter.setNewData(resourceList)
                    restoreSelectedTemplate(this.fragment)
                }
            }
    }

    private fun showErrorState(isNoResource: Boolean) {
        Glide.with(binding.dataView.getErrorIv())
            .load(if (isNoResource) R.drawable.photo_edit_image_mark_category_no_resource_record_ic else R.drawable.photo_edit_image_mark_category_retry_ic)
            .into(binding.dataView.getErrorIv())
        binding.dataView.getErrorTv().setText(
            if (isNoResource) R.string.mark_category_no_resource_tips else R.string.mark_category_retry_tips
        )
    }

    /**
     * 修改顶部prompt选项卡状态,开启-模板模式，关闭-素材包
     */
    private fun updateHeaderTabs(isTemplate: Boolean) {
        // ownerId is refreshed from the fragment's templateInfoBean on every tab switch, and is -1
        // when there is none. restoreSelectedTemplate treats -1 as nothing to restore.
        viewModel.ownerId = fragment.templateInfoBean?.materialId ?: -1
        // templateMode decides the resource click branch, the store button argument, and whether
        // notifyHideResourceLoading changes the selection.
        viewModel.templateMode = isTemplate

        val header = categoryHeaderView

        val ivTemplate = header?.findViewById<ImageView>(R.id.iv_template)
        val ivMaterialPack = header?.findViewById<ImageView>(R.id.iv_material_pack)
        val tvTemplate = header?.findViewById<TextView>(R.id.tv_template)
        val tvMaterialPack = header?.findViewById<TextView>(R.id.tv_material_pack)

        // Only the selected tab's indicator image is visible, and only its label is bold.
        ivTemplate?.visibility =
            if (isTemplate) View.VISIBLE else View.GONE
        ivMaterialPack?.visibility =
            if (isTemplate) View.GONE else View.VISIBLE
        val normalTf = Typeface.defaultFromStyle(Typeface.NORMAL)
        val boldTf = Typeface.defaultFromStyle(Typeface.BOLD)
        tvTemplate?.setTypeface(if (isTemplate) boldTf else normalTf)
        tvMaterialPack?.setTypeface(if (isTemplate) normalTf else boldTf)
        binding.dataView.setTemplateMode(isTemplate)
        // 切换时更新确认对话框的弹出状态
        fragment.updateDisableShowConfirmDialog()
    }

    /**
     * 在可见范围内，取偏移量最小的资源
     *
     * @return 返回处于窗口的资源
     */
    private fun findResourceInRange(positions: IntArray): ImageMarkResourceBean {
        // positions holds the first and last visible indices, inclusive. The loop keeps the index
        // whose offset is strictly smaller than all before it, so ties keep the earlier one. For
        // example, offsets 12, 3, 3 for positions 4..6 give position 5.
        var scrollIndex = positions[0]
        var minParentOffset = Int.MAX_VALUE
        for (i in positions[0]..positions[1]) {
            val offset: Int = min(minParentOffset, binding.dataView.offsetOf(i))
            if (minParentOffset != offset) {
                scrollIndex = i
            }
            minParentOffset = offset
        }
        return templateRvAdapter.data[scrollIndex]
    }

    /**
     * Runs in the fragment's lifecycleScope. It scrolls only when the id is found, but always asks
     * the adapter to select by id.
     */
    fun locateToResource(materialId: Long, categoryId: String?) {
        fragment.lifecycleScope.launch {
            val resourcePosition =
                templateRvAdapter.indexOfMarkId(materialId, categoryId)
            scrollToPositionIfValid(resourcePosition)
            templateRvAdapter.selectByMarkId(materialId, categoryId)
        }
    }

    /**
     * Overload by adapter position; the one below first looks the position up by material and
     * category id.
     */
    private fun scrollSelectedItemToCenter(position: Int) {
        fragment.lifecycleScope.launch {
            binding.dataView.scrollTemplateToCenter(position)
        }
    }

    private fun scrollSelectedItemToCenter(materialId: Long, categoryId: String?) {
        fragment.lifecycleScope.launch {
            val resourcePosition =
                templateRvAdapter.indexOfMarkId(materialId, categoryId)
            scrollToPositionIfValid(resourcePosition)
        }
    }

    /**
     * -1 is the not-found result of indexOfMarkId.
     */
    private fun scrollToPositionIfValid(position: Int) {
        if (position == -1) {
            // 当前索引在模板资源页签中无法找到
            return
        }
        binding.dataView.scrollTemplateToCenter(position)
    }

    private fun selectedImageMarkResourceBean(materialId: Long) {
        fragment.lifecycleScope.launch {
            templateRvAdapter.selectByMarkId(materialId)
        }
    }

    private fun selectedImageMarkResourceBean(resource: ImageMarkResourceBean) {
        fragment.lifecycleScope.launch {
            templateRvAdapter.selectResource(resource)
        }
    }

    /**
     * Always clears the item's loading flag with a LoadingModel(false) payload, which updates only
     * that row. Selection changes happen only in template mode. If this resource is the pending
     * one it is selected; if nothing is pending it is centered and selected. If another resource
     * is pending, the selection is left alone.
     */
    fun notifyHideResourceLoading(resource: ImageMarkResourceBean) {
        fragment.lifecycleScope.launch {
            val position =
                templateRvAdapter.indexOfResource(resource)
            resource.isShowLoading = false
            templateRvAdapter.notifyItemChanged(
                position,
                TemplateResourceAdapter.LoadingModel(false)
            )
            if (!viewModel.templateMode) {
                return@launch
            }

            if (fragment.willUseResource == resource) {
                selectedImageMarkResourceBean(resource)
            } else if (fragment.willUseResource == null) {
                scrollSelectedItemToCenter(position)
                selectedImageMarkResourceBean(resource)
            }
        }
    }

    /**
     * Uses a null category id, so the match is by material id alone.
     */
    private fun restoreSelectedTemplate(fragment: TemplateMenuFragment) {
        val ownerId: Long = viewModel.ownerId
        if (ownerId != -1L) {
            scrollSelectedItemToCenter(ownerId, null)
            selectedImageMarkResourceBean(ownerId)
        }
    }

    /**
     * Called both on entering and on finishing the fragment.
     */
    private fun clearCallbacks() {
        callback?.reset()
    }

    /**
     * Once disableShowConfirmDialog is true, the dialog is skipped. Confirming sets it, so later
     * taps load directly. Cancelling loads nothing. Statistics are recorded on either button
     * unless materialType is 13, with the second argument true when materialType is 11.
     */
    private fun confirmResourceClick(
        resource: ImageMarkResourceBean,
        position: Int
    ) {
        if (fragment.disableShowConfirmDialog) {
            loadTemplateDetail(resource, position)
        } else {
            TemplateTipsDialog.newInstance()
                .setClickListener(object : TemplateTipsDialog.TemplateTipsListener {
                    override fun onCancel() {
                        if (viewModel.materialType != 13) {
                            ImageMarkStatisticUtils.onTemplateTipDialogBtnClick(
                                false,
                                viewModel.materialType == 11
                            )
                        }
                    }

                    override fun onConfirm() {
                        fragment.disableShowConfirmDialog = true
                        loadTemplateDetail(resource, position)
                        if (viewModel.materialType != 13) {
                            ImageMarkStatisticUtils.onTemplateTipDialogBtnClick(
                                true,
                                viewModel.materialType == 11
                            )
                        }
                    }
                }).show(fragment.parentFragmentManager)
        }
    }

    /**
     * fragmentTag is bumped first so every load still in flight discards its result. Loading flags
     * left over from those loads are then cleared, and the whole list is redrawn.
     */
    fun onFragmentEnter() {
        Logger.log("TemplateUIDelegate", "onFragmentEnter")
        fragmentTag++
        clearCallbacks()
        // 将过去残留可能处于显示状态的图标取消掉
        for (t in templateRvAdapter.data) {
            if (t.isShowLoading) {
                t.isShowLoading = false
            }
        }
        // 刷新列表
        templateRvAdapter.notifyDataSetChanged()
    }

    /**
     * The header is inflated with the category list as layout parent but not attached to it. It is
     * added to the adapter at index 0 horizontally. The menu then starts in material-pack mode.
     */
    private fun addCategoryHeader() {
        // 创建一个头部视图
        if (!viewModel.isImageMark) return
        categoryHeaderView = LayoutInflater.from(getContext())
            .inflate(
                R.layout.template_category_header,
                binding.dataView.getCategoryRv(),
                false
            )
        categoryRvAdapter.addHeaderView(categoryHeaderView, 0, LinearLayout.HORIZONTAL)

        categoryHeaderView?.findViewById<RelativeLayout>(R.id.rl_material_pack)
            ?.setOnClickListener { view -> onMaterialPackHeaderClick(view) }

        categoryHeaderView?.findViewById<RelativeLayout>(R.id.rl_template)
            ?.setOnClickListener { view -> onTemplateHeaderClick(view) }

        updateHeaderTabs(false)
    }

    /**
     * Tabs are updated before the event is published, so templateMode and ownerId are already
     * current when observers react.
     */
    private fun onMaterialPackHeaderClick(view: View) {
        updateHeaderTabs(false)
        viewModel.headerViewClickEvent.value = false
    }

    private fun onTemplateHeaderClick(view: View) {
        updateHeaderTabs(true)
        viewModel.headerViewClickEvent.value = true
    }

    /**
     * Unlike onFragmentEnter, this leaves fragmentTag unchanged, so loads in flight can still
     * apply.
     */
    fun onFragmentFinish() {
        Logger.log("TemplateUIDelegate", "onFragmentFinish")
        clearCallbacks()
    }

    /**
     * Shows the item's loading state, then runs viewModel.loadTemplateDetail on the IO dispatcher.
     * When the tag changed meanwhile, the result is dropped and the loading flag is left for
     * onFragmentEnter to clear. A non-null element in the pair's second slot is applied; a null
     * one just hides the loading state.
     */
    private fun loadMaterialPackDetail(
        resourceBean: ImageMarkResourceBean,
        position: Int
    ) {
        fragment.lifecycleScope.launch {
            resourceBean.isShowLoading = true
            templateRvAdapter.notifyItemChanged(position, TemplateResourceAdapter.LoadingModel(true))
            val tag = fragmentTag
            Logger.log(
                "TemplateUIDelegate",
                "loadMaterialPackDetail before tag: $tag"
            )
            val result = withContext(Dispatchers.IO) {
                viewModel.loadTemplateDetail(fragment.requireActivity(), resourceBean)
            }
            Logger.log(
                "TemplateUIDelegate",
                "loadMaterialPackDetail before tag: " + tag + ", after tag: " + fragmentTag
            )
            if (tag != fragmentTag) {
                Logger.log(
                    "TemplateUIDelegate",
                    "loadMaterialPackDetail return for not same fragment tag"
                )
                return@launch
            }
            val material = result.second
            if (material != null) {
                applyLoadedElement(result.first, material)
            } else {
                notifyHideResourceLoading(result.first)
            }
        }
    }

    /**
     * Returns without showing any loading state when callback is null.
     */
    private fun loadTemplateDetail(
        resourceBean: ImageMarkResourceBean,
        position: Int
    ) {
        val callback = callback ?: return
        fragment.lifecycleScope.launch {
            resourceBean.isShowLoading = true
            templateRvAdapter.notifyItemChanged(position, TemplateResourceAdapter.LoadingModel(true))
            val tag = fragmentTag
            Logger.log(
                "TemplateUIDelegate",
                "loadTemplateDetail before tag: $tag"
            )
            val result = withContext(Dispatchers.IO) {
                viewModel.loadToolMaterialDetail(fragment.requireActivity(), resourceBean)
            }
            Logger.log(
                "TemplateUIDelegate",
                "loadTemplateDetail before tag: " + tag + ", after tag: " + fragmentTag
            )
            if (tag != fragmentTag) {
                Logger.log(
                    "TemplateUIDelegate",
                    "loadTemplateDetail return for not same fragment tag"
                )
                return@launch
            }
            // A null result clears loading on the row found again by resource rather than the
            // tapped position, since the list may have been replaced while the load ran.
            if (result != null) {
                callback.applyTemplate(result.first, result.second)
            } else {
                resourceBean.isShowLoading = false
                templateRvAdapter.notifyItemChanged(
                    templateRvAdapter.indexOfResource(resourceBean),
                    TemplateResourceAdapter.LoadingModel(false)
                )
            }
        }
    }

    /**
     * Loads the element's resources through ImageResourceUtil. Success and failure both hide the
     * item's loading state first. Progress updates are ignored.
     */
    private fun applyLoadedElement(
        resource: ImageMarkResourceBean,
        material: BaseElement
    ) {
        ImageResourceUtil.loadElementResource(
            material,
            object : ImageResourceUtil.ElementCallback<BaseElement> {
                override fun onSuccess(element: BaseElement) {
                    // 尝试关闭等待加载的状态
                    notifyHideResourceLoading(resource)
                    // A later tap wins. If A is tapped and then B before A finishes,
                    // willUseResource is B, so A's element is not added. The element is added only
                    // when an editorManager and a current editor exist.
                    if (fragment.willUseResource != null && fragment.willUseResource != resource) {
                        return
                    }
                    val editorManager: GDEditorManager? = editorManager
                    if (editorManager != null) {
                        val editor: PainterEditor? = editorManager.currentEditor
                        if (editor != null) {
                            // The element is prepared and added to the page (which records it in
                            // the history), then the editor is refreshed.
                            PainterInfoUtil.initElement(element)
                            editor.addElement(element)
                            editor.refresh()
                        }
                    }
                }

                override fun onProgress(progress: Int) {
                }

                override fun onFailed(isTimeout: Boolean) {
                    // 尝试关闭等待加载的状态
                    notifyHideResourceLoading(resource)
                    // The loading state is cleared before the toast, and the editor is left
                    // unchanged.
                    ToastUtils.show("素材包资源加载失败")
                }
            })
    }

    init {
        this.fragment = fragment
        this.viewModel = viewModel
    }
}
