/*
 * Singleton that asks the server which materials used in an edited work carry a risk or usage
 * limit, and caches the answer through ProductRiskUtil. Both check methods choose one of three
 * endpoints by user kind (organization guest, organization, or regular user). They run the request
 * from the main thread, bound to the activity's lifetime, and store the result before calling
 * back. The remove and replace hooks compare the cached left count and used matting ids with the
 * editor's elements, and post a RiskCheckEvent on EventBus when a new check is needed.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.foundations.framework.ui.UIHelper;
import com.ixsatix.foundations.sdk.core.ActivityUtils2;
import com.ixsatix.foundations.sdk.core.ObjectUtils;
import com.ixsatix.module.ttxs.imageedit.bean.OrgGuestRiskMaterialBean;
import com.ixsatix.module.ttxs.imageedit.bean.RiskMaterialBean;
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils;
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService;
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService;
import com.ixsatix.module.ttxs.imageedit.util.IdSetUtils;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import com.ixsatix.painter.editor.core.editor.GDEditorManager;
import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil;

import com.ixsatix.painter.core.utils.ElementMetaUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.Response;

import callback.ApiCallback;

import app.common.log.AppLogger;

import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager;
import com.ixsatix.foundations.sdk.core.NumberUtils;

import app.network.HttpResponseTransformers;
import org.greenrobot.eventbus.EventBus;

public class CheckMaterialsRiskApiManger extends IxsatixManager {

    private static final String TAG = "CheckMaterialsRiskApiManger";

    /**
     * Both services are built once in the constructor, against the regular and the organization
     * base URL, so the singleton holds one pair per process.
     */
    private final ImageMarkApiService mApiService;
    private final OrgImageMarkApiService mOrgApiService;

    public CheckMaterialsRiskApiManger() {
        mApiService = request(HttpUrls.getBaseUrl(), ImageMarkApiService.class);
        mOrgApiService = request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService.class);
    }

    public static CheckMaterialsRiskApiManger getInstance() {
        return CheckMaterialsRiskApiManger.Holder.CHECK_MATERIALS_RISK_API_MANGER;
    }

    /**
     * For organization users a nonzero bottom material id is added to elemMaterialIds itself, so
     * the caller's set is changed and later saved as checked ids. The ids are joined into one
     * string by IdSetUtils before the request. elemMattingIds are saved as used ref ids only when
     * the response lists no product materials.
     */
    public void checkMaterialsRiskDetails(@NonNull FragmentActivity context, long taskId,
                                          @NonNull Set<Long> elemMaterialIds, long bottomMaterialId,
                                          @NonNull Set<String> elemMattingIds,
                                          OnCheckRiskMaterialsCallback callback) {
        // A bottom material id of 0 means none and is never added.
        if (isOrg() && bottomMaterialId != 0) {
            elemMaterialIds.add(bottomMaterialId);
        }
        String materialIdStr = IdSetUtils.join(elemMaterialIds);
        UIHelper.runOnMainThread(() -> {
            // The org-guest test comes first, so a guest never reaches the isOrg branch. The
            // guest's list response is reshaped by orgGuestAdapter into the same RiskMaterialBean,
            // and regular users also send the shared template id parsed by NumberUtils.toLong.
            compose(ShadowManager.getUserBridge().isOrgGuest()
                    ? mOrgApiService.getRiskMaterialsDetailsOrgGuestList(materialIdStr).flatMap(orgGuestAdapter())
                    : isOrg()
                    ? mOrgApiService.getRiskMaterialsDetailsOrg(taskId, materialIdStr, "", "quick")
                    : mApiService.getRiskMaterialsDetailsV2(taskId, NumberUtils.toLong(WindSharedInfoManager.getInstance().getTemplateId()), materialIdStr, "",
                    "quick", bottomMaterialId))
                    .as(HttpResponseTransformers.<RiskMaterialBean>autoDisposeOnDestroy(context))
                    .subscribe(new ApiCallback<RiskMaterialBean>() {
                        // The result is stored before the callback runs, so onCheckSuccess sees
                        // the updated cache.
                        @Override
                        public void onSuccess(RiskMaterialBean bean) {
                            UIHelper.runOnMainThread(() -> {
                                handleCheckMaterialsRiskSuccess(context, elemMaterialIds, elemMattingIds, bean, true);
                                callbackSuccess(callback);
                            });

                        }

                        // On failure nothing is cached. Only the callback is told, on the main
                        // thread, and a null callback is ignored.
                        @Override
                        public void onFailure(ApiException e) {
                            UIHelper.runOnMainThread(() -> {
                                if (callback != null) {
                                    callback.onCheckFailure(e);
                                }
                            });
                        }
                    });
        });

    }

    /**
     * Same request as checkMaterialsRiskDetails, but with template and work ids from the caller,
     * an int bottom id and no matting ids. It returns silently unless the activity is a
     * FragmentActivity (null included), since auto-disposal needs one.
     */
    public void checkSingleMaterialRisk(@Nullable Activity activity, long templateId, long workId,
                                        Set<Long> elemMaterialIds, int bottomMaterialId,
                                        OnCheckRiskMaterialsCallback callback) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        if (isOrg() && bottomMaterialId != 0) {
            // The int id is widened to long before it goes into the caller's set.
            elemMaterialIds.add((long) bottomMaterialId);
        }
        final String materialIds = IdSetUtils.join(elemMaterialIds);
        UIHelper.runOnMainThread(() -> {
            compose(ShadowManager.getUserBridge().isOrgGuest()
                    ? mOrgApiService.getRiskMaterialsDetailsOrgGuestList(materialIds).flatMap(orgGuestAdapter())
                    : isOrg()
                    ? mOrgApiService.getRiskMaterialsDetailsOrg(workId, materialIds, "", "quick")
                    : mApiService.getRiskMaterialsDetailsV2(workId, templateId, materialIds,
                    "", "quick", bottomMaterialId))
                    .as(HttpResponseTransformers.<RiskMaterialBean>autoDisposeOnDestroy((FragmentActivity) activity)).subscribe(new ApiCallback<RiskMaterialBean>() {
                @Override
                public void onSuccess(RiskMaterialBean bean) {
                    UIHelper.runOnMainThread(() -> {
                        handleCheckMaterialsRiskSuccess(activity, elemMaterialIds, null, bean, false);
                        callbackSuccess(callback);
                    });

                }

                @Override
                public void onFailure(ApiException e) {
                    //检测失败上报埋点
                    if (ActivityUtils2.isAlive(activity)) {
                        // The failure code, message, work id, bottom id and joined material ids go
                        // to statistics only while the activity is alive.
                        ImageMarkStatisticUtils.reportCheckRiskFail(
                                activity, e.getCode(), e.getMsg(), workId, bottomMaterialId, materialIds);
                    }
                    UIHelper.runOnMainThread(() -> {
                        if (callback != null) {
                            callback.onCheckFailure(e);
                        }
                    });
                }
            });
        });

    }

    /**
     * Only matting elements, with an id of 0 or above, lead to a check. A null editor manager or a
     * negative id just logs and returns. The element itself must be non-null, because its meta
     * info is read before the manager check.
     */
    public void checkMaterialRiskAfterRemove(@Nullable Activity context, BaseElement element,
                                             @Nullable GDEditorManager editorManager) {
        AppLogger.log("RiskMaterial", "[checkMaterialRiskAfterRemove]");
        long id = ElementMetaUtils.getMattingId(element.getMetaInfo());
        if (editorManager == null) {
            AppLogger.log("RiskMaterial", "[checkMaterialRiskAfterRemove] empty mgr, just return");
            return;
        }
        if (id < 0) {
            AppLogger.log("RiskMaterial", "[checkMaterialRiskAfterRemove] not a matting element, just return");
            return;
        }
        riskMaterialShresholdCheck(context, editorManager, false, id, element.isWatermarkEnable());
    }

    /**
     * Passing true for propReplace means the event is always posted, whatever the counts are.
     */
    public void checkMaterialRiskAfterReplace(@Nullable Activity context, @Nullable GDEditorManager editorManager) {
        AppLogger.log("RiskMaterial", "[checkMaterialRiskAfterReplace]");
        riskMaterialShresholdCheck(context, editorManager, true, -1L, false);
    }

    /**
     * Collects the distinct matting ids in all painters that are not yet in the cached used set,
     * and stays silent only when their number differs from the cached left count and no check is
     * forced. Example: left 2, used {5}, elements with ids 5, 8 and 9 give {8, 9}; size 2 equals
     * 2, so the event is posted. When the cache or editor is missing the set stays empty, so it
     * posts only if the left count is 0 or a check is forced.
     */
    private void riskMaterialShresholdCheck(@Nullable Activity context, @Nullable GDEditorManager editorManager,
                                            boolean propReplace, long elemId, boolean elemWatermark) {
        int maxCount = ProductRiskUtil.getLeftCount(context);
        Set<String> maxSet = ProductRiskUtil.getUsedRefIds(context);
        Set<Long> currUseMaxSet = new HashSet<>();
        if (maxCount >= 0 && maxSet != null && editorManager != null) {
            for (PainterInfo s : editorManager.getAllPainterInfos()) {
                for (BaseElement e :
                        s.getAllElements(true)) {
                    long currId = ElementMetaUtils.getMattingId(e.getMetaInfo());
                    if (currId >= 0 && !maxSet.contains(String.valueOf(currId))) {
                        currUseMaxSet.add(currId);
                    }
                }
            }
            // A removed element that is not among the used refs and has no watermark forces a
            // check. For example, removing id 4 with used {5} sets propReplace.
            if (!propReplace && !maxSet.contains(String.valueOf(elemId))
                    && !elemWatermark) {
                propReplace = true;
            }
        }
        int currUseMaxCount = currUseMaxSet.size();
        AppLogger.log("RiskMaterial", "[riskMaterialShresholdCheck] leftCnt = " + maxCount + " useCnt = "
                + currUseMaxCount + "needCheck = " + propReplace);
        if (currUseMaxCount != maxCount && !propReplace) {
            // 使用数量与剩余数量不同，且无需检查时直接返回
            return;
        }
        // The event is tagged with ObjectUtils.hashCodeOf(context), which lets subscribers compare
        // it with their own context's hash.
        RiskCheckEvent event = new RiskCheckEvent(ObjectUtils.hashCodeOf(context));
        EventBus.getDefault().post(event);
    }

    private void callbackSuccess(OnCheckRiskMaterialsCallback callback) {
        if (callback != null) {
            callback.onCheckSuccess();
        }
    }

    /**
     * Turns the guest list into a RiskMaterialBean. Each item whose payment is not FREE, ignoring
     * case and including a null payment, becomes a product material with its content id and risk
     * type 1, and free items are dropped. Example: [FREE id 3, paid id 7] gives one product
     * material, id 7, which handleCheckMaterialsRiskSuccess later adds to the product ids. The
     * bean is wrapped in a successful Response so it flows through the same compose chain.
     */
    private Function<List<OrgGuestRiskMaterialBean>, ObservableSource<Response<RiskMaterialBean>>> orgGuestAdapter() {
        return (beans) -> {
            RiskMaterialBean newBean = new RiskMaterialBean();
            List<RiskMaterialBean.ProductMaterial> productMaterials = new ArrayList<>();
            newBean.setProductMaterials(productMaterials);
            for (OrgGuestRiskMaterialBean orgGuestRiskMaterialBean :
                    beans) {
                if (!"FREE".equalsIgnoreCase(orgGuestRiskMaterialBean.getPayment())) {
                    RiskMaterialBean.ProductMaterial productMaterial = new RiskMaterialBean.ProductMaterial();
                    productMaterial.setId(orgGuestRiskMaterialBean.getContentId());
                    productMaterial.setRiskType(1);
                    productMaterials.add(productMaterial);
                }
            }
            return Observable.just(Response.success(newBean));
        };
    }

    /**
     * The checked ids are saved first. The product-id cache is then rebuilt: every checked id is
     * removed from the stored set, and the ids the response flags as non-counted products are
     * added back, so an id no longer flagged drops out. Example: stored {1, 2}, checked {2, 3},
     * response flags 3, so {1, 3} is saved. Nothing is saved when the activity or the bean is
     * null.
     */
    private void handleCheckMaterialsRiskSuccess(@Nullable Activity activity,
                                                 @NonNull Set<Long> elemMaterialIds,
                                                 @Nullable Set<String> mattingIds,
                                                 @Nullable RiskMaterialBean bean,
                                                 boolean showLoading) {
        if (activity == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        ProductRiskUtil.saveMaterialIds(activity, elemMaterialIds);
        List<RiskMaterialBean.ProductMaterial> productMaterials = bean.getProductMaterials();
        // This runs only when the response has no product materials, and the single check passes
        // null matting ids, so it never saves here.
        if ((productMaterials == null || productMaterials.isEmpty()) && (mattingIds != null && !mattingIds.isEmpty())) {
            ProductRiskUtil.saveUsedRefIds(activity, mattingIds);
        }
        Set<Long> tempAllProductIds = ProductRiskUtil.getProductIds(activity);
        // 移除涉及到的元素id
        for (Iterator<Long> productMaterialIter = tempAllProductIds.iterator();
             productMaterialIter.hasNext(); ) {
            if (elemMaterialIds.contains(productMaterialIter.next())) {
                productMaterialIter.remove();
            }
        }
        if (productMaterials != null && !productMaterials.isEmpty()) {
            for (RiskMaterialBean.ProductMaterial product : productMaterials) {
                // 带剩余次数的素材类型：机构为 10，其余为 99
                int riskType = (isOrg() ? 10 : 99);
                // An entry of the counted type sets the cached left count and used ref ids, and
                // one without a right count is skipped. getUsedRefIds is copied into a HashSet, so
                // it must not be null when a right count is present.
                if (product.getRiskType() == riskType) {

                    if (product.getRightCount() == null) {
                        continue;
                    }
                    Set<String> usedRefIds = new HashSet<>(product.getUsedRefIds());
                    ProductRiskUtil.saveLeftCount(activity, product.getRightCount().getLeft());
                    ProductRiskUtil.saveUsedRefIds(activity, usedRefIds);
                } else {
                    // Product ids of 0 or below are not recorded.
                    if (product.getId() > 0) {
                        tempAllProductIds.add(product.getId());
                    }
                }
            }
        }
        ProductRiskUtil.saveProductIds(activity, tempAllProductIds);

        // The risk ids are built from this response alone, and a null risk list saves an empty
        // set.
        Set<Long> riskIds = new HashSet<>();
        List<RiskMaterialBean.RiskMaterial> riskMaterials = bean.getRiskMaterials();
        if (riskMaterials != null) {
            for (RiskMaterialBean.RiskMaterial riskMaterial : riskMaterials) {
                riskIds.add(riskMaterial.getId());
            }
        }
        ProductRiskUtil.saveRiskIds(activity, riskIds);
    }

    /**
     * Both methods are called on the main thread, and onCheckSuccess only after the result has
     * been cached.
     */
    public interface OnCheckRiskMaterialsCallback {
        void onCheckSuccess();

        void onCheckFailure(ApiException e);
    }

    /**
     * Holder idiom: the instance is created when Holder is first loaded, which the JVM does once
     * and thread-safely.
     */
    static final class Holder {
        static final CheckMaterialsRiskApiManger CHECK_MATERIALS_RISK_API_MANGER = new CheckMaterialsRiskApiManger();
    }
}
