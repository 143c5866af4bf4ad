/*
 * Loads, caches and saves the resource lists for one mark function type such as watermark, word,
 * sticker, filter or mosaic: server categories with their items, plus the user's recent and stored
 * ("mine") items. loadDataFromDb reads the local table into mResourceListMap and into the recent
 * and storage lists. The API loads then replace a category's first page, loadNextPage and
 * loadStorageNextPage append later pages, and each result is announced with an EventBus event.
 * getData assembles what the panel shows, putting synthetic recent and storage categories in front
 * and choosing the initial selection. Request state is shared through the loading, loaded and end
 * sets and the page maps, keyed by category id or by the two pseudo keys for recent and storage,
 * while mDataLock holds list changes together with the matching table rewrites in the table-read,
 * delete, insert and API-result paths.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ixsatix.dam.bean.Preview;
import com.ixsatix.dam.bean.ResourcesBean;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.ui.UIHelper;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.http.ApiCall;
import com.ixsatix.foundations.sdk.http.ApiCallback;
import com.ixsatix.foundations.sdk.http.ApiObservable;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentMarkBean;
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase;
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiSource;
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkUtil;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import event.CategoryDbLoadedEvent;
import event.CategoryResourceLoadedEvent;
import event.RecentResourceLoadedEvent;
import event.StorageListChangedEvent;
import event.StorageResourceLoadedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDao;

import app.thread.TaskExecutor;

import config.FeatureConfig;

/**
 * 标签相关资源数据加载保存管理器
 */
public class ImageMarkResourceDataManager extends AbsResourceDataManager {

    /**
     * Passed as the final argument of every getMaterialList and getTemplateRecommendResourceList
     * call below.
     */
    private static final String KEY_IMAGE_TAG_MATERIAL_PANEL = "image_tag_material_panel";
    /**
     * Pseudo category ids: this key and KEY_STORAGE_FILTER share mLoadingFilterSet,
     * mLoadedFilterSet, mEndFilterSet and the page maps with real category ids, so the recent and
     * storage loads get the same loading, loaded and end bookkeeping as server categories.
     */
    public static final String KEY_RECENT_FILTER = "ImageMarkResourceDataManagerRecent";
    public static final String KEY_STORAGE_FILTER = "ImageMarkResourceDataManagerStorage";
    /**
     * Caps the recent list in memory (sublist, generateRecentCategory) and the row count read back
     * by queryRecent; with 32 items already present, inserting a new one drops the item at index
     * 32.
     */
    private static final int RECENT_RESOURCE_MAX_COUNT = 32;

    /**
     * 默认每页加载数
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Mosaic panels page by 100 instead of PAGE_SIZE 50; every page-size choice below repeats this
     * isMosaicCategory test.
     */
    private static final int HORIZONTAL_PAGE_SIZE = 100;
    /**
     * Taken by the table-read, delete, insert and API-result paths so that a list change and the
     * matching table rewrite happen as one step.
     */
    private final Object mDataLock = new Object();
    /**
     * Keyed by category type (the int passed to loadDataFromDb and getData, 11 by default); each
     * value is the category list built from the table by loadResourceDataFromDb.
     */
    private final HashMap<Integer, List<ImageMarkCategoryBean>> mResourceListMap = new HashMap<>();
    private final List<ImageMarkResourceBean> mStorageList = new ArrayList<>();
    private final List<ImageMarkResourceBean> mRecentList = new ArrayList<>();
    /**
     * Last page loaded per category id; an absent entry reads as page 1 through getCurrentPageNum.
     */
    private final Map<String, Integer> mCurrentPageNumMap = new HashMap<>();
    /**
     * Org mode pages storage by a server query id instead of a page number; only
     * KEY_STORAGE_FILTER is stored here.
     */
    private final Map<String, String> mOrgCurrentPageNumMap = new HashMap<>();
    /**
     * Synchronized because these sets are touched from executor tasks, API callbacks and
     * main-thread runnables; an id sits in mLoadingFilterSet while its request runs, in
     * mLoadedFilterSet after a successful first page, and in mEndFilterSet once a page came back
     * short.
     */
    private final Set<String> mLoadingFilterSet = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> mLoadedFilterSet = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> mEndFilterSet = Collections.synchronizedSet(new HashSet<>());
    /** 已加载资源数据的分类类型 */
    private final Set<Integer> mIsLoadedResourceFromDb = new HashSet<>();
    /** 功能类型 */
    private final String mFunctionType;
    /**
     * Sets the material type for the user-resource requests (with "board", and for storage also
     * "sticker", remapped); the one-argument constructor makes it equal to mFunctionType.
     */
    private final String mCustomType;
    /**
     * One-shot guard for loadUserDataFromDb; it is set before the task is queued, so a second call
     * returns at once even if the first read has not finished.
     */
    private boolean mIsLoadedUserDataFromDb;

    ImageMarkResourceDataManager(String functionType) {
        this(functionType, functionType);
    }

    ImageMarkResourceDataManager(String functionType, @NonNull String customType) {
        mFunctionType = functionType;
        mCustomType = customType;
    }

    /**
     * Builds one DAM-flagged bean per storage result in the same order; an empty input yields an
     * empty list. The DAM id comes from getId and the mark id from getSourceId; price and role are
     * copied only when business data exists and the preview only when its URL is non-null, so
     * otherwise those fields keep the bean's defaults.
     */
    private List<ImageMarkResourceBean> convertStorage2Mark(@NonNull List<ResourcesBean> storageList) {
        List<ImageMarkResourceBean> list = new ArrayList<>();
        for (ResourcesBean storageBean : storageList) {
            ImageMarkResourceBean markBean = new ImageMarkResourceBean();
            markBean.setFunctionType(mFunctionType);
            markBean.setDamId(storageBean.getId());
            markBean.setMarkId(storageBean.getSourceId());
            if (storageBean.getBusiness() != null) {
                markBean.setUserOverRole(storageBean.getBusiness().getUserOverRole());
                markBean.setPrice(storageBean.getBusiness().getPrice());
            }
            if (storageBean.getPaymentTag() != null) {
                markBean.setPaymentTag((storageBean.getPaymentTag()));
            }
            markBean.markDam();
            Preview preview = storageBean.getPreview();
            if (preview != null && preview.getUrl() != null) {
                String url = preview.getUrl();
                markBean.setPreview(url);
            }
            list.add(markBean);
        }
        return list;
    }

    /**
     * 查找需要批量删除的列表
     *
     * @param list 存储在内存中的元素列表
     * @return 需要批量删除的列表
     */
    @NonNull
    private List<ImageMarkResourceBean> findDeleteResourceList(@NonNull List<ImageMarkResourceBean> list) {
        // Collects the items ticked for deletion so loadStorageDataFromApi can carry those ticks
        // onto the freshly loaded beans; returns an empty list when nothing is ticked.
        List<ImageMarkResourceBean> deleteResourceList = new ArrayList<>();
        for (ImageMarkResourceBean resourceBean : list) {
            if (resourceBean.isDeleteChecked()) {
                deleteResourceList.add(resourceBean);
            }
        }
        return deleteResourceList;
    }


    /**
     * Returns the index of the first item of resource display type, or list.size() when there is
     * none; with two leading items of another display type followed by resources it returns 2, and
     * with an empty list it returns 0.
     */
    private int findFirstNormalDisplayIndex(List<ImageMarkResourceBean> list) {
        int i = 0;
        for (; i < list.size(); i++) {
            ImageMarkResourceBean imageMarkResourceBean = list.get(i);
            if (imageMarkResourceBean.isResourceDisplayType()) {
                break;
            }
        }
        return i;
    }

    /**
     * 查找选中资源
     *
     * @param list 需要查找的列表
     * @return 选中的资源
     */
    @Nullable
    private ImageMarkResourceBean findSelectedResource(@NonNull List<ImageMarkResourceBean> list) {
        // Returns the first selected item, or null when none is selected or the list is empty;
        // callers use it to remember the selection before a list is replaced.
        ImageMarkResourceBean selectedResourceBean = null;
        for (ImageMarkResourceBean resourceBean : list) {
            if (resourceBean.isSelected()) {
                selectedResourceBean = resourceBean;
                break;
            }
        }
        return selectedResourceBean;
    }

    private ImageMarkCategoryBean generateRecentCategory() {
        // Works on a snapshot of mRecentList taken here, so the loop runs over a fixed set of
        // items.
        List<ImageMarkResourceBean> dataList = new ArrayList<>(mRecentList);

        // Type 3 is used for the recent category and type 4 for the storage category in
        // generateStorageCategory; selectInitCategory writes 4 as the first category's selected
        // type.
        ImageMarkCategoryBean recentCategory = new ImageMarkCategoryBean(3);
        boolean isMosaic = isMosaicCategory();
        // Mosaic and filter panels use a different title string for this category than the other
        // function types.
        boolean isFilter = "filter".equals(mFunctionType);
        recentCategory.setCatName(IxsatixApplication.getContext().getResources()
                .getString(isMosaic || isFilter ? R.string.mark_resource_mosaic_category_mine : R.string.mark_resource_category_mine));
        recentCategory.setFunctionType(mFunctionType);
        int recentMaxCount = getRecentMaxCount();
        // Stops once 32 items are in the category, counting only added items, so skipped border
        // entries do not use up the cap; with 40 recent items of which 5 are skipped, 32 of the
        // remaining 35 are kept.
        for (int i = 0; i < dataList.size() && recentCategory.getList().size() < recentMaxCount; i++) {
            ImageMarkResourceBean resourceBean = dataList.get(i);
            // Only items that have content but no foreground are skipped; items whose content is
            // null are kept.
            if ("border".equals(mFunctionType) && resourceBean.getContent() != null && resourceBean.getContent().getForeground() == null) {
                //边框历史记录不包含只有背景图的模板
                continue;
            }
            // These beans are the same objects as in mRecentList, so clearing selection here also
            // clears it there.
            resourceBean.setSelected(false);
            recentCategory.getList().add(resourceBean);
        }
        return recentCategory;
    }

    private ImageMarkCategoryBean generateStorageCategory() {
        // Unlike the recent category, every storage item is added with no cap or filter, and each
        // has its selection cleared on the shared bean.
        List<ImageMarkResourceBean> dataList = new ArrayList<>(mStorageList);

        ImageMarkCategoryBean storageCategory = new ImageMarkCategoryBean(4);
        boolean isMosaic = isMosaicCategory();
        storageCategory.setCatName(IxsatixApplication.getContext().getResources()
                .getString(isMosaic ? R.string.mark_custom : R.string.mark_resource_category_mine));
        storageCategory.setFunctionType(mFunctionType);
        for (int i = 0; i < dataList.size(); i++) {
            ImageMarkResourceBean resourceBean = dataList.get(i);
            resourceBean.setSelected(false);
            storageCategory.getList().add(resourceBean);
        }
        return storageCategory;
    }

    /**
     * Defaults to 1 because the first page comes from loadResourceDataFromApiInternal or
     * loadStorageDataFromApi; the first loadNextPage call therefore asks for page 2.
     */
    private int getCurrentPageNum(String categoryId) {
        Integer num = mCurrentPageNumMap.get(categoryId);
        return num == null ? 1 : num;
    }

    /**
     * 获取表示初始化选择位置的列表，列表中第一个元素表示默认选中的分类，第二个元素表示默认选中的二级菜单。
     *
     * @return 表示初始化选择位置的列表
     */
    private int[] getInitSelectPosition() {
        // Examples: "word" with no recent and no storage gives {1, 0}; no recent but 3 storage
        // items gives {0, 1}; "mosaic" always gives {2, 0}, past the recent and custom categories
        // getData puts first; unknown types give {0, 0}.
        int[] selectPosition = new int[2];//表示默认选中的分类，和默认选中的二级菜单
        switch (mFunctionType) {
            case "watermark":
            case "word":
            case "qrcode":
                // Storage size here excludes entrance display items through getResourceListSize.
                if (mRecentList.size() == 0 && getResourceListSize(mStorageList) == 0) {
                    selectPosition[0] = 1;//素材
                }
                if (mRecentList.size() == 0 && getResourceListSize(mStorageList) > 0) {
                    selectPosition[1] = 1;//我的
                }
                break;
            case "board":
                if (mRecentList.size() == 0 && getResourceListSize(mStorageList) == 0) {
                    selectPosition[0] = 1;//素材
                }
                // For "board" the storage sub-menu is chosen whenever storage has items, even when
                // the recent list is not empty.
                if (getResourceListSize(mStorageList) > 0) {
                    selectPosition[1] = 1;//我的
                }
                break;
            case "filter":
            case "border":
            case "sticker":
            case "tag":
                // These types always start on index 1: for types with a recent category that is
                // the first server category after it, while for "tag", which gets no prepended
                // category, it is the second server category.
                selectPosition[0] = 1;
                if (mRecentList.size() == 0 && getResourceListSize(mStorageList) > 0) {
                    selectPosition[1] = 1;
                }
                break;
            case "mosaic":
                selectPosition[0] = 2;
                break;
            default:
                break;
        }
        return selectPosition;
    }

    private ImageMarkDao getResourceDao() {
        // Each call fetches the DAO from the PhotoEditDatabase singleton.
        return PhotoEditDatabase.getInstance().imageMarkResourceDao();
    }

    /**
     * Counts items minus entrance display items; five items of which one is an entrance give 4,
     * and an empty list gives 0.
     */
    private int getResourceListSize(@NonNull List<ImageMarkResourceBean> list) {
        int size = list.size();
        //不计入入口展示项
        for (ImageMarkResourceBean bean : list) {
            if (bean.isEntranceDisplayType()) {
                size--;
            }
        }
        return size;
    }

    /**
     * Of the named types, "filter" has a recent category but no storage category, and "tag" has
     * neither.
     */
    private boolean hasRecentCategory() {
        return isMosaicCategory() || "board".equals(mFunctionType)
                || "word".equals(mFunctionType)
                || "sticker".equals(mFunctionType)
                || "watermark".equals(mFunctionType)
                || "border".equals(mFunctionType)
                || "qrcode".equals(mFunctionType)
                || "filter".equals(mFunctionType);
    }

    private boolean hasStorageCategory() {
        return isMosaicCategory() || "board".equals(mFunctionType)
                || "word".equals(mFunctionType)
                || "sticker".equals(mFunctionType)
                || "watermark".equals(mFunctionType)
                || "border".equals(mFunctionType)
                || "qrcode".equals(mFunctionType);
    }

    private boolean isMosaicCategory() {
        return "mosaic".equals(mFunctionType);
    }

    /**
     * 从数据库加载指定分类类型的资源数据
     */
    private void loadResourceDataFromDb(int categoryType, long templateId, boolean shortcut) {
        // Category type 13 is loaded only for "word", "watermark" and "sticker"; other function
        // types return without marking it loaded.
        if (categoryType == 13 && !mFunctionType.equals("word")
                && !mFunctionType.equals("watermark")
                && !mFunctionType.equals("sticker")) {
            return;
        }
        //检查是否已加载，并且不存在相似的分类类型
        if (mIsLoadedResourceFromDb.contains(categoryType) && !MarkFunctionFilterManager.getInstance().hasSimilarCategory(mFunctionType)) {
            return;
        }
        List<ImageMarkCategoryBean> categoryBeanList = MarkFunctionFilterManager.getInstance()
                .getCategoryBeanListByType(mFunctionType, categoryType, templateId);
        // Returning before the add below leaves the type unmarked, so a later call for the same
        // type queries again.
        if (categoryBeanList.isEmpty()) {
            return;
        }
        //标记分类类型已经操作完毕，避免重复操作
        mIsLoadedResourceFromDb.add(categoryType);

        // With shortcut set, the first category's API load is started here, ahead of the queued
        // table read; a template recommendation category is not requested here.
        if (shortcut && categoryBeanList.size() > 0) {
            if (!categoryBeanList.get(0).isTemplateRecommendType()) {
                loadResourceDataFromApi(categoryBeanList.get(0), templateId);//优先加载第一个分类
            }
        }

        // Inside the task and under mDataLock, every row for the function type is read once and
        // grouped by category id; a category with no rows receives the null that map.get returns.
        TaskExecutor.getInstance().execute("load-resource-from-db" + mFunctionType, "image-mark", new Runnable() {
            @Override
            public void run() {
                synchronized (mDataLock) {
                    List<ImageMarkResourceBean> list = getResourceDao().queryByFunctionType(mFunctionType);
                    //将列表分为子列表，子列表map
                    HashMap<String, List<ImageMarkResourceBean>> map = new HashMap<>();
                    for (ImageMarkResourceBean item : list) {
                        String categoryId = item.getCategoryId();
                        List<ImageMarkResourceBean> itemList = map.get(categoryId);
                        if (itemList == null) {
                            itemList = new ArrayList<>();
                        }
                        itemList.add(item);
                        map.put(categoryId, itemList);
                    }
                    for (ImageMarkCategoryBean categoryBean : categoryBeanList) {
                        List<ImageMarkResourceBean> subList = map.get(categoryBean.getId());
                        categoryBean.setList(subList);
                    }
                    //直接将数据加入map，覆盖之前的数据列表
                    mResourceListMap.put(categoryType, categoryBeanList);

                    // Posted only after mResourceListMap has been updated for this category type.
                    EventBus.getDefault().post(new CategoryDbLoadedEvent(mFunctionType, categoryType));
                }
            }
        });
    }

    /**
     * 加载最近使用、我的资源数据
     */
    private void loadUserDataFromDb() {
        if (mIsLoadedUserDataFromDb) {
            return;
        }
        mIsLoadedUserDataFromDb = true;

        // 在后台线程读取数据库
        TaskExecutor.getInstance().execute("load-custom-history-from-db" + mFunctionType, "image-mark", new Runnable() {
            @Override
            public void run() {
                //加载最近数据
                if (hasRecentCategory()) {
                    // The recent list is cleared and refilled with at most 32 rows for the current
                    // user from the table.
                    mRecentList.clear();
                    mRecentList.addAll(getResourceDao().queryRecent(
                            mFunctionType,
                            ShadowManager.getUserBridge().getUserId(),
                            getRecentMaxCount()));
                }

                //加载我的数据
                if (hasStorageCategory()) {
                    mStorageList.clear();
                    // Storage reads only the first page, 100 rows for mosaic and 50 otherwise, the
                    // same size the API loads use.
                    int pageSize = isMosaicCategory() ? HORIZONTAL_PAGE_SIZE : PAGE_SIZE;
                    mStorageList.addAll(getResourceDao().queryStorage(
                            mFunctionType,
                            ShadowManager.getUserBridge().getUserId(),
                            pageSize));
                }
            }
        });
    }

    /**
     * 重新加载数据后，需要用删除之前的数据替换掉
     *
     * @param source     当前加载的列表
     * @param deletePool 缓存着删除列表的缓存池
     */
    private void replaceDeleteCheckResource(@NonNull List<ImageMarkResourceBean> source,
            @NonNull List<ImageMarkResourceBean> deletePool) {
        // Nothing to restore when no item was ticked before the reload.
        if (deletePool.isEmpty()) {
            return;
        }
        // Compares every pair, so the cost is source size times pool size; only DAM items match,
        // by damId, so if damId 7 was ticked before the reload, the new bean with damId 7 is
        // ticked again.
        for (ImageMarkResourceBean srcItem : source) {
            for (ImageMarkResourceBean poolItem : deletePool) {
                if (srcItem.isDam() && srcItem.getDamId() == poolItem.getDamId()) {
                    srcItem.setDeleteChecked(poolItem.isDeleteChecked());
                }
            }
        }
    }

    /**
     * 选中初始化分类
     */
    private void selectInitCategory(List<ImageMarkCategoryBean> categoryBeanList) {
        // Selection is first cleared on every category; any category whose non-empty id equals the
        // stored pre-select id is then selected.
        String preSelectCategoryId = ImageMarkUtil.getPreSelectCategoryId();
        int findIndex = -1;
        for (int i = 0, len = categoryBeanList.size(); i < len; i++) {
            ImageMarkCategoryBean item = categoryBeanList.get(i);
            item.setSelected(false);
            String categoryId = item.getId();
            if (!TextUtils.isEmpty(categoryId) && categoryId.equals(preSelectCategoryId)) {
                item.setSelected(true);
                findIndex = i;
            }
        }
        if (findIndex != -1) {
            //如果有预加载的id的情况，初始化完成后即清空
            ImageMarkUtil.setPreSelectCategoryId(null);
            return;
        }

        // Without a matching pre-select id the position from getInitSelectPosition is used; an
        // index outside the list falls back to the first category, and an empty list selects
        // nothing.
        int[] initSelectPosition = getInitSelectPosition();
        if (initSelectPosition[0] >= 0 && initSelectPosition[0] < categoryBeanList.size()) {
            categoryBeanList.get(initSelectPosition[0]).setSelected(true);
            // The sub-menu flag is set as selected type 4 on the first category in the list, which
            // in getData is the prepended recent category when one exists.
            if (initSelectPosition[1] == 1) {
                ImageMarkCategoryBean categoryBean = categoryBeanList.get(0);
                categoryBean.setSelectedType(4);
            }
        } else if (categoryBeanList.size() > 0) {
            categoryBeanList.get(0).setSelected(true);
        }
    }

    private void selectResource(@NonNull List<ImageMarkResourceBean> list, @Nullable ImageMarkResourceBean selectedResourceBean) {
        // A null selection leaves every flag as it is, so nothing is cleared either.
        if (selectedResourceBean == null) {
            return;
        }
        for (ImageMarkResourceBean bean : list) {
            // Resource items are matched by markId and DAM items by damId; items of neither kind
            // keep their current flag.
            if (bean.isResource()) {
                bean.setSelected(bean.getMarkId() == selectedResourceBean.getMarkId());
            } else if (bean.isDam()) {
                bean.setSelected(bean.getDamId() == selectedResourceBean.getDamId());
            }

        }
    }

    /**
     * Trims the list in place to its first maxCount items; a list of 35 with maxCount 32 loses
     * indices 32 to 34, while a list of 32 or fewer is left alone.
     */
    static void sublist(@NonNull List<ImageMarkResourceBean> list, int maxCount) {
        int length = list.size();
        if (length <= maxCount) {
            return;
        }
        int index = 0;
        // Removing through the iterator avoids the ConcurrentModificationException that
        // List.remove inside a for-each loop would raise.
        for (Iterator<ImageMarkResourceBean> iterator = list.iterator(); iterator.hasNext(); index++) {
            iterator.next();
            if (index >= maxCount) {
                iterator.remove();
            }
        }
    }

    @Override
    @WorkerThread
    void deleteRecentResources(@NonNull List<ImageMarkResourceBean> deleteList) {
        // The base-class handling runs before the memory list and the table are changed.
        super.deleteRecentResources(deleteList);
        synchronized (mDataLock) {
            // In memory, each deleted item removes the first entry with the same source id; the
            // break ends the inner for-each right after the removal, so that loop never continues
            // over a list it has just changed.
            for (ImageMarkResourceBean deleteMark : deleteList) {
                for (ImageMarkResourceBean mark : mRecentList) {
                    if (mark.getSourceId().equals(deleteMark.getSourceId())) {
                        mRecentList.remove(mark);
                        break;
                    }
                }
            }
            //从db获取该资源的Id
            List<ImageMarkResourceBean> storeList = new ArrayList<>();
            // The beans to delete come from a fresh queryRecent read limited to 32 rows for the
            // user, not from the passed list; an item with no matching row there is not deleted
            // from the table.
            List<ImageMarkResourceBean> recentList = getResourceDao().queryRecent(mFunctionType, ShadowManager.getUserBridge().getUserId(), getRecentMaxCount());
            for (ImageMarkResourceBean deleteMark : deleteList) {
                for (ImageMarkResourceBean dataMark : recentList) {
                    if (dataMark.getSourceId().equals(deleteMark.getSourceId())) {
                        storeList.add(dataMark);
                        break;
                    }
                }
            }
            getResourceDao().delete(storeList);
        }
    }

    @Override
    @WorkerThread
    void deleteStorageResources(@NonNull List<ImageMarkResourceBean> deleteList) {
        // The base-class handling runs first, then storage items are matched by damId both in
        // memory and against a fresh table read.
        super.deleteStorageResources(deleteList);
        synchronized (mDataLock) {
            for (ImageMarkResourceBean deleteMark : deleteList) {
                for (ImageMarkResourceBean mark : mStorageList) {
                    if (mark.getDamId() == deleteMark.getDamId()) {
                        mStorageList.remove(mark);
                        break;
                    }
                }
            }
            //从db获取该资源的Id
            List<ImageMarkResourceBean> storeList = new ArrayList<>();
            int pageSize = isMosaicCategory() ? HORIZONTAL_PAGE_SIZE : PAGE_SIZE;
            // The table read covers one page (100 rows for mosaic, 50 otherwise), so a row beyond
            // that page is not found and stays in the table.
            List<ImageMarkResourceBean> storageList = getResourceDao().queryStorage(mFunctionType, ShadowManager.getUserBridge().getUserId(), pageSize);
            for (ImageMarkResourceBean deleteMark : deleteList) {
                for (ImageMarkResourceBean dataMark : storageList) {
                    if (dataMark.getDamId() == deleteMark.getDamId()) {
                        storeList.add(dataMark);
                        break;
                    }
                }
            }
            getResourceDao().delete(storeList);
        }
    }

    @Override
    @NonNull
    List<ImageMarkCategoryBean> getData() {
        // With no argument the list for category type 11 is returned.
        return getData(11);
    }

    @Override
    @NonNull
    List<ImageMarkResourceBean> getStorageData() {
        // Returns mStorageList itself, the list the load, insert and delete paths change, not a
        // copy.
        return mStorageList;
    }

    @Override
    @NonNull
    public List<ImageMarkCategoryBean> getData(int categoryType) {
        // Builds a new outer list on each call but holds the same category and resource objects as
        // mResourceListMap; an unknown type yields only the synthetic categories.
        List<ImageMarkCategoryBean> resultList = mResourceListMap.get(categoryType);
        List<ImageMarkCategoryBean> categoryBeanList = new ArrayList<>();
        if (resultList != null) {
            categoryBeanList.addAll(resultList);
        }

        //重置所有资源的选中状态
        for (ImageMarkCategoryBean categoryBean : categoryBeanList) {
            // Selection is cleared on the shared beans, so the cached categories lose their
            // selection too.
            for (ImageMarkResourceBean resourceBean : categoryBean.getList()) {
                resourceBean.setSelected(false);
            }
        }

        if (!categoryBeanList.isEmpty()) {
            ImageMarkCategoryBean first = categoryBeanList.get(0);
            // A recommendation category with 7 items is dropped and one with 8 stays; only the
            // first category is checked.
            if (first.isMaterialRecommendType() && first.getList().size() < 8) {
                //推荐资源过少时不展示推荐分类
                categoryBeanList.remove(0);
            }
        }

        // position counts the inserted categories: mosaic gets recent at 0 and storage (id
        // "custom") at 1, filter gets only recent, other types with a recent category get recent
        // at 0 and only have storage selection cleared, and the rest get nothing prepended.
        int position = 0;
        if (isMosaicCategory()) {
            categoryBeanList.add(position++, generateRecentCategory());
            ImageMarkCategoryBean storageCategory = generateStorageCategory();
            storageCategory.setId("custom");
            categoryBeanList.add(position++, storageCategory);
        } else if ("filter".equals(mFunctionType)) {
            categoryBeanList.add(position++, generateRecentCategory());
        } else if (hasRecentCategory()) {
            categoryBeanList.add(position++, generateRecentCategory());
            for (ImageMarkResourceBean resourceBean : mStorageList) {
                resourceBean.setSelected(false);
            }
        }
        // Runs after the synthetic categories are in place, so the positions from
        // getInitSelectPosition count them.
        selectInitCategory(categoryBeanList);
        return categoryBeanList;
    }

    public static int getRecentMaxCount() {
        return RECENT_RESOURCE_MAX_COUNT;
    }

    @Override
    public boolean hasResourceListMapData() {
        // True once loadResourceDataFromDb has stored the list for any category type.
        return !mResourceListMap.isEmpty();
    }

    @Override
    void insertRecentResource(@NonNull ImageMarkResourceBean resource) {
        //检查该项是否为最近使用项
        if (!resource.isRecent()) {
            return;
        }
        // Under the lock: every entry with the same source id is dropped, the new item goes first,
        // the list is trimmed to 32, and all of this user's recent rows for the function type are
        // replaced by the list; using an item already at index 5 moves it to index 0 without
        // changing the size.
        synchronized (mDataLock) {
            for (Iterator<ImageMarkResourceBean> iterator = mRecentList.iterator(); iterator.hasNext(); ) {
                ImageMarkResourceBean item = iterator.next();
                if (resource.getSourceId().equals(item.getSourceId())) {
                    iterator.remove();
                }
            }
            mRecentList.add(0, resource);
            sublist(mRecentList, getRecentMaxCount());

            // Delete then insert rewrites the user's whole recent slice of the table on each use
            // rather than updating a single row.
            getResourceDao().deleteRecent(mFunctionType, ShadowManager.getUserBridge().getUserId());
            for (ImageMarkResourceBean resourceBean : mRecentList) {
                //写入前重置logicId
                resourceBean.setLogicId(0);
            }
            getResourceDao().insert(mRecentList);
        }
    }

    /**
     * 插入我的资源项至数据库，并更新内存数据
     *
     * @param resource 插入的资源项
     */
    @Override
    void insertStorageResource(@NonNull ImageMarkResourceBean resource) {
        //检查该项是否为DAM项
        if (!resource.isDam()) {
            return;
        }
        // Guarded by mDataLock, which the delete, reload and next-page paths also take.
        synchronized (mDataLock) {
            // Entries with the same record id are replaced; an item with an empty record id is
            // always added as new, even when an equal item is present.
            if (StringUtils.isNotEmpty(resource.getRecordId())) {
                for (Iterator<ImageMarkResourceBean> iterator = mStorageList.iterator(); iterator.hasNext(); ) {
                    ImageMarkResourceBean item = iterator.next();
                    if (resource.getRecordId().equals(item.getRecordId())) {
                        iterator.remove();
                    }
                }
            }

            // The new item goes before the first item of resource display type; with an empty list
            // it lands at index 0, and when no item has that type it is appended at the end.
            int firstNormalDisplayIndex = findFirstNormalDisplayIndex(mStorageList);
            mStorageList.add(firstNormalDisplayIndex, resource);

            // 更新缓存数据并通知列表
            EventBus.getDefault().post(new StorageListChangedEvent(
                    mFunctionType,
                    new ArrayList<>(mStorageList)));

            // The event above carries a copy of the list; the table slice for this user is then
            // deleted and rewritten from mStorageList in the same way as insertRecentResource does
            // for recent items.
            getResourceDao().deleteStorage(mFunctionType, ShadowManager.getUserBridge().getUserId());
            for (ImageMarkResourceBean resourceBean : mStorageList) {
                //写入前重置logicId
                resourceBean.setLogicId(0);
            }
            getResourceDao().insert(mStorageList);
        }
    }

    @Override
    public boolean isCategoryDataLoaded(@NonNull String id) {
        // Ids are added on successful first-page loads and by the recent and storage shortcuts;
        // nothing in this class removes them.
        return mLoadedFilterSet.contains(id);
    }

    @Override
    public boolean isCategoryDataLoading(@NonNull String id) {
        return mLoadingFilterSet.contains(id);
    }

    @Override
    public boolean isLoadNextPageEnd(String categoryId) {
        // Set when a page returns fewer items than requested, and cleared when a full first page
        // is reloaded.
        return mEndFilterSet.contains(categoryId);
    }

    @Override
    public boolean isLoadStorageNextPageEnd() {
        // For storage in org mode the flag follows hasNextPage instead of the page size.
        return mEndFilterSet.contains(KEY_STORAGE_FILTER);
    }

    @Override
    boolean isStorageDataLoaded() {
        return isCategoryDataLoaded(KEY_STORAGE_FILTER);
    }

    @Override
    boolean isStorageDataLoading() {
        return isCategoryDataLoading(KEY_STORAGE_FILTER);
    }

    @Override
    void loadDataFromDb(int categoryType, long templateId, boolean shortcut) {
        // The user lists are queued first, then the category data; both reads run in TaskExecutor
        // tasks.
        loadUserDataFromDb();
        loadResourceDataFromDb(categoryType, templateId, shortcut);
    }

    @Override
    public void loadNextPage(@NonNull ImageMarkCategoryBean categoryBean) {
        final String categoryId = categoryBean.getId();
        // 检查是否已经加载到最后一页
        if (isLoadNextPageEnd(categoryId)) {
            return;
        }
        //检查是否上一次请求未完成
        if (isCategoryDataLoading(categoryId)) {
            return;
        }

        // Marked as loading before the request, so a second call while it runs returns at the
        // check above; both callbacks remove the mark.
        mLoadingFilterSet.add(categoryId);
        String privateType = null;
        // Private mode passes "0" as privateType to getMaterialList; otherwise it is null.
        if (FeatureConfig.INSTANCE.isPrivateMode()) {
            privateType = "0";
        }

        // The page after the last loaded one; after a first load that stored 1 this asks for page
        // 2, and a first call with nothing stored also asks for page 2.
        final int pageNum = getCurrentPageNum(categoryId) + 1;
        final int pageSize = isMosaicCategory() ? HORIZONTAL_PAGE_SIZE : PAGE_SIZE;
        ApiCall<List<MarkMaterialBean>> call;
        // Recommendation categories page through the recommendation endpoint with their template
        // id; all others go through the material list.
        if (categoryBean.isMaterialRecommendType()) {
            call = ImageMarkApiSource.getMaterialRecommendResourceList(
                    categoryId,
                    categoryBean.getTemplateId(),
                    pageNum,
                    pageSize);
        } else {
            call = ImageMarkApiSource.getMaterialList(
                    categoryId,
                    pageNum,
                    pageSize,
                    null,
                    privateType,
                    KEY_IMAGE_TAG_MATERIAL_PANEL);
        }
        call.enqueue(new ApiCallback<List<MarkMaterialBean>>() {
            @Override
            public void onFailure(ApiCall<List<MarkMaterialBean>> call, Throwable t) {
                // The failure event passes success false, no data, true as the fourth argument and
                // false as the end flag, and mEndFilterSet is left unchanged.
                mLoadingFilterSet.remove(categoryId);

                EventBus.getDefault().post(
                        new CategoryResourceLoadedEvent(
                                categoryId,
                                false,
                                null,
                                true,
                                false
                        )
                );
            }

            @Override
            public void onResponse(ApiCall<List<MarkMaterialBean>> call,
                    ApiObservable<List<MarkMaterialBean>> response) {
                // An unsuccessful or empty-bodied response takes the same path as a network
                // failure.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new RuntimeException("网络请求失败"));
                    return;
                }

                List<MarkMaterialBean> markMaterialBeanList = response.body();
                List<ImageMarkResourceBean> loadResultList = new ArrayList<>();
                // The page number advances only when items arrive; an empty page leaves it and,
                // being under the page size, ends the category.
                if (markMaterialBeanList.size() > 0) {
                    for (MarkMaterialBean markMaterialBean : markMaterialBeanList) {
                        //转换成通用的资源类型
                        ImageMarkResourceBean imageMarkResourceBean = markMaterialBean.convert2ImageMarkResourceBean(mFunctionType, categoryId);
                        loadResultList.add(imageMarkResourceBean);
                    }
                    // New items are appended in place to categoryBean's own list.
                    categoryBean.getList().addAll(loadResultList);
                    mCurrentPageNumMap.put(categoryId, pageNum);
                }
                mLoadingFilterSet.remove(categoryId);
                // A full page keeps paging; a shorter one ends it.
                final boolean hasNoMore = markMaterialBeanList.size() < pageSize;
                if (hasNoMore) {
                    mEndFilterSet.add(categoryId);
                }
                // The event carries only this page's items, not the whole category list.
                EventBus.getDefault().post(
                        new CategoryResourceLoadedEvent(
                                categoryId,
                                true,
                                loadResultList,
                                true,
                                hasNoMore
                        )
                );
            }
        });
    }

    @Override
    boolean loadRecentDataFromApi() {
        // Returns false without a request when the function type has no recent category; otherwise
        // it returns true as soon as the task is queued.
        if (!hasRecentCategory()) {
            return false;
        }

        final String categoryId = KEY_RECENT_FILTER;
        mLoadingFilterSet.add(categoryId);
        TaskExecutor.getInstance().execute("load-recent-data-from-api", "image-mark", new Runnable() {
            @Override
            public void run() {
                try {
                    // Here private mode sends 1 and otherwise 0, unlike the "0" or null string
                    // used by the material list requests.
                    int privateType = 0;
                    if (FeatureConfig.INSTANCE.isPrivateMode()) {
                        privateType = 1;
                    }

                    String materialType = mCustomType;
                    // Only "board" is remapped for the recent request; "sticker" keeps its type
                    // here, unlike in the storage requests.
                    if ("board".equals(mCustomType)) {
                        materialType = "background";
                    }

                    // The server is asked unless isOrg() is true and the user is not logged in; in
                    // that case the current in-memory list is announced as loaded.
                    if (!isOrg() || ShadowManager.getUserBridge().isLogin()) {
                        ApiObservable<List<RecentMarkBean>> res = ImageMarkApiSource.getRecentResourceList(materialType, privateType).execute();
                        if (res.isSuccessful() && res.body() != null) {
                            synchronized (mDataLock) {
                                // On success the server list replaces mRecentList as a whole and
                                // is written back to the table for the current user, without the
                                // trim to 32 that insertRecentResource applies.
                                List<RecentMarkBean> recentMarkList = res.body();
                                List<ImageMarkResourceBean> resList = new ArrayList<>();
                                for (RecentMarkBean item : recentMarkList) {
                                    ImageMarkResourceBean imageMarkResourceBean = new ImageMarkResourceBean();
                                    imageMarkResourceBean.setFunctionType(mFunctionType);
                                    imageMarkResourceBean.setRecentId(item.getId());
                                    imageMarkResourceBean.setSourceId(item.getSourceId());
                                    imageMarkResourceBean.setSourceFrom(item.getSourceFrom());
                                    imageMarkResourceBean.setMarkId(item.getMaterialSourceId());
                                    imageMarkResourceBean.setPrice(item.getPrice());
                                    imageMarkResourceBean.setTitle(item.getTitle());
                                    imageMarkResourceBean.setUserOverRole(item.getUserOverRole());
                                    imageMarkResourceBean.setPaymentTag(item.getPaymentTag());
                                    imageMarkResourceBean.markRecent();

                                    RecentMarkBean.PreviewBean preview = item.getPreview();
                                    if (preview != null) {
                                        imageMarkResourceBean.setPreview(preview.getUrl());
                                    }
                                    resList.add(imageMarkResourceBean);
                                }
                                mRecentList.clear();
                                mRecentList.addAll(resList);

                                getResourceDao().deleteRecent(mFunctionType, ShadowManager.getUserBridge().getUserId());
                                getResourceDao().insert(mRecentList);

                                mLoadingFilterSet.remove(categoryId);
                                mLoadedFilterSet.add(categoryId);
                                EventBus.getDefault().post(new RecentResourceLoadedEvent(mFunctionType, new ArrayList<>(mRecentList)));
                            }
                        }
                    } else {
                        mLoadingFilterSet.remove(categoryId);
                        mLoadedFilterSet.add(categoryId);
                        EventBus.getDefault().post(new RecentResourceLoadedEvent(mFunctionType, new ArrayList<>(mRecentList)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block clears the loading mark on every path, including an
                    // unsuccessful response or an exception, neither of which posts an event.
                    mLoadingFilterSet.remove(categoryId);
                }
            }
        });
        return true;
    }

    @Override
    boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean) {
        // Uses template id 0 and no filter id.
        return loadResourceDataFromApiInternal(categoryBean, 0, null);
    }

    @Override
    boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean, long templateId) {
        return loadResourceDataFromApiInternal(categoryBean, templateId, null);
    }

    @Override
    boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean, long templateId, @Nullable String filterMaterialId) {
        return loadResourceDataFromApiInternal(categoryBean, templateId, filterMaterialId);
    }


    private boolean loadResourceDataFromApiInternal(@NonNull ImageMarkCategoryBean categoryBean, final long templateId, @Nullable final String filterMaterialId) {
        final String categoryId = categoryBean.getId();

        // An empty id posts a failure event with the end flag true, starts nothing and returns
        // false.
        if (TextUtils.isEmpty(categoryId)) {
            EventBus.getDefault().post(
                    new CategoryResourceLoadedEvent(
                            categoryId,
                            false,
                            null,
                            false,
                            true
                    )
            );
            return false;
        }

        //检查是否上一次请求未完成
        if (isCategoryDataLoading(categoryId)) {
            // A request already in flight counts as started, so true is returned.
            return true;
        }

        //判断是否加载过
        if (isCategoryDataLoaded(categoryId) &&
                !categoryBean.isTemplateRecommendType() && !categoryBean.isMaterialRecommendType()) {
            return false;
        }

        // The loading mark is removed only in onLoadComplete, which the task calls on the
        // unsuccessful-response, exception and main-thread success paths.
        mLoadingFilterSet.add(categoryId);
        TaskExecutor.getInstance().execute("ImageMarkResourceDataManager", "loadDataFromApi", new Runnable() {
            @Override
            public void run() {
                try {
                    String privateType = null;
                    if (FeatureConfig.INSTANCE.isPrivateMode()) {
                        privateType = "0";
                    }

                    final int pageSize = isMosaicCategory() ? HORIZONTAL_PAGE_SIZE : PAGE_SIZE;
                    ApiObservable<List<MarkMaterialBean>> res;
                    // A template recommendation category given a filter id falls through to the
                    // material list with that id as the category, page 1; a material
                    // recommendation category requests page 1 of its recommendations.
                    if (categoryBean.isTemplateRecommendType() && filterMaterialId == null) {
                        //只有模板推荐分类并且 filterMaterialId 是空时，请求推荐列表
                        res = ImageMarkApiSource.getTemplateRecommendResourceList(categoryId, templateId, true, KEY_IMAGE_TAG_MATERIAL_PANEL).execute();
                    } else if (categoryBean.isMaterialRecommendType()) {
                        res = ImageMarkApiSource.getMaterialRecommendResourceList(
                                        categoryId,
                                        templateId,
                                        1,
                                        pageSize)
                                .execute();
                    } else {
                        //模板推荐分类传递了 filterMaterialId 时，用它代替 categoryId 请求
                        String requestCategoryId = categoryId;
                        if (categoryBean.isTemplateRecommendType()) {
                            if (filterMaterialId != null) {
                                requestCategoryId = filterMaterialId;
                            }
                        }
                        res = ImageMarkApiSource.getMaterialList(
                                        requestCategoryId,
                                        1,
                                        pageSize,
                                        null,
                                        privateType,
                                        KEY_IMAGE_TAG_MATERIAL_PANEL)
                                .execute();
                    }
                    if (!res.isSuccessful() || res.body() == null) {
                        onLoadComplete(categoryId, false, null, false);
                        return;
                    }

                    final List<ImageMarkResourceBean> resList = new ArrayList<>();
                    final List<MarkMaterialBean> dataList = res.body();
                    // Converted beans carry the original categoryId even when the request used
                    // filterMaterialId.
                    for (MarkMaterialBean item : dataList) {
                        resList.add(item.convert2ImageMarkResourceBean(
                                mFunctionType,
                                categoryId));
                    }

                    // The lock is held while the main-thread update is handed to UIHelper and
                    // while the table rows are replaced.
                    synchronized (mDataLock) {
                        UIHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The category's list is replaced in place on the main thread, and
                                // the selection found before the clear is restored by markId or
                                // damId on the new beans.
                                List<ImageMarkResourceBean> dataList = categoryBean.getList();
                                ImageMarkResourceBean selectedResourceBean = findSelectedResource(dataList);
                                dataList.clear();
                                dataList.addAll(resList);
                                for (ImageMarkResourceBean resource : resList) {
                                    resource.setCategoryType(categoryBean.getCategoryType());
                                }
                                //恢复选中项
                                selectResource(dataList, selectedResourceBean);

                                // Page 1 is stored so loadNextPage continues at page 2.
                                mCurrentPageNumMap.put(categoryId, 1);

                                mLoadedFilterSet.add(categoryId);

                                // 50 items at page size 50 keeps paging and clears any earlier end
                                // flag; 12 items marks the end.
                                final boolean hasNoMore = dataList.size() < pageSize;
                                if (!hasNoMore) {
                                    mEndFilterSet.remove(categoryId);
                                } else {
                                    mEndFilterSet.add(categoryId);
                                }

                                onLoadComplete(
                                        categoryId,
                                        true,
                                        resList,
                                        hasNoMore);

                            }
                        });
                        // Recommendation results are not written to the table.
                        if (categoryBean.isTemplateRecommendType() || categoryBean.isMaterialRecommendType()) {
                            return;
                        }
                        //替换数据库的数据
                        getResourceDao().deleteByCategoryId(categoryId);
                        getResourceDao().insert(resList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadComplete(categoryId, false, null, false);
                }
            }

            public void onLoadComplete(@NonNull String categoryId, boolean success,
                    @Nullable List<ImageMarkResourceBean> data, boolean hasNoMore) {
                // Posts a copy of the data; the fourth argument is false here and true in the
                // events from loadNextPage.
                mLoadingFilterSet.remove(categoryId);
                EventBus.getDefault().post(
                        new CategoryResourceLoadedEvent(
                                categoryId,
                                success,
                                data == null ? null : new ArrayList<>(data),
                                false,
                                hasNoMore));
            }
        });

        return true;
    }

    /**
     * 加载我的资源
     */
    @Override
    public boolean loadStorageDataFromApi() {
        // Returns false when the function type has no storage category or the user is an org
        // guest, and true when a request has started or is already running.
        if (!hasStorageCategory()) {
            return false;
        }

        final String categoryId = KEY_STORAGE_FILTER;
        if (isCategoryDataLoading(categoryId)) {
            return true;
        }

        // An org guest gets no request: storage is marked loaded and the current list is posted
        // with the end flag true.
        if (ShadowManager.getUserBridge().isOrgGuest()) {
            mLoadedFilterSet.add(categoryId);
            EventBus.getDefault().post(new StorageResourceLoadedEvent(mFunctionType, new ArrayList<>(mStorageList), true, false, true));
            return false;
        }

        mLoadingFilterSet.add(categoryId);

        // Storage remaps "sticker" to "image" and "board" to "background".
        String materialType = mCustomType;
        if ("sticker".equals(mCustomType)) {
            materialType = "image";
        } else if ("board".equals(mCustomType)) {
            materialType = "background";
        }
        int pageSize = isMosaicCategory() ? HORIZONTAL_PAGE_SIZE : PAGE_SIZE;
        HashMap<String, String> post = new HashMap<>();
        post.put("content_type", "1");
        // Org requests omit page_num and page by query id instead.
        if (!isOrg()) {
            post.put("page_num", "1");
        }
        post.put("page_size", String.valueOf(pageSize));
        post.put("type", materialType);

        ImageMarkDamDataManager.getStorageData(
                post,
                (list, hasNextPage, queryId) -> {
                    synchronized (mDataLock) {
                        boolean hasNoMore;
                        List<ImageMarkResourceBean> loadList = convertStorage2Mark(list);
                        // Before the list is replaced, the selected item and the items ticked for
                        // deletion are captured, then reapplied to the new beans by id.
                        ImageMarkResourceBean selectedResourceBean = findSelectedResource(mStorageList);
                        List<ImageMarkResourceBean> deleteResourceList = findDeleteResourceList(mStorageList);
                        mStorageList.clear();
                        mStorageList.addAll(loadList);
                        selectResource(mStorageList, selectedResourceBean);
                        replaceDeleteCheckResource(mStorageList, deleteResourceList);

                        // Org mode stores the returned queryId for the next page and takes the end
                        // flag from hasNextPage; otherwise page 1 is stored and a page shorter
                        // than pageSize ends paging, for example 30 of 50.
                        if (isOrg()) {
                            mOrgCurrentPageNumMap.put(KEY_STORAGE_FILTER, queryId);
                            hasNoMore = Boolean.TRUE.equals(hasNextPage);
                        } else {
                            mCurrentPageNumMap.put(KEY_STORAGE_FILTER, 1);
                            hasNoMore = loadList.size() < pageSize;
                        }
                        if (!hasNoMore) {
                            mEndFilterSet.remove(KEY_STORAGE_FILTER);
                        } else {
                            mEndFilterSet.add(KEY_STORAGE_FILTER);
                        }
                        //更新数据缓存
                        getResourceDao().deleteStorage(mFunctionType, ShadowManager.getUserBridge().getUserId());
                        // The table keeps only this first page: the user's storage rows are
                        // deleted just above and replaced with mStorageList.
                        getResourceDao().insert(mStorageList);

                        mLoadingFilterSet.remove(categoryId);
                        mLoadedFilterSet.add(categoryId);
                        // The third argument is true here and false in the error callback; the
                        // fourth is false for this first-page load and true in
                        // loadStorageNextPage.
                        EventBus.getDefault().post(new StorageResourceLoadedEvent(mFunctionType, new ArrayList<>(mStorageList), true, false, hasNoMore));
                    }
                    return null;
                },
                errorMsg -> {
                    mLoadingFilterSet.remove(categoryId);
                    // On error the loaded flag is not set, and the event carries the unchanged
                    // list with the end flag true.
                    EventBus.getDefault().post(new StorageResourceLoadedEvent(mFunctionType, new ArrayList<>(mStorageList), false, false, true));
                    return null;
                });
        return true;
    }

    @Override
    public void loadStorageNextPage(@NonNull ImageMarkCategoryBean categoryBean) {
        // 检查是否已经加载到最后一页
        if (isLoadStorageNextPageEnd()) {
            return;
        }
        //检查是否上一次请求未完成
        if (isStorageDataLoading()) {
            return;
        }

        final String categoryId = KEY_STORAGE_FILTER;
        // Marked as loading here and cleared in both callbacks, so a second call while the request
        // runs returns at the check above.
        mLoadingFilterSet.add(categoryId);

        // Used only outside org mode; after a first load that stored 1 this requests page 2.
        final int pageNum = getCurrentPageNum(categoryId) + 1;

        String materialType = mCustomType;
        if ("sticker".equals(mCustomType)) {
            materialType = "image";
        } else if ("board".equals(mCustomType)) {
            materialType = "background";
        }
        HashMap<String, String> post = new HashMap<>();
        post.put("content_type", "1");
        if (isOrg()) {
            // Org mode sends the stored query id, or no query_id at all when none is stored.
            String queryId = mOrgCurrentPageNumMap.get(KEY_STORAGE_FILTER);
            if (!TextUtils.isEmpty(queryId)) {
                post.put("query_id", queryId);
            }
        } else {
            post.put("page_num", String.valueOf(pageNum));
        }
        final int pageSize = isMosaicCategory() ? HORIZONTAL_PAGE_SIZE : PAGE_SIZE;
        post.put("page_size", String.valueOf(pageSize));
        post.put("type", materialType);

        ImageMarkDamDataManager.getStorageData(
                post,
                (list, hasNextPage, queryId) -> {
                    synchronized (mDataLock) {
                        boolean hasNoMore;
                        List<ImageMarkResourceBean> loadList = convertStorage2Mark(list);
                        // Appended after the existing items; unlike the first-page load, the table
                        // is not rewritten here and the existing beans keep their selection and
                        // ticks.
                        mStorageList.addAll(loadList);

                        if (isOrg()) {
                            mOrgCurrentPageNumMap.put(KEY_STORAGE_FILTER, queryId);
                            hasNoMore = Boolean.TRUE.equals(hasNextPage);
                        } else {
                            mCurrentPageNumMap.put(KEY_STORAGE_FILTER, pageNum);
                            hasNoMore = loadList.size() < pageSize;
                        }

                        mLoadingFilterSet.remove(categoryId);
                        // The end flag is only added here; a full page leaves it as it was.
                        if (hasNoMore) {
                            mEndFilterSet.add(KEY_STORAGE_FILTER);
                        }
                        EventBus.getDefault().post(new StorageResourceLoadedEvent(mFunctionType, new ArrayList<>(mStorageList), true, true, hasNoMore));
                    }

                    return null;
                },
                errorMsg -> {
                    mLoadingFilterSet.remove(categoryId);
                    // On error the event has the end flag false, and mEndFilterSet is left as it
                    // was.
                    EventBus.getDefault().post(new StorageResourceLoadedEvent(mFunctionType, new ArrayList<>(mStorageList), false, true, false));
                    return null;
                });
    }

    @Override
    void loadUserDataFromApi() {
        // Delegates to loadUserResourcesFromApi.
        loadUserResourcesFromApi();
    }

    /**
     * 加载最近使用和我的资源
     */
    @Override
    void loadUserResourcesFromApi() {
        // The recent load is queued on TaskExecutor and the storage load goes through
        // ImageMarkDamDataManager; each reports through its own EventBus event, and their return
        // values are dropped here.
        loadRecentDataFromApi();
        loadStorageDataFromApi();
    }

}
