/*
 * Routes every image-mark resource request to a per-function ImageMarkResourceDataManager, keyed
 * by function-type string, and adds a loader for the detail of a single resource. The constructor
 * builds one manager per supported function type and stores it in two places: a typed field, which
 * the category getters use, and mDataManagerMap, which every method taking a function type or a
 * bean uses. Map-based methods find the manager from the caller's or the bean's function type.
 * When no manager is registered they do nothing, return false or return an empty list. Batch
 * loaders fan out over every registered manager. loadResourceDetail picks a load source, a
 * resource type and an id from the bean's origin and hands them to MarkMaterialContentManager,
 * turning its callbacks into ResourceActionListener calls.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.NetworkUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.module.ttxs.apm.EditResourceLoadApm;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions;
import com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils;
import com.ixsatix.module.ttxs.imageedit.util.ElementGroupUtils;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;

import markloading.MarkLoadingChecker;
import pagesource.PageSourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.toast.ToastUtils;

/**
 * 模块获取的所有资源数据类
 */
public class ImageMarkDataManager extends BaseDataManager {

    /**
     * Maps each function-type key to its manager and is filled only in the constructor. A lookup
     * for a type not put here, such as ImageMarkFunctionType.TEXT or PURE_WORD, returns null, and
     * the caller then takes its fallback branch.
     */
    private final Map<String, AbsResourceDataManager> mDataManagerMap = new HashMap<>();

    /**
     * These typed references point at the same instances stored in mDataManagerMap, so the
     * per-feature getters skip the map lookup.
     */
    @NonNull
    private final ImageMarkResourceDataManager mArrowDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mBackgroundDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mBorderDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mFilterDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mMosaicDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mQrCodeDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mScrawlDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mStickerDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mTemplateDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mTextDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mToolMaterialsDataManager;
    @NonNull
    private final ImageMarkResourceDataManager mWatermarkDataManager;

    /**
     * Registers twelve managers. Each field and its map entry must hold the same instance, or the
     * typed getters and the map-based loads would read different caches.
     */
    private ImageMarkDataManager() {
        mToolMaterialsDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.TOOL_MATERIALS);
        mDataManagerMap.put(ImageMarkFunctionType.TOOL_MATERIALS, mToolMaterialsDataManager);
        mTemplateDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.TEMPLATE);
        mDataManagerMap.put(ImageMarkFunctionType.TEMPLATE, mTemplateDataManager);
        mScrawlDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.SCRAWL);
        mDataManagerMap.put(ImageMarkFunctionType.SCRAWL, mScrawlDataManager);
        mBorderDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.BORDER);
        mDataManagerMap.put(ImageMarkFunctionType.BORDER, mBorderDataManager);
        mQrCodeDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.QRCODE);
        mDataManagerMap.put(ImageMarkFunctionType.QRCODE, mQrCodeDataManager);
        mBackgroundDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.BACKGROUND);
        mDataManagerMap.put(ImageMarkFunctionType.BACKGROUND, mBackgroundDataManager);
        mStickerDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.STICKER);
        mDataManagerMap.put(ImageMarkFunctionType.STICKER, mStickerDataManager);
        mMosaicDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.MOSAIC);
        mDataManagerMap.put(ImageMarkFunctionType.MOSAIC, mMosaicDataManager);
        mArrowDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.ARROW);
        mDataManagerMap.put(ImageMarkFunctionType.ARROW, mArrowDataManager);
        // The text manager is built with both WORD and TEXT but is registered only under WORD, so
        // map lookups for it must use the WORD key.
        mTextDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.WORD, ImageMarkFunctionType.TEXT);
        mDataManagerMap.put(ImageMarkFunctionType.WORD, mTextDataManager);
        mWatermarkDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.WATERMARK);
        mDataManagerMap.put(ImageMarkFunctionType.WATERMARK, mWatermarkDataManager);
        //滤镜
        mFilterDataManager = new ImageMarkResourceDataManager(ImageMarkFunctionType.FILTER);
        mDataManagerMap.put(ImageMarkFunctionType.FILTER, mFilterDataManager);
    }

    /**
     * The shared instance comes from BaseDataManager.getInstance keyed by this class, because the
     * constructor is private.
     */
    public static ImageMarkDataManager getInstance() {
        return BaseDataManager.getInstance(ImageMarkDataManager.class);
    }

    /**
     * Returns the id a manager keeps load state under. Recent categories share one fixed id and
     * DAM categories share another, and recent wins when both flags are set. Any other category
     * keeps its own id. isCategoryDataLoaded and isCategoryDataLoading pass their beans through
     * here.
     */
    @NonNull
    public String adaptRecentStorageCategoryId(@NonNull ImageMarkCategoryBean categoryBean) {
        String categoryId = categoryBean.getId();
        if (categoryBean.isRecent()) {
            categoryId = "ImageMarkResourceDataManagerRecent";
        } else if (categoryBean.isDam()) {
            categoryId = "ImageMarkResourceDataManagerStorage";
        }
        return categoryId;
    }

    /**
     * The manager is looked up by the caller's function type, and an unregistered type silently
     * drops the deletion. This method and the delete and insert methods below are package-private
     * and marked for worker threads.
     */
    @WorkerThread
    void deleteRecentResources(String functionType, @NonNull List<ImageMarkResourceBean> resourceBeans) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return;
        }
        resourceDataManager.deleteRecentResources(resourceBeans);
    }

    @WorkerThread
    void deleteStorageResources(String functionType, @NonNull List<ImageMarkResourceBean> resourceBeans) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return;
        }
        resourceDataManager.deleteStorageResources(resourceBeans);
    }

    /**
     * Arrow resources are flattened to the first category's list, and any later categories are
     * ignored. An empty manager yields a new empty list.
     */
    @NonNull
    public List<ImageMarkResourceBean> getArrowResourceData() {
        List<ImageMarkCategoryBean> categoryBeans = mArrowDataManager.getData();
        return categoryBeans.size() > 0 ? categoryBeans.get(0).getList() : new ArrayList<>();
    }

    @NonNull
    public List<ImageMarkCategoryBean> getBackgroundCategoryData() {
        return mBackgroundDataManager.getData();
    }

    @NonNull
    public List<ImageMarkCategoryBean> getBorderCategoryData() {
        return mBorderDataManager.getData();
    }

    @NonNull
    public List<ImageMarkCategoryBean> getFilterCategoryData() {
        return mFilterDataManager.getData();
    }

    @NonNull
    public List<ImageMarkCategoryBean> getMosaicCategoryData() {
        return mMosaicDataManager.getData();
    }

    @NonNull
    public List<ImageMarkCategoryBean> getQRCodeCategoryData() {
        return mQrCodeDataManager.getData();
    }

    @NonNull
    public List<ImageMarkCategoryBean> getScrawlCategoryData() {
        return mScrawlDataManager.getData();
    }

    /**
     * The index is passed straight to the manager's getData(int). The getters without an index use
     * the no-argument form.
     */
    @NonNull
    public List<ImageMarkCategoryBean> getStickerCategoryData(int index) {
        return mStickerDataManager.getData(index);
    }

    @NonNull
    public List<ImageMarkResourceBean> getStorageDataList(String functionType) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return new ArrayList<>();
        }
        return resourceDataManager.getStorageData();
    }

    @NonNull
    public List<ImageMarkCategoryBean> getTemplateCategoryData(int index) {
        return mTemplateDataManager.getData(index);
    }

    @NonNull
    public List<ImageMarkCategoryBean> getTextCategoryData(int index) {
        return mTextDataManager.getData(index);
    }

    @NonNull
    public List<ImageMarkCategoryBean> getToolMaterialsCategoryData(int index) {
        return mToolMaterialsDataManager.getData(index);
    }

    @NonNull
    public List<ImageMarkCategoryBean> getWatermarkCategoryData(int index) {
        return mWatermarkDataManager.getData(index);
    }

    /**
     * An unregistered function type counts as having no data. The boolean queries below share this
     * false fallback, so false can mean either "not loaded" or "no such type".
     */
    public boolean hasResourceListMapData(String functionType) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.hasResourceListMapData();
    }

    /**
     * The target manager comes from the bean's own function type, so a bean typed TEXT rather than
     * WORD finds no manager and is not stored.
     */
    @WorkerThread
    void insertRecentResource(@NonNull ImageMarkResourceBean resourceBean) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(resourceBean.getFunctionType());
        if (resourceDataManager == null) {
            return;
        }
        resourceDataManager.insertRecentResource(resourceBean);
    }

    @WorkerThread
    void insertStorageResource(@NonNull ImageMarkResourceBean resourceBean) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(resourceBean.getFunctionType());
        if (resourceDataManager == null) {
            return;
        }
        resourceDataManager.insertStorageResource(resourceBean);
    }

    /**
     * The bean is first normalised through adaptRecentStorageCategoryId, so recent and DAM
     * categories hit the shared ids their state is kept under.
     */
    public boolean isCategoryDataLoaded(@NonNull ImageMarkCategoryBean categoryBean) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(categoryBean.getFunctionType());
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.isCategoryDataLoaded(adaptRecentStorageCategoryId(categoryBean));
    }

    public boolean isCategoryDataLoading(@NonNull ImageMarkCategoryBean categoryBean) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(categoryBean.getFunctionType());
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.isCategoryDataLoading(adaptRecentStorageCategoryId(categoryBean));
    }

    /**
     * Unlike isCategoryDataLoaded, this passes the category id as given, with no recent or DAM
     * normalisation.
     */
    public boolean isLoadNextPageEnd(String functionType, String categoryId) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.isLoadNextPageEnd(categoryId);
    }

    public boolean isLoadStorageNextPageEnd(String functionType) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.isLoadStorageNextPageEnd();
    }

    public boolean isStorageDataLoaded(String functionType) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.isStorageDataLoaded();
    }

    public boolean isStorageDataLoading(String functionType) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.isStorageDataLoading();
    }

    /**
     * Asks every registered manager to load from the database with the flag set to true. HashMap
     * iteration order is unspecified, so the managers start in no fixed order.
     */
    public void loadDataFromDbWithNetworkPreload(int cmdType, long cmdId) {
        for (Map.Entry<String, AbsResourceDataManager> entry : mDataManagerMap.entrySet()) {
            entry.getValue().loadDataFromDb(cmdType, cmdId, true);
        }
    }

    public void loadNextPage(@NonNull ImageMarkCategoryBean categoryBean) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(categoryBean.getFunctionType());
        if (resourceDataManager == null) {
            return;
        }
        resourceDataManager.loadNextPage(categoryBean);
    }

    public boolean loadRecentDataFromApi(String functionType) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.loadRecentDataFromApi();
    }

    public boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(categoryBean.getFunctionType());
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.loadResourceDataFromApi(categoryBean);
    }

    /**
     * Resolves which id to load, and with which source and type codes, from the bean's origin,
     * then picks one of three MarkMaterialContentManager entry points. For example, a recent bean
     * with sourceFrom 3 gets load source 3, resource type 2 and its source id parsed as a long,
     * and goes to loadCustomContentFromApi.
     */
    @UiThread
    public void loadResourceDetail(@Nullable final Activity activity, @NonNull final ImageMarkResourceBean resourceBean, @NonNull final ImageMarkResourceActions.ResourceActionListener listener) {
        long damId;
        int loadSource;
        int resourceType;

        // DAM is tested before recent, so a bean flagged as both is treated as DAM.
        if (resourceBean.isDam()) {
            // dam素材
            damId = resourceBean.getDamId();
            loadSource = 4;
            resourceType = 4;
        } else if (resourceBean.isRecent()) { // 最近使用
            // Recent beans carry their id as a string. Long.parseLong throws NumberFormatException
            // if that string is null or not a decimal long, and the exception reaches the caller
            // before any listener call.
            damId = Long.parseLong(resourceBean.getSourceId());
            loadSource = 3;
            // sourceFrom 2 gives the same resource type as a DAM bean, and sourceFrom 3 gives type
            // 2, which later selects the custom-content loader. Any other value gives 0.
            if (resourceBean.getSourceFrom() == 2) {
                resourceType = 4;
            } else if (resourceBean.getSourceFrom() == 3) {
                resourceType = 2;
            } else {
                resourceType = 0;
            }
        } else {
            // Plain resources load by mark id with source and type 0, which always reaches
            // loadContentByType.
            damId = resourceBean.getMarkId();
            loadSource = 0;
            resourceType = 0;
        }
        // Kept as a final copy so the anonymous listener can pass it to resetForMark.
        final int finalResourceType = resourceType;
        MarkMaterialContentManager.OnLoadContentListener contentListener = new MarkMaterialContentManager.OnLoadContentListener() {
            @Override
            public void onLoading() {
                listener.onLoading();
            }

            @Override
            public void onSuccess(@Nullable BaseElement baseElement) {
                // Binds the bean's info to the element and resets it for the resource type before
                // notifying the listener, so the listener receives a prepared element.
                ElementGroupUtils.bindResourceInfo(resourceBean, baseElement);
                ImageMarkDamUtils.resetForMark(finalResourceType, baseElement);
                listener.onElementLoaded(resourceBean, baseElement);
            }

            // The toast shows the no-network string when offline. Otherwise it shows the supplied
            // message, or the generic network-error string when that message is null or empty. The
            // failure then goes to the APM tracker and to MarkLoadingChecker before the listener
            // hears of it.
            @Override
            public void onFailed(@Nullable String message) {
                // 兼容下无网
                ToastUtils.show(!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext()) ?
                        IxsatixApplication.getContext().getString(R.string.mark_no_network) : TextUtils.isEmpty(message) ?
                        IxsatixApplication.getContext().getString(R.string.mark_network_error) : message);
                EditResourceLoadApm.INSTANCE.loadResourceEnd(resourceBean, PageSourceUtils.getPageSource(activity), false);
                MarkLoadingChecker.getInstance().onLoadFailed(resourceBean);
                // 素材加载失败时，从最近使用中删除
                if (IxsatixApplication.getContext().getString(R.string.mark_load_material_failure).equals(message)) {
                    if (resourceBean.isRecent()) {
                        List<ImageMarkResourceBean> list = new ArrayList<>();
                        list.add(resourceBean);
                        ImageMarkRecentDataManager.deleteRecentResources(resourceBean.getFunctionType(), list,true);
                    }
                }
                // Reached on every failure, whether or not the recent entry was removed.
                listener.onLoadFailed();
            }

            // This second onSuccess overload carries whole editor content and passes it through
            // without the bind and reset steps used for elements.
            @Override
            public void onSuccess(@Nullable ImageEditorContentModel contentModel) {
                listener.onContentLoaded(resourceBean, contentModel);
            }
        };
        // Type 2 always loads custom content from the API, whatever the damId.
        if (resourceType == 2) {
            MarkMaterialContentManager.getInstance().loadCustomContentFromApi(activity, resourceBean, damId, contentListener);
        } else if (resourceType == 4 && damId == 0 && StringUtils.isNotEmpty(resourceBean.getRecord())) {
            MarkMaterialContentManager.getInstance().loadDamContentFromLocal(activity, resourceBean, loadSource, resourceType, damId, contentListener);
        } else {
            // Only this loader also receives the bean's modification time.
            MarkMaterialContentManager.getInstance().loadContentByType(activity, resourceBean, loadSource, resourceType, damId, resourceBean.getModifiedAt(), contentListener);
        }
    }

    /**
     * 从接口加载存储数据
     */
    public boolean loadStorageDataFromApi(String functionType) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(functionType);
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.loadStorageDataFromApi();
    }

    public void loadStorageNextPage(@NonNull ImageMarkCategoryBean categoryBean) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(categoryBean.getFunctionType());
        if (resourceDataManager == null) {
            return;
        }
        resourceDataManager.loadStorageNextPage(categoryBean);
    }

    /**
     * Fans out to every registered manager, like loadDataFromDbWithNetworkPreload, and gathers no
     * result.
     */
    public void loadUserDataFromApi() {
        for (Map.Entry<String, AbsResourceDataManager> entry : mDataManagerMap.entrySet()) {
            entry.getValue().loadUserDataFromApi();
        }
    }

    /**
     * Calls loadUserResourcesFromApi on each manager, a different manager method from the
     * loadUserDataFromApi used above.
     */
    public void reloadUserResourcesFromApi() {
        for (Map.Entry<String, AbsResourceDataManager> entry : mDataManagerMap.entrySet()) {
            entry.getValue().loadUserResourcesFromApi();
        }
    }

    /**
     * This overload narrows the API load to a subcategory. The three-argument form below also
     * forwards an optional other category id. Both return false when no manager is registered.
     */
    public boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean, long subcategoryId) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(categoryBean.getFunctionType());
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.loadResourceDataFromApi(categoryBean, subcategoryId);
    }

    public boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean, long subcategoryId, @Nullable String otherCategoryId) {
        AbsResourceDataManager resourceDataManager = mDataManagerMap.get(categoryBean.getFunctionType());
        if (resourceDataManager == null) {
            return false;
        }
        return resourceDataManager.loadResourceDataFromApi(categoryBean, subcategoryId, otherCategoryId);
    }
}
