/*
 * Sends order-payment analytics events through the EventTracker builder. There is one exposure
 * event for the pre-payment dialog, plus action events for payments in general and for
 * organization orders. Each method combines its own arguments with context values pulled from the
 * WindSharedInfoManager singleton when it runs, so callers pass only order details. Amount strings
 * are reduced to a number by parseAmount before being attached.
 */
package com.ixsatix.module.common.track;

import com.ixsatix.analytics.android.sdk.analytics.EventTracker;
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager;
import com.ixsatix.foundations.sdk.log.LogUtils;

import java.util.List;
import java.util.Map;

public class OrderPaymentAnalyticUtils {
    private static final String MODULE_NAME = "module_name";
    private static final String SUBJECT_NAME = "subject_name";
    private static final String GOOD_VERSION = "good_version";
    private static final String AUTHORIZED_SUBJECT = "authorized_subject";
    private static final String USER_TYPE = "user_type";
    private static final String CONTENT_IDS = "content_ids";
    private static final String PAY_GOOD_NUM = "pay_good_num";
    private static final String COUPON_NAME = "coupon_name";
    private static final String EXCHANGE_PURCHASE_SKU_IDS = "exchange_purchase_sku_ids";
    private static final String EXCHANGE_PURCHASE_SKU_PAY_AMOUNTS = "exchange_purchase_sku_pay_amounts";
    private static final String EXCHANGE_PURCHASE_SKUS = "exchange_purchase_skus";
    private static final String SOURCE_TEMPLATE_ID = "source_template_id";
    private static final String RESOURCE_LOCATION = "resource_location";
    private static final String IS_BATCH = "is_batch";

    private static final String IS_PAY_TOOL = "is_pay_tool";
    private static final String TOOL_NAME = "tool_name";
    private static final String TOOL_TYPE = "tool_type";

    private static final String LOG_TAG = "OrderPaymentAnalyticUtils";

    /**
     * Exposure uses id 22001; every action event, from both actionOrderPay and actionOrgOrderPay,
     * shares id 22002 and ACTION_EVENT_NAME.
     */
    private static final int EXPOSE_EVENT_ID = 22001;
    private static final String EXPOSE_EVENT_NAME = "order_pay_expose";
    private static final int ACTION_EVENT_ID = 22002;
    private static final String ACTION_EVENT_NAME = "order_pay_action";
    private static final String ACTION_TYPE = "action_type";
    private static final String ORDER_TYPE = "order_type";
    private static final String STATUS = "status";
    private static final String ORDER_NO = "order_no";
    private static final String SKU = "sku";
    private static final String SPU = "spu";
    private static final String PAY_AMOUNT = "pay_amount";
    private static final String SOURCE = "source";
    private static final String SOURCE_LOCATION = "source_location";
    private static final String EDITOR_TYPE = "editor_type";
    private static final String MATERIAL_IDS = "material_ids";
    private static final String TEMPLATE_ID = "template_id";
    private static final String MATERIAL_ID = "material_id";
    private static final String WORK_ID = "work_id";
    private static final String RESOURCE_ID = "resource_id";
    private static final String RESOURCE_TITLE = "resource_title";
    private static final String DYNAMIC_ID = "dynamic_id";
    private static final String DYNAMIC_AUTHOR = "dynamic_author";
    private static final String PAYMENT_CHANNEL = "payment_channel";
    private static final String IS_MATTING = "is_matting";
    private static final String PAGE_NAME = "page_name";


    // 取金额字符串中第一个数字到最后一个数字之间的部分
    private static double parseAmount(String amount) {
        if (amount == null) {
            return 0.0;
        }
        char[] chars = amount.toCharArray();
        // startIndex stays 0 both when the first character is a digit and when there is no digit
        // at all; the backward scan and the check below tell those apart.
        int startIndex = 0;
        int endIndex = 0;
        int numberCount = amount.toCharArray().length;
        for (int i = 0; i < numberCount; i++) {
            if (Character.isDigit(chars[i])) {
                startIndex = i;
                break;
            }
        }

        // Scans backwards but never past startIndex; endIndex is one past the last digit, so it
        // serves directly as the substring end.
        for (int i = numberCount - 1; i >= startIndex; i--) {
            if (Character.isDigit(chars[i])) {
                endIndex = i + 1;
                break;
            }
        }
        // With no digit, endIndex stays 0, so an empty or digit-free string such as "free" returns
        // 0.0. A lone "7" gives start 0 and end 1, and passes.
        if (startIndex >= endIndex) {
            return 0.0;
        }
        // "USD 12.50/mo" gives start 4 and end 9, so "12.50" is parsed as 12.5. A sign before the
        // first digit is dropped, so "-3" gives 3.0. Other text between digits, such as "1,299",
        // reaches parseDouble and throws NumberFormatException.
        String s = amount.substring(startIndex, endIndex);
        return Double.parseDouble(s);
    }

    /**
     * Reports one payment action with the caller's order details, with payAmount sent as a double
     * via parseAmount. Source, editor type, material, template, work, resource, dynamic, batch,
     * channel and tool fields are read from WindSharedInfoManager at call time.
     */
    public static void actionOrderPay(
                      String actionType,
                      String orderType,
                      int status,
                      String orderNo,
                      String sku,
                      String payAmount,
                      String spu) {
        LogUtils.d(LOG_TAG, ":actionOrderPay:");
        // track() is the last call of the chain, so if any fill argument throws, for example in
        // parseAmount, nothing is tracked for this call.
        EventTracker.newWrapper()
            .eventName(ACTION_EVENT_NAME)
            .eventId(ACTION_EVENT_ID)
            .fill(ACTION_TYPE, actionType)
            .fill(SOURCE, WindSharedInfoManager.getInstance().getSource())
            .fill(IS_MATTING, WindSharedInfoManager.getInstance().isMatting())
            .fill(EDITOR_TYPE, WindSharedInfoManager.getInstance().getEditorType())
            .fill(SOURCE_LOCATION, WindSharedInfoManager.getInstance().getSourceLocation())
            .fill(ORDER_TYPE, orderType)
            .fill(STATUS, status)
            .fill(ORDER_NO, orderNo)
            .fill(SPU, spu)
            .fill(SKU, sku)
            .fill(PAY_AMOUNT, parseAmount(payAmount))
            .fill(MATERIAL_IDS, WindSharedInfoManager.getInstance().getMaterialIds())
            .fill(CONTENT_IDS, WindSharedInfoManager.getInstance().getContentIds())
            .fill(TEMPLATE_ID, WindSharedInfoManager.getInstance().getTemplateId())
            .fill(MATERIAL_ID, WindSharedInfoManager.getInstance().getTemplateId())
            .fill(WORK_ID, WindSharedInfoManager.getInstance().getWorkId())
            .fill(RESOURCE_ID, WindSharedInfoManager.getInstance().getResourceId())
            .fill(RESOURCE_TITLE, WindSharedInfoManager.getInstance().getResourceTitle())
            .fill(DYNAMIC_ID, WindSharedInfoManager.getInstance().getDynamicId())
            .fill(DYNAMIC_AUTHOR, WindSharedInfoManager.getInstance().getDynamicAuthor())
            .fill(SOURCE_TEMPLATE_ID, WindSharedInfoManager.getInstance().getSourceTemplateId())
            .fill(IS_BATCH, WindSharedInfoManager.getInstance().getIsBatch())
            .fill(PAYMENT_CHANNEL, WindSharedInfoManager.getInstance().getPaymentChannel())
            .fill(IS_PAY_TOOL, WindSharedInfoManager.getInstance().getIsPayTool())
            .fill(TOOL_NAME, WindSharedInfoManager.getInstance().getToolName())
            .fill(TOOL_TYPE, WindSharedInfoManager.getInstance().getToolType())
            .result()
            .track();
    }

    public static void actionOrderPay(
                                      String actionType,
                                      String orderType,
                                      int status,
                                      String orderNo,
                                      String sku) {
        // The amount "0" becomes 0.0 in parseAmount, and spu is sent as null.
        actionOrderPay(actionType, orderType, status, orderNo, sku, "0", null);
    }

    /**
     * Organization variant of the action event: page, module and subject are fixed constants, and
     * the user type, authorized subject, version, goods count, coupon and the three
     * exchange-purchase lists are passed through as given. From the shared info it reads resource
     * location, which actionOrderPay does not. It omits material ids, template id, material id,
     * dynamic fields and payment channel.
     */
    public static void actionOrgOrderPay(String userType, String authorizedSubject, String goodVersion, String actionType, String orderType, int status, String orderNo, String spu, String sku, String payAmount, String payGoodNum, String couponName, List<String> exchangePurchaseSkuIds, List<String> exchangePurchaseSkuPayAmounts, List<Map<String, Object>> exchangePurchaseSkus) {
        LogUtils.d(LOG_TAG, ":actionOrgOrderPay:");
        EventTracker.newWrapper()
                .eventName(ACTION_EVENT_NAME)
                .eventId(ACTION_EVENT_ID)
                .fill(PAGE_NAME, "会员中心页")
                .fill(MODULE_NAME, "-")
                .fill(SUBJECT_NAME, "支付订单")
                .fill(ORDER_TYPE, orderType)
                .fill(USER_TYPE, userType)
                .fill(AUTHORIZED_SUBJECT, authorizedSubject)
                .fill(GOOD_VERSION, goodVersion)
                .fill(ACTION_TYPE, actionType)
                .fill(STATUS, status)
                .fill(ORDER_NO, orderNo)
                .fill(SPU, spu)
                .fill(SKU, sku)
                .fill(PAY_AMOUNT, parseAmount(payAmount))
                .fill(PAY_GOOD_NUM, payGoodNum)
                .fill(COUPON_NAME, couponName)
                .fill(EXCHANGE_PURCHASE_SKU_IDS, exchangePurchaseSkuIds)
                .fill(EXCHANGE_PURCHASE_SKU_PAY_AMOUNTS, exchangePurchaseSkuPayAmounts)
                .fill(EXCHANGE_PURCHASE_SKUS, exchangePurchaseSkus)
                .fill(SOURCE, WindSharedInfoManager.getInstance().getSource())
                .fill(SOURCE_LOCATION, WindSharedInfoManager.getInstance().getSourceLocation())
                .fill(EDITOR_TYPE, WindSharedInfoManager.getInstance().getEditorType())
                .fill(IS_MATTING, WindSharedInfoManager.getInstance().isMatting())
                .fill(SOURCE_TEMPLATE_ID, WindSharedInfoManager.getInstance().getSourceTemplateId())
                .fill(CONTENT_IDS, WindSharedInfoManager.getInstance().getContentIds())
                .fill(WORK_ID, WindSharedInfoManager.getInstance().getWorkId())
                .fill(RESOURCE_ID, WindSharedInfoManager.getInstance().getResourceId())
                .fill(RESOURCE_TITLE, WindSharedInfoManager.getInstance().getResourceTitle())
                .fill(IS_BATCH, WindSharedInfoManager.getInstance().getIsBatch())
                .fill(RESOURCE_LOCATION, WindSharedInfoManager.getInstance().getResourceLocation())
                .fill(IS_PAY_TOOL, WindSharedInfoManager.getInstance().getIsPayTool())
                .fill(TOOL_NAME, WindSharedInfoManager.getInstance().getToolName())
                .fill(TOOL_TYPE, WindSharedInfoManager.getInstance().getToolType())
                .result()
                .track();
    }

    /**
     * Takes no arguments: every value comes from WindSharedInfoManager, a smaller set than the
     * action events use, with no order, amount, matting or tool fields.
     */
    public static void exposePrePayDialog() {
        LogUtils.d(LOG_TAG, ":exposePrePayDialog:");
        EventTracker.newWrapper()
            .eventName(EXPOSE_EVENT_NAME)
            .eventId(EXPOSE_EVENT_ID)
            .fill(SOURCE, WindSharedInfoManager.getInstance().getSource())
            .fill(EDITOR_TYPE, WindSharedInfoManager.getInstance().getEditorType())
            .fill(SOURCE_LOCATION, WindSharedInfoManager.getInstance().getSourceLocation())
            .fill(MATERIAL_IDS, WindSharedInfoManager.getInstance().getMaterialIds())
            .fill(TEMPLATE_ID, WindSharedInfoManager.getInstance().getTemplateId())
            .fill(MATERIAL_ID, WindSharedInfoManager.getInstance().getTemplateId())
            .fill(WORK_ID, WindSharedInfoManager.getInstance().getWorkId())
            .fill(RESOURCE_ID, WindSharedInfoManager.getInstance().getResourceId())
            .fill(RESOURCE_TITLE, WindSharedInfoManager.getInstance().getResourceTitle())
            .result()
            .track();
    }
}
