/*
 * Loads mark material content by id and turns it into either a single editor element or a set of
 * template layouts, then hands the result to an OnLoadContentListener. Each lookup tries an
 * in-memory map first, then the local database on a TaskExecutor thread, then one of several HTTP
 * services or the DAM source; API results are stored in the database and the map. Before delivery,
 * every path except the local-only ones runs a material risk check through
 * CheckMaterialsRiskApiManger and sets watermark flags. A loaded element is delivered as a clone
 * whose meta info lists the material and the app platform and version.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.ixsatix.dam.api.DAMApiSource;
import com.ixsatix.dam.bean.ResMaterialDetailBean;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.ui.UIHelper;
import com.ixsatix.foundations.sdk.core.AppInfoUtils;
import com.ixsatix.foundations.sdk.http.ApiObservable;
import com.ixsatix.foundations.sdk.http.ApiCall;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.CustomMarkBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel;
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase;
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService;
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService;
import com.ixsatix.module.ttxs.imageedit.util.IdSetUtils;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementParent;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;
import com.ixsatix.painter.editor.util.TextElementUtil;

import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil;

import com.ixsatix.painter.core.utils.ElementMetaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import callback.ApiCallback;

import com.ixsatix.module.ttxs.imageedit.common.database.mark.MarkMaterialContentDao;

import org.json.JSONException;
import org.json.JSONObject;

import app.thread.TaskExecutor;

import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager;
import com.ixsatix.foundations.sdk.core.NumberUtils;

import com.ixsatix.module.common.gson.HlgGson;

/**
 * Singleton data manager; the parsed content it caches is shared by every caller, so anything
 * handed out from the cache should be cloned before it is edited.
 */
public class MarkMaterialContentManager extends BaseDataManager {

    private static volatile MarkMaterialContentManager sInstance = null;
    /**
     * Parsed content beans keyed by content id, or by DAM id for results fetched with resource
     * type 4. Every write goes through putMaterialElement2Cache, which posts to the main thread,
     * and nothing in this class removes entries.
     */
    private final Map<Long, MarkMaterialContentBean> mMaterialElementMap = new HashMap<>();
    /**
     * Chosen over mOrgApiService whenever isOrg() reports false.
     */
    private ImageMarkApiService mApiService;
    private OrgImageMarkApiService mOrgApiService;
    private ImageMarkApiService mDesignerApiService;

    /**
     * Binds three services to three base URLs; the designer service reuses the ImageMarkApiService
     * interface against the designer host.
     */
    private MarkMaterialContentManager() {
        super();
        mApiService = request(HttpUrls.getBaseUrl(), ImageMarkApiService.class);
        mOrgApiService = request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService.class);
        mDesignerApiService = request(HttpUrls.getDesignerBaseUrl(), ImageMarkApiService.class);
    }

    /**
     * Delegates to the base class's class-keyed getInstance rather than assigning sInstance here.
     */
    public static MarkMaterialContentManager getInstance() {
        return getInstance(MarkMaterialContentManager.class);
    }

    /**
     * Must run off the main thread because it queries the DAO directly; resource type 0 looks up
     * by content id and every other value looks up by DAM id.
     */
    @WorkerThread
    private MarkMaterialContentBean getMaterialContentFromDb(int resourceType, long id) {
        MarkMaterialContentBean contentBean = null;
        if (resourceType == 0) {
            contentBean = getContentDao().queryById(id);
        } else {
            contentBean = getContentDao().queryByDamId(id);
        }
        return contentBean;
    }

    /**
     * Resource type 0 goes to the regular material API and 4 to the DAM detail source; any other
     * value starts no request, so the listener gets no further callback.
     */
    private void loadContentFromApi(@Nullable Activity activity, @Nullable ImageMarkResourceBean resource,
                                    int resourceCategoryType, int resourceType, long id, @NonNull OnLoadContentListener listener) {
        if (resourceType == 0) {
            loadNormalContentFromApi(activity, resource, resourceCategoryType, resourceType, id, listener);
        } else if (resourceType == 4) {
            loadDamContentFromApi(activity, resource, resourceCategoryType, resourceType, id, listener);
        }
    }

    /**
     * Runs the lookup on a TaskExecutor thread and falls back to the API when the row is missing,
     * fails isValid for materialUpdateAt, is a legacy DAM row, or cannot be parsed. Cache writes
     * and listener callbacks are moved to the main thread.
     */
    private void loadContentFromDb(@Nullable Activity activity, @Nullable ImageMarkResourceBean resource,
                                   int resourceCategoryType, int resourceType,
                                   long id, long materialUpdateAt, @NonNull OnLoadContentListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MarkMaterialContentBean contentBean = getMaterialContentFromDb(resourceType, id);
                // isValid compares against the caller's materialUpdateAt, so a newer update time
                // forces a refetch even when a row exists.
                if (contentBean == null || !contentBean.isValid(materialUpdateAt)) {
                    loadContentFromApi(activity, resource, resourceCategoryType, resourceType, id, listener);
                } else {
                    //兼容实现早期dam存储到本地的数据，他们可能hasFixedNegativeId=0
                    if ((resourceCategoryType == 4
                            || resourceCategoryType == 3)
                            && contentBean.getHasFixedNegativeId() == 0) {
                        // The stale row is deleted before refetching; the DAM API path stores new
                        // rows with hasFixedNegativeId set to 1, so a refetched row passes this
                        // check next time.
                        deleteMaterialContentFromDb(contentBean);
                        loadContentFromApi(activity, resource, resourceCategoryType,
                                resourceType, id, listener);
                        return;
                    }
                    // Both parsers run because content may yield a root element, template layouts,
                    // or neither; a null for both is treated as a parse failure below.
                    contentBean.parseContent2Element();
                    contentBean.parseContent2ImageTemplateModel();
                    final BaseElement rootElement = contentBean.getContentElement();
                    final List<PainterInfo.Layout> contentLayouts = contentBean.getContentLayouts();
                    if (rootElement == null && contentLayouts == null) {
                        // 如果content解析失败，尝试在尝试API请求一次，可能升级了版本就可以解析了
                        loadContentFromApi(activity, resource, resourceCategoryType, resourceType, id, listener);
                    } else {
                        // Serialized on the worker thread so the main-thread block only does the
                        // cheap work.
                        final String rawContent = HlgGson.get().toJson(contentBean);
                        UIHelper.runOnMainThread(() -> {
                            // Cached under the id that was requested, whether that is a content id
                            // or a DAM id.
                            putMaterialElement2Cache(id, contentBean);
                            //在数据回传和listener回调之间，根据业务需要，处理一些必要数据
                            preprocessedResourceData(resource, contentBean);
                            listener.onRawResponse(rawContent);
                            if (rootElement != null) {
                                onLoadContentSuccess(activity, listener, contentBean, resourceCategoryType);
                            } else {
                                onLoadLayoutSuccessCallback(activity, contentBean, contentLayouts, listener);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds a content bean by hand from the DAM material detail: the DAM source id becomes the
     * content id and the requested id becomes the DAM id. For example, requesting DAM id 77 whose
     * detail has source id 12 yields id 12 and damId 77.
     */
    private void loadDamContentFromApi(@Nullable Activity activity, @Nullable ImageMarkResourceBean resource,
                                       int resourceCategoryType, int resourceType, final long id,
                                       @NonNull OnLoadContentListener listener) {
        DAMApiSource.INSTANCE.getMaterialDetail(id).subscribe(new ApiCallback<ResMaterialDetailBean>() {
            @Override
            public void onSuccess(ResMaterialDetailBean result) {
                MarkMaterialContentBean contentBean = new MarkMaterialContentBean();
                contentBean.setContent(result.getContent());
                contentBean.setId(result.getSourceId());
                contentBean.setDamId(id);
                MarkMaterialContentBean.PreviewBean previewBean =
                    new MarkMaterialContentBean.PreviewBean();
                // A PreviewBean is always attached, but its url is set only when the detail
                // carries a preview with a non-null url.
                if (result.getPreview() != null && result.getPreview().getUrl() != null) {
                    previewBean.setUrl(result.getPreview().getUrl());
                }
                contentBean.setPreview(previewBean);
                if (result.getType() != null) {
                    contentBean.setType(result.getType());
                }
                contentBean.setUserOverRole(result.getVip());
                contentBean.setUpdatedAt(result.getUpdated_at());
                // Marks this row as written by the current DAM mapping, so loadContentFromDb will
                // not discard it as legacy data.
                contentBean.setHasFixedNegativeId(1);
                // Must run before onLoadContentCompleteFromApi so the resource's mark id and
                // recordId are filled before parsing and delivery.
                preprocessedResourceData(resource, contentBean);
                onLoadContentCompleteFromApi(activity, resourceCategoryType, resourceType,
                    contentBean, listener);
            }

            @Override
            public void onFailure(ApiException e) {
                // DAM failures carry no reason string.
                listener.onFailed(null);
            }
        });
    }

    /**
     * Picks the org or regular service by isOrg(); the two take different flag arguments for the
     * same call.
     */
    private void loadNormalContentFromApi(@Nullable Activity activity, @Nullable ImageMarkResourceBean resource,
                                          int resourceCategoryType, int resourceType, long id, @NonNull OnLoadContentListener listener) {
        ApiCall<MarkMaterialContentBean> call;
        if (isOrg()) {
            call = mOrgApiService.getMaterialContent(id, true);
        } else {
            call = mApiService.getMaterialContent(id, 1);
        }
        call.enqueue(new com.ixsatix.foundations.sdk.http.ApiCallback<MarkMaterialContentBean>() {
            @Override
            public void onFailure(ApiCall<MarkMaterialContentBean> call, Throwable t) {
                listener.onFailed(null);
            }

            @Override
            public void onResponse(ApiCall<MarkMaterialContentBean> call, final ApiObservable<MarkMaterialContentBean> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    String errorMessage = null;
                    // Only a 404 maps to the localized "load failure" message; every other failure
                    // and a success with an empty body report a null reason.
                    if (response.code() == 404) {
                        errorMessage = IxsatixApplication.getContext().getString(R.string.mark_load_material_failure);
                    }
                    listener.onFailed(errorMessage);
                } else {
                    // The server id replaces the resource's mark id before parsing.
                    if (resource != null) {
                        resource.setMarkId(response.body().getId());
                    }
                    onLoadContentCompleteFromApi(activity, resourceCategoryType, resourceType,
                        response.body(),
                        listener);
                }
            }
        });
    }

    /**
     * Shared completion for every API source. On a TaskExecutor thread it parses, stores the bean
     * in the database, caches it, and then calls the listener directly from that same executor
     * task.
     */
    private void onLoadContentCompleteFromApi(@Nullable Activity activity, int resourceCategoryType,
                                              int resourceType,
                                              @NonNull MarkMaterialContentBean contentBean,
                                              @NonNull OnLoadContentListener listener) {
        TaskExecutor.getInstance().execute(() -> {
            // Both parse results are read below; when neither is produced the content is reported
            // as unsupported by this app version.
            contentBean.parseContent2ImageTemplateModel();
            contentBean.parseContent2Element();
            final BaseElement rootElement = contentBean.getContentElement();
            final List<PainterInfo.Layout> contentLayouts = contentBean.getContentLayouts();
            if (rootElement == null && contentLayouts == null) {
                UIHelper.runOnMainThread(() -> {
                    listener.onFailed(IxsatixApplication.getContext().getString(R.string.mark_resource_app_not_support));
                });
                return;
            }
            //information 通过api请求回来的数据，以api请求回来的为准
            if (rootElement != null) {
                // The API's preview URL overrides whatever effect value the parsed element
                // carried.
                final MarkMaterialContentBean.PreviewBean previewBean = contentBean.getPreview();
                if (previewBean != null) {
                    rootElement.setEffect(previewBean.getUrl());
                }
            }
            // 保存到本地
            getContentDao().insert(contentBean);
            // The cache key matches the id the caller will look up next time: the DAM id for
            // resource type 4, the content id otherwise. For example, DAM id 77 with content id 12
            // is cached under 77.
            long resourceId;
            if (resourceType == 4) {
                resourceId = contentBean.getDamId();
            } else {
                resourceId = contentBean.getId();
            }
            putMaterialElement2Cache(resourceId, contentBean);
            // onRawResponse is invoked here from the executor thread, not the main thread.
            listener.onRawResponse(HlgGson.get().toJson(contentBean));
            if (rootElement != null) {
                onLoadContentSuccess(activity, listener, contentBean, resourceCategoryType);
            } else {
                onLoadLayoutSuccessCallback(activity, contentBean, contentLayouts, listener);
            }
        });
    }

    /**
     * Builds the element handed to the listener. The cached root is cloned so repeated loads of
     * the same material each get an independent, freshly normalised copy. clientType becomes the
     * element's mark category type.
     */
    private void onLoadContentSuccess(@Nullable Activity activity, @NonNull OnLoadContentListener listener, @NonNull MarkMaterialContentBean contentBean, int clientType) {
        BaseElement rootElement = contentBean.getContentElement();
        if (rootElement == null) {
            return;
        }
        // Without the clone, the text resizing and layout below would alter the cached root
        // element for every later load.
        BaseElement cloneElement = rootElement.clone();
        cloneElement.resetIdentify(); // 重置id，主要是适应老接口json数据结构中未存id的情况
        // A lone text element only needs its size and text rect reset; containers have their
        // nested text reflowed and are then laid out again.
        if (cloneElement instanceof TextElementModel) {
            // 修改raw config  text_height = 0, 导致text渲染有问题
            TextElementModel textElementModel = (TextElementModel) cloneElement;
            textElementModel.resetWidthHeightAndTextRect();
        } else if (cloneElement instanceof ElementParent) {
            // Groups deserialized from a tag are left as they are; every other ElementParent,
            // including groups not built from a tag, is reflowed.
            if (!(cloneElement instanceof GroupElementModel) || !((GroupElementModel) cloneElement).isDeserializerFromTag()) {
                ElementParent element = (ElementParent) cloneElement;
                List<TextElementModel> allElements = element.getAllElementsByType(true, TextElementModel.class);
                // Each text element is changed through TextElementUtil.changeText so its width,
                // height and rect are recomputed and its font size is auto-adjusted.
                for (final TextElementModel textElement : allElements) {
                    // 老数据的文字宽高都有误，导致被裁剪，重新获取text的宽高

                    // 修改raw config  text_height = 0, 导致text渲染有问题
                    TextElementUtil.changeText(textElement, new TextElementUtil.TextChangeListener() {
                        @Override
                        public void doTextChange(@NonNull TextElementModel textElementModel) {
                            textElement.resetWidthHeightAndTextRect();
                            textElement.autoAdjustsFontSize();
                        }

                        @Override
                        public void afterTextChange(@NonNull TextElementModel textElementModel) {

                        }
                    });
                }

                // key point 自适应粘贴素材边界
                element.layout();
            }
        }

        // Cell info is cleared on watermark elements, which discards any cell layout the stored
        // content carried.
        if (cloneElement instanceof WatermarkElementModel) {
            WatermarkElementModel watermark = (WatermarkElementModel) cloneElement;
            watermark.clearCellInfo();
        }

        // Ids are set after fixValues: mark id and source id both come from the content id, and
        // the DAM id is copied as stored (set only on the DAM paths).
        cloneElement.fixValues();
        long materialId = contentBean.getId();
        cloneElement.setMarkId(materialId);
        cloneElement.setDamId(contentBean.getDamId());
        cloneElement.setSourceId(String.valueOf(contentBean.getId()));
        cloneElement.setMarkCategoryType(clientType);
        // getMetaInfo is written in place. "materials" is replaced by a one-entry list holding
        // this content's id and type, and "appInfo" records the platform and version name.
        Map<String, Object> metaInfo = cloneElement.getMetaInfo();
        List<Map<String, Object>> materialList = new ArrayList<>();
        Map<String, Object> materialMap = new HashMap<>();
        materialMap.put("id", materialId);
        materialMap.put("type", contentBean.getType());
        materialList.add(materialMap);
        metaInfo.put("materials", materialList);
        Map<String, Object> appInfoMap = new HashMap<>();
        appInfoMap.put("platform", "android");
        appInfoMap.put("appVersion", AppInfoUtils.getVersionName(IxsatixApplication.getContext()));
        metaInfo.put("appInfo", appInfoMap);
        // The content id is passed as markId, but onLoadContentSuccessCallback does not read it.
        onLoadContentSuccessCallback(activity, contentBean.getId(), cloneElement, listener);
    }

    /**
     * Runs the risk check for the element's material ids and then delivers the element. Watermark
     * risk is initialised and onSuccess is called whether the check succeeds or fails, so a failed
     * check never blocks loading.
     */
    private void onLoadContentSuccessCallback(@Nullable Activity activity, long markId, @Nullable BaseElement mClonedElement, @NonNull OnLoadContentListener listener) {
        Set<Long> filterSet = IdSetUtils.getMaterialIds(mClonedElement);
        // Works on a copy so that adding nested ids does not modify the set returned by
        // IdSetUtils.
        Set<Long> set = new HashSet<>(filterSet);
        if (mClonedElement != null) {
            set.addAll(IdSetUtils.getNestedMaterialIds(mClonedElement));
        }
        // The template id string is converted with NumberUtils.toLong and passed together with the
        // work id for this activity and the collected ids.
        CheckMaterialsRiskApiManger.getInstance().checkSingleMaterialRisk(activity, NumberUtils.toLong(WindSharedInfoManager.getInstance().getTemplateId()), ProductRiskUtil.getWorkId(activity), set, 0, new CheckMaterialsRiskApiManger.OnCheckRiskMaterialsCallback() {
            @Override
            public void onCheckFailure(ApiException e) {
                // Same handling as onCheckSuccess, so callers get an element even when the risk
                // service is unreachable.
                IdSetUtils.initWatermarkRisk(activity, mClonedElement);
                listener.onSuccess(mClonedElement);
            }

            @Override
            public void onCheckSuccess() {
                // 初始化水印的风险控制属性
                IdSetUtils.initWatermarkRisk(activity, mClonedElement);
                listener.onSuccess(mClonedElement);
            }
        });
    }

    /**
     * Delivers layout-based content after a risk check covering the layouts' material ids plus
     * this content's own id. Both outcomes rewrite each layout's materials meta and watermark
     * flags, then pass the template model to onSuccess.
     */
    private void onLoadLayoutSuccessCallback(@Nullable Activity activity, @NonNull MarkMaterialContentBean contentBean, @NonNull List<PainterInfo.Layout> contentLayouts, @NonNull OnLoadContentListener listener) {
        Set<Long> filterSet = IdSetUtils.getLayoutMaterialIds(contentLayouts);
        Set<Long> set = new HashSet<>(filterSet);
        // The content's own id is checked too, because the per-layout sets may not include it.
        set.add(contentBean.getId());
        CheckMaterialsRiskApiManger.getInstance().checkSingleMaterialRisk(activity, NumberUtils.toLong(WindSharedInfoManager.getInstance().getTemplateId()), ProductRiskUtil.getWorkId(activity), set, 0, new CheckMaterialsRiskApiManger.OnCheckRiskMaterialsCallback() {
            @Override
            public void onCheckFailure(ApiException e) {
                // In the failure path, entries of type "image" are removed, then this material's
                // entry is appended only when no entry of this type is present, as in the success
                // path.
                for (PainterInfo.Layout layout : contentLayouts) {
                    Map<String, Object> metaInfo = layout.getMetaInfo();
                    Object materialsObj = metaInfo.get("materials");
                    List<Map<String, Object>> materialList = new ArrayList<>();
                    if (materialsObj instanceof List) {
                        // When "materials" is already a List, this is the same list object stored
                        // in the meta info, so the removals below change it in place; otherwise a
                        // new empty list replaces the old value.
                        materialList = (List<Map<String, Object>>) materialsObj;
                    }
                    if (!materialList.isEmpty()) {
                        Iterator<Map<String, Object>> iterator = materialList.iterator();
                        while (iterator.hasNext()) {
                            Map<String, Object> materialItem = iterator.next();
                            if (materialItem != null) {
                                Object typeObj = materialItem.get("type");
                                if (typeObj instanceof String && "image".equals(typeObj)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    if (!ElementMetaUtils.hasMaterialType(metaInfo, contentBean.getType())) {
                        Map<String, Object> materialMap = new HashMap<>();
                        materialMap.put("id", contentBean.getId());
                        materialMap.put("type", contentBean.getType());
                        materialList.add(materialMap);
                    }
                    metaInfo.put("materials", materialList);
                    // 水印
                    boolean hasRisk = ProductRiskUtil.getWatermarkMaterialIds(activity).contains(contentBean.getId());
                    // Each layout's flag follows whether this content id is in the watermark
                    // material ids for the activity.
                    layout.setWatermarkEnable(hasRisk);
                    List<BaseElement> elements = layout.getAllElements(true);
                    for (BaseElement element : elements) {
                        // Elements with mark id 0 are skipped and keep their existing watermark
                        // flag.
                        if (element.getMarkId() == 0) {
                            continue;
                        }
                        boolean hasRiskSub = ProductRiskUtil.getWatermarkMaterialIds(activity).contains(element.getMarkId());
                        element.setWatermarkEnable(hasRiskSub);
                    }
                }
                listener.onSuccess(contentBean.getImageTemplateModel());
            }

            @Override
            public void onCheckSuccess() {
                // Mirrors the failure path, but asks ProductRiskUtil.isWatermarkMaterial per id
                // instead of searching the id set. Example: materials [{id 5, type "image"}, {id
                // 9, type "x"}] becomes [{id 9, type "x"}], and this content's entry is appended
                // only if hasMaterialType finds none of its type.
                for (PainterInfo.Layout layout : contentLayouts) {
                    Map<String, Object> metaInfo = layout.getMetaInfo();
                    Object materialsObj = metaInfo.get("materials");
                    List<Map<String, Object>> materialList = new ArrayList<>();
                    if (materialsObj instanceof List) {
                        materialList = (List<Map<String, Object>>) materialsObj;
                    }
                    if (!materialList.isEmpty()) {
                        Iterator<Map<String, Object>> iterator = materialList.iterator();
                        while (iterator.hasNext()) {
                            Map<String, Object> materialItem = iterator.next();
                            if (materialItem != null) {
                                Object typeObj = materialItem.get("type");
                                if (typeObj instanceof String && "image".equals(typeObj)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    //将此contentBean 的id 加入到metaInfo materials 集合
                    if (!ElementMetaUtils.hasMaterialType(metaInfo, contentBean.getType())) {
                        Map<String, Object> materialMap = new HashMap<>();
                        materialMap.put("id", contentBean.getId());
                        materialMap.put("type", contentBean.getType());
                        materialList.add(materialMap);
                    }
                    metaInfo.put("materials", materialList);
                    // The layout flag is based on this content's id; nested elements are checked
                    // by their own mark ids below.
                    layout.setWatermarkEnable(ProductRiskUtil.isWatermarkMaterial(activity, contentBean.getId()));
                    List<BaseElement> elements = layout.getAllElements(true);
                    for (BaseElement element : elements) {
                        // Elements without a mark id have no material to look up, so they are
                        // skipped.
                        if (element.getMarkId() == 0) {
                            continue;
                        }
                        element.setWatermarkEnable(ProductRiskUtil.isWatermarkMaterial(activity, element.getMarkId()));
                    }
                }
                // The template model is built by parseContent2ImageTemplateModel, so it carries
                // the layouts edited above.
                listener.onSuccess(contentBean.getImageTemplateModel());
            }
        });
    }

    /**
     * 在数据解析之前，根据程序业务需要，处理一些必要数据
     */
    private void preprocessedResourceData(@Nullable ImageMarkResourceBean resource, @NonNull MarkMaterialContentBean contentBean) {
        // Calls from sources that supply no resource, such as loadContent, skip this step
        // entirely.
        if (resource == null) {
            return;
        }
        //重新把contentBean中的markID设置到元素资源的markId属性中。  服务器的ID会作为客户端生成所需要的ID
        resource.setMarkId(contentBean.getId());
        //这里有些客户端自定义业务 此有业务，主要提供给数据回传用
        try {
            // Only a top-level "recordId" key is copied; content that is not a JSON object logs
            // the exception and leaves the recordId as it was.
            final JSONObject json = new JSONObject(contentBean.getContent());
            if (json.has("recordId")) {
                resource.setRecordId(json.optString("recordId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean deletes nothing and returns 0; otherwise it returns the DAO's delete result.
     */
    private int deleteMaterialContentFromDb(MarkMaterialContentBean markMaterialContentBean) {
        if (markMaterialContentBean == null) {
            return 0;
        }
        return getContentDao().delete(markMaterialContentBean);
    }

    /**
     * Shortcut for plain materials: no resource, category 0 and resource type 0, so a cache miss
     * goes to the database by content id and then to the regular material API.
     */
    @UiThread
    public void loadContent(@Nullable Activity activity, long id, long materialUpdateAt, @NonNull OnLoadContentListener listener) {
        loadContentByType(activity, null, 0, 0, id, materialUpdateAt, listener);
    }

    /**
     * The write is posted to the main thread so the non-synchronized map is only modified there,
     * even when called from an executor task.
     */
    private void putMaterialElement2Cache(long id, @Nullable MarkMaterialContentBean contentBean) {
        if (contentBean == null) {
            return;
        }
        UIHelper.runOnMainThread(() -> mMaterialElementMap.put(id, contentBean));
    }

    /**
     * Fetched per call, not held in a field.
     */
    private MarkMaterialContentDao getContentDao() {
        return PhotoEditDatabase.getInstance().markMaterialContentDao();
    }

    /**
     * Entry point for loading by type. Order: an id of 0 returns with no listener call at all;
     * otherwise the cache is checked, onLoading fires, and a hit is delivered directly while a
     * miss goes to loadContentFromDb.
     */
    @UiThread
    public void loadContentByType(@Nullable Activity activity, @Nullable ImageMarkResourceBean resource,
                                  int resourceCategoryType, int resourceType, long id,
                                  long materialUpdateAt, @NonNull OnLoadContentListener listener) {
        if (id == 0) {
            return;
        }
        // A null result covers a missing entry, an entry with neither element nor layouts, and one
        // that fails isValid for materialUpdateAt.
        MarkMaterialContentBean contentBean = getMaterialContentFromCache(id, materialUpdateAt);
        // Called after the cache lookup but before any result, on hits and misses alike.
        listener.onLoading();
        if (contentBean != null) {
            // 已经加载过此 markId 的元素
            preprocessedResourceData(resource, contentBean);
            // Cached beans were parsed before they were stored, so the element and layouts are
            // read without parsing again.
            BaseElement rootElement = contentBean.getContentElement();
            if (rootElement != null) {
                // The raw JSON is produced on an executor thread, so onRawResponse may arrive
                // after or before the success callback that runs on this thread.
                TaskExecutor.getInstance().execute(() -> listener.onRawResponse(HlgGson.get().toJson(contentBean)));
                onLoadContentSuccess(activity, listener, contentBean, resourceCategoryType);
                return;
            }
            List<PainterInfo.Layout> layouts = contentBean.getContentLayouts();
            if (layouts != null) {
                TaskExecutor.getInstance().execute(() -> listener.onRawResponse(HlgGson.get().toJson(contentBean)));
                onLoadLayoutSuccessCallback(activity, contentBean, layouts, listener);
                return;
            }
            // 如果没有找到，那么去数据库查找
        }
        // Reached on a cache miss; the cache hit branches above return early.
        loadContentFromDb(activity, resource, resourceCategoryType, resourceType, id, materialUpdateAt, listener);

    }

    /**
     * 根据 markId 加载 MarkMaterialContentBean 信息
     */
    public void loadContentFromApiByMarkId(@Nullable Activity activity, long markId, @NonNull OnLoadContentListener listener) {
        // Fetches by mark id instead of content id, using the org or regular service by isOrg().
        // Every failure reports a null reason.
        ApiCall<MarkMaterialContentBean> call;
        if (isOrg()) {
            call = mOrgApiService.getMaterialContentByMarkId(markId, true);
        } else {
            call = mApiService.getMaterialContentByMarkId(markId);
        }
        call.enqueue(new com.ixsatix.foundations.sdk.http.ApiCallback<MarkMaterialContentBean>() {
            @Override
            public void onFailure(ApiCall<MarkMaterialContentBean> call, Throwable t) {
                listener.onFailed(null);
            }

            @Override
            public void onResponse(ApiCall<MarkMaterialContentBean> call, ApiObservable<MarkMaterialContentBean> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFailed(null);
                } else {
                    // Passes category and resource type 0, so the result is cached under its
                    // content id, and no resource is updated.
                    onLoadContentCompleteFromApi(activity, 0, 0, response.body(), listener);
                }
            }
        });
    }

    /**
     * 从内存中获取元素
     */
    @Nullable
    @UiThread
    public MarkMaterialContentBean getMaterialContentFromCache(long id, long materialUpdateAt) {
        // Reads the map unsynchronized, which relies on callers being on the main thread where all
        // writes happen.
        MarkMaterialContentBean markMaterialContentBean = mMaterialElementMap.get(id);
        if (markMaterialContentBean == null) {
            return null;
        }
        // An entry with neither parsed form is treated as absent so the caller reloads it.
        if (markMaterialContentBean.getContentElement() == null && markMaterialContentBean.getContentLayouts() == null) {
            return null;
        }
        // An entry that fails isValid for the given update time is reported as a miss but stays in
        // the map until overwritten.
        if (!markMaterialContentBean.isValid(materialUpdateAt)) {
            return null;
        }
        return markMaterialContentBean;
    }

    /**
     * 加载设计素材
     */
    public void loadDesignerNormalContentFromApi(@Nullable Activity activity, long materialId, @NonNull OnLoadContentListener listener) {
        // Uses the designer service; results go through the same store, cache and delivery path as
        // the regular API with category and resource type 0, and only a 404 gets a localized
        // message.
        mDesignerApiService.getDesignerMaterialContent(materialId, "ixsatix").enqueue(new com.ixsatix.foundations.sdk.http.ApiCallback<MarkMaterialContentBean>() {
            @Override
            public void onFailure(ApiCall<MarkMaterialContentBean> call, Throwable t) {
                listener.onFailed(null);
            }

            @Override
            public void onResponse(ApiCall<MarkMaterialContentBean> call, ApiObservable<MarkMaterialContentBean> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    String errorMessage = null;
                    if (response.code() == 404) {
                        errorMessage = IxsatixApplication.getContext().getString(R.string.mark_load_material_failure);
                    }
                    listener.onFailed(errorMessage);
                } else {
                    onLoadContentCompleteFromApi(activity, 0, 0, response.body(), listener);
                }
            }
        });
    }

    /**
     * 加载自定义二维码素材
     *
     * @param customId 自定义二维码id
     */
    public void loadCustomContentFromApi(@Nullable Activity activity, @NonNull ImageMarkResourceBean resource, final long customId, @NonNull OnLoadContentListener listener) {
        // Unlike the other API loaders, this one calls onLoading itself before the request starts.
        listener.onLoading();
        mApiService.getCustomMarkResourceDetail(customId).enqueue(new com.ixsatix.foundations.sdk.http.ApiCallback<CustomMarkBean>() {
            @Override
            public void onFailure(ApiCall<CustomMarkBean> call, Throwable t) {
                listener.onFailed(null);
            }

            @Override
            public void onResponse(ApiCall<CustomMarkBean> call, ApiObservable<CustomMarkBean> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    String errorMessage = null;
                    if (response.code() == 404) {
                        errorMessage = IxsatixApplication.getContext().getString(R.string.mark_load_material_failure);
                    }
                    listener.onFailed(errorMessage);
                } else {
                    // The response's mark id is kept as the old mark id only when the resource has
                    // no positive mark id yet.
                    if (resource.getMarkId() <= 0) {
                        resource.setOldMarkId(response.body().getMarkId());
                    }
                    resource.setRecord(response.body().getRecord());
                    // The custom id is recorded both as the custom id and, in string form, as the
                    // source id.
                    resource.setCustomId((int) customId);
                    resource.setSourceId(String.valueOf(customId));
                    // 自定义模板需要回传recordId
                    try {
                        final JSONObject json = new JSONObject(resource.getRecord());
                        if (json.has("recordId")) {
                            resource.setRecordId(json.optString("recordId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 适配老二维码元素信息
                    resource.parseQRCodeCustomContent();

                    // The element is built from the resource by CustomResourceConverter, not from
                    // cached content, so nothing is stored in the database or the map on this
                    // path.
                    BaseElement rootElement = CustomResourceConverter.getInstance().convert2Element(resource.getFunctionType(), resource);
                    // The converted element may be null and is still passed on; the risk check
                    // then uses whatever ids IdSetUtils returns for null.
                    onLoadContentSuccessCallback(activity, resource.getMarkId(), rootElement, listener);
                }
            }
        });
    }

    /**
     * Parses the record already held by the resource, using the given id as the DAM id, and runs
     * on the caller's thread with no network, database or cache access.
     */
    public void loadDamContentFromLocal(@Nullable Activity activity, @NonNull ImageMarkResourceBean resource,
                                        int resourceCategoryType, int resourceType, long id,
                                        @NonNull OnLoadContentListener listener) {
        MarkMaterialContentBean contentBean = new MarkMaterialContentBean();
        contentBean.setContent(resource.getRecord());
        contentBean.setDamId(id);
        contentBean.setType(resource.getFunctionType());
        // Runs before parsing, so the resource picks up any recordId in the record and the bean's
        // id as its mark id.
        preprocessedResourceData(resource, contentBean);
        contentBean.parseContent2ImageTemplateModel();
        contentBean.parseContent2Element();
        final BaseElement rootElement = contentBean.getContentElement();
        final List<PainterInfo.Layout> contentLayouts = contentBean.getContentLayouts();
        // The same unsupported-version message as the API path is reported when neither form
        // parses.
        if (rootElement == null && contentLayouts == null) {
            listener.onFailed(IxsatixApplication.getContext().getString(R.string.mark_resource_app_not_support));
            return;
        }
        if (rootElement != null) {
            onLoadContentSuccess(activity, listener, contentBean, resourceCategoryType);
        } else if (contentLayouts != null) {
            onLoadLayoutSuccessCallback(activity, contentBean, contentLayouts, listener);
        }
    }

    /**
     * Looks only in the map and then the database by content id; it never calls an API and skips
     * the risk check and cloning.
     */
    public void loadMaterialContentFromLocal(int materialId, long materialUpdateAt, @NonNull OnLoadContentListener listener) {
        // On a hit, callbacks run on the caller's thread; on a miss, failures are reported from
        // the executor thread and successes on the main thread.
        MarkMaterialContentBean contentBean = getMaterialContentFromCache(materialId, materialUpdateAt);
        if (contentBean == null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Always queries by content id, so DAM-keyed rows are not found here.
                    MarkMaterialContentBean contentBean = getContentDao().queryById(materialId);
                    if (contentBean == null || !contentBean.isValid(materialUpdateAt)) {
                        // The failure reasons on this path are fixed English strings rather than
                        // localized resources.
                        listener.onFailed("contentBean is invalid");
                    } else {
                        contentBean.parseContent2Element();
                        contentBean.parseContent2ImageTemplateModel();
                        final BaseElement rootElement = contentBean.getContentElement();
                        final List<PainterInfo.Layout> contentLayouts = contentBean.getContentLayouts();
                        if (rootElement == null && contentLayouts == null) {
                            listener.onFailed("contentBean parse error");
                        } else {
                            UIHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    putMaterialElement2Cache(materialId, contentBean);
                                    if (rootElement != null) {
                                        // The parsed root is passed as is, so any edits by the
                                        // listener also change the bean now held in the cache.
                                        listener.onSuccess(rootElement);
                                    } else if (contentLayouts != null) {
                                        listener.onSuccess(contentBean.getImageTemplateModel());
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Unlike loadContentByType, the cached root element is handed out without cloning.
            final BaseElement rootElement = contentBean.getContentElement();
            final List<PainterInfo.Layout> contentLayouts = contentBean.getContentLayouts();
            if (rootElement != null) {
                listener.onSuccess(rootElement);
            } else if (contentLayouts != null) {
                listener.onSuccess(contentBean.getImageTemplateModel());
            } else {
                listener.onFailed("contentLayouts is error");
            }
        }
    }

    /**
     * Returns the raw response bean to the details listener with no parsing, caching, database
     * storage or risk check; any failure reports a null reason.
     */
    public void loadNormalContentFromApi(long materialId, OnLoadContentDetailsListener listener) {
        ApiCall<MarkMaterialContentBean> call;
        if (isOrg()) {
            call = mOrgApiService.getMaterialContent(materialId, true);
        } else {
            call = mApiService.getMaterialContent(materialId, 1);
        }
        call.enqueue(new com.ixsatix.foundations.sdk.http.ApiCallback<MarkMaterialContentBean>() {
            @Override
            public void onFailure(ApiCall<MarkMaterialContentBean> call, Throwable t) {
                listener.onLoadDetailsFailed(null);
            }

            @Override
            public void onResponse(ApiCall<MarkMaterialContentBean> call, final ApiObservable<MarkMaterialContentBean> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onLoadDetailsFailed(null);
                } else {
                    listener.onLoadDetailsSuccess(response.body());
                }
            }
        });
    }

    /**
     * Both onSuccess overloads default to no-ops: layout content arrives as an
     * ImageEditorContentModel and single-element content as a BaseElement, so a subclass must
     * override the form it expects.
     */
    public static abstract class OnLoadContentListener {
        @UiThread
        public void onSuccess(@Nullable ImageEditorContentModel layouts) {

        }

        @UiThread
        public void onSuccess(@Nullable BaseElement cloneElement) {

        }


        /**
         * 可能会多次，例如先返回一份本地缓存的json，再返回一份api请求的json
         */
        public void onRawResponse(String json) {
        }

        /**
         * Called by loadContentByType and loadCustomContentFromApi before loading starts; the
         * other public loaders do not call it.
         */
        public abstract void onLoading();

        /**
         * The reason is null for most network failures and a message string otherwise.
         */
        @UiThread
        public abstract void onFailed(@Nullable String reason);
    }

    /**
     * Used only by the materialId overload of loadNormalContentFromApi, which returns the unparsed
     * bean.
     */
    public interface OnLoadContentDetailsListener {
        void onLoadDetailsSuccess(@NonNull MarkMaterialContentBean contentBean);

        void onLoadDetailsFailed(@Nullable String reason);
    }

}
