/*
 * Holds one process-wide set of analytics tracking values as string pairs in a single map, shared
 * by every caller through getInstance. Callers fill it with the typed setters, recordInfo,
 * recordMatting or setAny, and read it back through the matching getters; cleanAnalyticInfo resets
 * it between flows. List-valued fields are stored as JSON array text and parsed again on each
 * read, so the map holds only strings. The source, from and matting getters fall back to fixed
 * defaults when their value is null or empty.
 */
package com.ixsatix.foundations.framework.analytics;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class WindSharedInfoManager {
    /**
     * Map keys, one per getter and setter pair; setAny can also write these keys or any other key.
     */
    private static final String ORDER_TYPE_KEY = "order_type";
    private static final String EDITOR_TYPE_KEY = "editor_type";
    private static final String FROM_KEY = "from";
    private static final String SOURCE_LOCATION_KEY = "source_location";
    private static final String MATERIAL_IDS_KEY = "material_ids";
    private static final String TEMPLATE_ID_KEY = "template_id";
    private static final String MATERIAL_ID_KEY = "material_id";
    private static final String CONTENT_IDS_KEY = "content_ids";
    private static final String SOURCE_TEMPLATE_ID_KEY = "source_template_id";
    private static final String WORK_ID_KEY = "work_id";
    private static final String SOURCE_KEY = "source";
    private static final String IS_MATTING_KEY = "is_matting";
    private static final String DYNAMIC_ID_KEY = "dynamic_id";
    private static final String DYNAMIC_AUTHOR_KEY = "dynamic_author";
    private static final String PAYMENT_CHANNEL_KEY = "payment_channel";
    private static final String RESOURCE_ID_KEY = "resource_id";
    private static final String RESOURCE_TITLE_KEY = "resource_title";
    private static final String RESOURCE_LOCATION_KEY = "resource_location";
    private static final String IS_PAY_TOOL_KEY = "is_pay_tool";
    private static final String TOOL_NAME_KEY = "tool_name";
    private static final String TOOL_TYPE_KEY = "tool_type";
    private static final String ENTER_CHANNEL_KEY = "enter_channel";
    private static final String IS_BATCH_KEY = "is_batch";
    /**
     * Editor type labels for callers to pass to setEditorType or recordMatting; nothing in this
     * class reads them.
     */
    public static final String IMAGE_TEMPLATE_EDITOR = "图片模板编辑器";
    public static final String VIDEO_TEMPLATE_EDITOR = "视频模板编辑器";
    public static final String WEB_IMAGE_EDITOR = "平面融合编辑器";
    public static final String IMAGE_MATTING_EDITOR = "抠图编辑器";
    public static final String IMAGE_MARK_EDITOR = "图片标记编辑器";
    public static final String COLLAGE_EDITOR = "拼图拼视频编辑器";
    public static final String VIDEO_CLIP_EDITOR = "视频剪辑编辑器";

    /**
     * Returns the single instance held by InstanceHolder; the JVM initializes that holder class on
     * the first call, so the instance is built lazily and only once.
     */
    public static final WindSharedInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Backing store for every field, empty until something writes to it; because it is public,
     * outside code can read or change it directly and skip the defaults and JSON encoding that the
     * accessors apply.
     */
    public HashMap<String, String> trackMap = new HashMap<>();

    /***
     * 清除统计埋点Map记录的值
     */
    public void cleanAnalyticInfo() {
        // Removes every entry, including ids and lists, then seeds source and from so they read as
        // "其他" until set again.
        trackMap.clear();
        //默认值处理
        trackMap.put(SOURCE_KEY,"其他");
        trackMap.put(FROM_KEY,"其他");
    }

    /**
     * Returns null when content_ids is absent, is not valid JSON array text, or parses to an empty
     * array; otherwise returns each element's text, e.g. stored ["a","b"] yields a list of "a" and
     * "b".
     */
    @Nullable
    public ArrayList<String> getContentIdList() {
        JSONArray jsonArray = null;
        // Any parse error is caught and ignored, leaving jsonArray null.
        try {
            if (trackMap.get(CONTENT_IDS_KEY) != null) {
                jsonArray = new JSONArray(trackMap.get(CONTENT_IDS_KEY));
            }
        } catch (Exception e){

        }
        if(jsonArray != null && jsonArray.length()>0){
            ArrayList<String> contentIds = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Elements go through toString, so numbers or nested arrays come back as their
                    // text form.
                    contentIds.add(jsonArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return contentIds;
        }
        return null;
    }

    /**
     * Unlike getContentIdList, a stored "[]" comes back as an empty JSONArray rather than null;
     * each call parses a new array, so changing the result does not touch the map.
     */
    @Nullable
    public JSONArray getContentIds(){
        JSONArray jsonArray = null;
        try {
            if (trackMap.get(CONTENT_IDS_KEY) != null) {
                jsonArray = new JSONArray(trackMap.get(CONTENT_IDS_KEY));
            }
        } catch (Exception e){

        }
        return jsonArray;
    }

    @Nullable
    public String getDynamicAuthor() {
        return trackMap.get(DYNAMIC_AUTHOR_KEY);
    }

    @Nullable
    public String getDynamicId() {
        return trackMap.get(DYNAMIC_ID_KEY);
    }

    @Nullable
    public String getEditorType() {
        return trackMap.get(EDITOR_TYPE_KEY);
    }

    @Nullable
    public String getEnterChannel() {
        return trackMap.get(ENTER_CHANNEL_KEY);
    }

    /**
     * Falls back to "其他" when from is null or empty, so this returns a value even before
     * cleanAnalyticInfo has run.
     */
    public String getFrom() {
        return !TextUtils.isEmpty(trackMap.get(FROM_KEY)) ? trackMap.get(FROM_KEY) : "其他";
    }

    @Nullable
    public String getIsBatch() {
        return trackMap.get(IS_BATCH_KEY);
    }

    @Nullable
    public String getIsPayTool() {
        return trackMap.get(IS_PAY_TOOL_KEY);
    }

    @Nullable
    public String getMaterialId() {
        return trackMap.get(MATERIAL_ID_KEY);
    }

    /**
     * Same rules as getContentIdList, applied to the material_ids value.
     */
    @Nullable
    public ArrayList<String> getMaterialIdList() {
        JSONArray jsonArray = null;
        try {
            if (trackMap.get(MATERIAL_IDS_KEY) != null) {
                jsonArray = new JSONArray(trackMap.get(MATERIAL_IDS_KEY));
            }
        } catch (Exception e){

        }
        if(jsonArray != null && jsonArray.length()>0){
            ArrayList<String> materialIds = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    materialIds.add(jsonArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return materialIds;
        }
        return null;
    }

    /**
     * Same as getContentIds, applied to the material_ids value.
     */
    @Nullable
    public JSONArray getMaterialIds(){
        JSONArray jsonArray = null;
        try {
            if (trackMap.get(MATERIAL_IDS_KEY) != null) {
                jsonArray = new JSONArray(trackMap.get(MATERIAL_IDS_KEY));
            }
        } catch (Exception e){

        }
        return jsonArray;
    }

    @Nullable
    public String getOrderType() {
        return trackMap.get(ORDER_TYPE_KEY);
    }

    @Nullable
    public String getPaymentChannel() {
        return trackMap.get(PAYMENT_CHANNEL_KEY);
    }

    @Nullable
    public String getResourceId() {
        return trackMap.get(RESOURCE_ID_KEY);
    }

    @Nullable
    public String getResourceLocation() {
        return trackMap.get(RESOURCE_LOCATION_KEY);
    }

    @Nullable
    public String getResourceTitle() {
        return trackMap.get(RESOURCE_TITLE_KEY);
    }

    /**
     * Falls back to "其他" when source is null or empty, matching getFrom.
     */
    public String getSource() {
        return !TextUtils.isEmpty(trackMap.get(SOURCE_KEY)) ? trackMap.get(SOURCE_KEY) : "其他";
    }

    @Nullable
    public String getSourceLocation() {
        return trackMap.get(SOURCE_LOCATION_KEY);
    }

    @Nullable
    public String getSourceTemplateId() {
        return trackMap.get(SOURCE_TEMPLATE_ID_KEY);
    }

    @Nullable
    public String getTemplateId() {
        return trackMap.get(TEMPLATE_ID_KEY);
    }

    @Nullable
    public String getToolName() {
        return trackMap.get(TOOL_NAME_KEY);
    }

    @Nullable
    public String getToolType() {
        return trackMap.get(TOOL_TYPE_KEY);
    }

    @Nullable
    public String getWorkId() {
        return trackMap.get(WORK_ID_KEY);
    }

    /**
     * Returns "0" when is_matting is null or empty; setMatting stores whatever string it is given.
     */
    public String isMatting() {
        return !TextUtils.isEmpty(trackMap.get(IS_MATTING_KEY)) ? trackMap.get(IS_MATTING_KEY) : "0";
    }

    /**
     * Copies one editing flow's context into the map. source and editorType overwrite only when
     * StringUtils.isNotEmpty accepts them, otherwise the earlier value stays; sourceLocation,
     * sourceId and workId overwrite even when null. For example sourceId "t1" sets template_id,
     * material_id and source_template_id all to "t1", and materialIds [m1] is written as ["m1"]
     * under both material_ids and content_ids.
     */
    public void recordInfo(String source, String editorType, String sourceLocation, ArrayList<String> materialIds, String sourceId, String workId) {
        if (StringUtils.isNotEmpty(source)) {
            setSource(source);
        }
        if (StringUtils.isNotEmpty(editorType)) {
            setEditorType(editorType);
        }
        setSourceLocation(sourceLocation);
        // A null or empty list leaves both list keys with their previous values.
        setMaterialIds(materialIds);
        setContentIds(materialIds);
        setTemplateId(sourceId);
        setMaterialId(sourceId);
        setSourceTemplateId(sourceId);
        setWorkId(workId);
    }

    /**
     * Overwrites both values even with null; a null from later reads as "其他" through getFrom.
     */
    public void recordMatting(String editorType, String fromType) {
        setEditorType(editorType);
        setFrom(fromType);
    }

    /**
     * Writes under any key, so a caller can replace a named field without the encoding its own
     * setter applies.
     */
    public void setAny(String key, String value) {
        trackMap.put(key, value);
    }

    /**
     * Encodes the list as JSON array text, e.g. x and y become ["x","y"]; null or empty input is
     * ignored rather than clearing the key.
     */
    public void setContentIds(ArrayList<String> contentIds) {
        if(contentIds != null && !contentIds.isEmpty()){
            JSONArray jsonArray = new JSONArray();
            for (String contentId : contentIds) {
                jsonArray.put(contentId);
            }
            trackMap.put(CONTENT_IDS_KEY, jsonArray.toString());
        }
    }

    /**
     * Stores the array's JSON text; unlike the list overload, an empty array is stored as "[]",
     * which getContentIdList then reads as null.
     */
    public void setContentIds(JSONArray contentIds) {
        if (contentIds != null) {
            trackMap.put(CONTENT_IDS_KEY, contentIds.toString());
        }
    }

    public void setDynamicAuthor(String dynamicAuthor) {
        trackMap.put(DYNAMIC_AUTHOR_KEY, dynamicAuthor);
    }

    public void setDynamicId(String dynamicId) {
        trackMap.put(DYNAMIC_ID_KEY, dynamicId);
    }

    public void setEditorType(String editorType) {
        trackMap.put(EDITOR_TYPE_KEY, editorType);
    }

    public void setEnterChannel(String enterChannel) {
        trackMap.put(ENTER_CHANNEL_KEY, enterChannel);
    }

    public void setFrom(String from) {
        trackMap.put(FROM_KEY, from);
    }

    public void setIsBatch(String isBatch) {
        trackMap.put(IS_BATCH_KEY, isBatch);
    }

    public void setIsPayTool(String isPayTool) {
        trackMap.put(IS_PAY_TOOL_KEY, isPayTool);
    }

    public void setMaterialId(String materialId) {
        trackMap.put(MATERIAL_ID_KEY, materialId);
    }

    /**
     * Same encoding as the list form of setContentIds; null or empty input keeps the previous
     * material_ids value.
     */
    public void setMaterialIds(ArrayList<String> materialIds) {
        if(materialIds != null && !materialIds.isEmpty()){
            JSONArray jsonArray = new JSONArray();
            for (String materialId : materialIds) {
                jsonArray.put(materialId);
            }
            trackMap.put(MATERIAL_IDS_KEY, jsonArray.toString());
        }
    }

    public void setMatting(String matting) {
        trackMap.put(IS_MATTING_KEY, matting);
    }

    public void setOrderType(String orderType) {
        trackMap.put(ORDER_TYPE_KEY, orderType);
    }

    public void setPaymentChannel(String paymentChannel) {
        trackMap.put(PAYMENT_CHANNEL_KEY, paymentChannel);
    }

    public void setResourceId(String resourceId) {
        trackMap.put(RESOURCE_ID_KEY, resourceId);
    }

    public void setResourceLocation(String resourceLocation) {
        trackMap.put(RESOURCE_LOCATION_KEY, resourceLocation);
    }

    public void setResourceTitle(String resourceTitle) {
        trackMap.put(RESOURCE_TITLE_KEY, resourceTitle);
    }

    public void setSource(String source) {
        trackMap.put(SOURCE_KEY, source);
    }

    public void setSourceLocation(String sourceLocation) {
        trackMap.put(SOURCE_LOCATION_KEY, sourceLocation);
    }

    public void setSourceTemplateId(String sourceTemplateId) {
        trackMap.put(SOURCE_TEMPLATE_ID_KEY, sourceTemplateId);
    }

    public void setTemplateId(String templateId) {
        trackMap.put(TEMPLATE_ID_KEY, templateId);
    }

    public void setToolName(String toolName) {
        trackMap.put(TOOL_NAME_KEY, toolName);
    }

    public void setToolType(String toolType) {
        trackMap.put(TOOL_TYPE_KEY, toolType);
    }

    public void setWorkId(String workId) {
        trackMap.put(WORK_ID_KEY, workId);
    }

    /**
     * Holder whose static initializer creates the instance the first time getInstance reads it.
     */
    static final class InstanceHolder {
        static final WindSharedInfoManager INSTANCE = new WindSharedInfoManager();
    }

}
