package com.ixsatix.module.ttxs.collage.shadow;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼图
 */
@ShadowInterface("CollageEditor")
@Keep
public interface CollageEditor {
    /**
     * NAME and URL are fixed strings; anything that looks the editor up by them must use exactly
     * these values.
     */
    String NAME = "collage";
    String URL = "/collage_editor";

    // params
    String KEY_CALLBACK_ID = "callbackId";
    /**
     * The key actually sent is "data", not the constant's name, so readers of the params must look
     * up "data".
     */
    String KEY_RESOTRE_DATA = "data";
    String KEY_TEMPLET_ID = "templet_id";
    String KEY_WORK_ID = "work_id";
    String KEY_TYPE = "type";
    String KEY_PATH = "path";
    String KEY_OPENED_TYPE = "opened_type";
    String KEY_HIDE_STATUS_BAR = "hide_status_bar";

    // response
    String KEY_CODE = "code";
    String KEY_RESULT = "result";

    // 广播
    String EVENT_CONFIRM = "confirm";
    String EVENT_CANCEL = "cancel";
    String EVENT_UPDATE = "update";

    interface OnInterceptCallback {
        void onInterceptCallback();
    }
    /****************************************************
     ******************* 编辑器模式 ************************
     ****************************************************/

    default void openCollageEditor(Activity activity, long workId, long templateId, OnInterceptCallback interceptCallback) {
        // By default this does nothing and never calls interceptCallback, so a caller waiting on
        // it gets no signal unless an implementation overrides it.
        return;
    }

    /**
     * Same no-op default as the overload above; openedType is ignored unless overridden.
     */
    default void openCollageEditor(Activity activity, long workId, long templateId, int openedType, OnInterceptCallback interceptCallback) {
        return;
    }

    /**
     * No-op by default; an unsupported or unhandled link is silently dropped.
     */
    default void openCollageEditor(@NonNull String link) {
        return;
    }


    /**
     * Only onSuccess and onFailure must be implemented; onCancel and resetWorkId default to doing
     * nothing. onFailure may receive a null Throwable.
     */
    interface AsyncListener<T> {

        /**
         * 请求结果
         *
         * @param result 请求结果
         */
        void onSuccess(T result);

        /**
         * 请求失败
         *
         * @param tr {@link Throwable}
         */
        void onFailure(@Nullable Throwable tr);

        /**
         * 请求取消
         */
        default void onCancel() {}

        /**
         * 重置作品 id
         */
        default void resetWorkId() {}
    }
    /**
     * Default returns a fresh empty list, never null, so callers can iterate without a null check.
     */
    @NonNull
    default List<Map<String, Object>> getMaterials(@NonNull String path) {
        return new ArrayList<>();
    }
    default void cacheMaterials(@NonNull List<Map<String,Object>> materials, @NonNull String path) {
    }
    default void saveRestoreData(@Nullable String restoreData) {
    }
    default void clearRestoreData() {
    }
    default void markNormalExitForRestoreData() {
    }
    /**
     * Like the other listener methods below, the default never calls the listener, so a caller
     * waiting on a result waits forever unless this is overridden.
     */
    default void loadContent(Activity activity, long wordId, long templateId, AsyncListener<String> listener){
    }
    default void registerFonts(List<String> fonts, AsyncListener<String> listener){
    }
    default void compressResouces(Activity activity, List<String> paths, AsyncListener<Map<String, Object>> listener){
    }
    default void loadTextFile(String path, AsyncListener<String> listener){
    }
    default void downloadFont(String fontId, AsyncListener<Boolean> listener){
    }
    default void fontInfoList(AsyncListener<String> listener){
    }
    default void fontDownloaded(String fontId, AsyncListener<Boolean> listener){
    }
    default void fontInfo(String fontId, AsyncListener<String> listener){
    }
    default void fontImageCachePath(String fileType, AsyncListener<String> listener){
    }
    default void onReplaceResult(String oldImageUrl, String newImageUrl){
    }
    /**
     * Both icon checks default to false, so the icons stay hidden unless an implementation says
     * otherwise.
     */
    default boolean isShowMattingVipIco(){
    	return false;
    }
    default boolean isShowFreeIco(){
    	return false;
    }
    default void save(Activity activity, @NonNull String jsonConfig, long workId, @Nullable String coverPath, HashMap<String, Object> extra){
    }
    default void saveWorkRecord(Map<String, Object> workRecord, AsyncListener<Long> listener){
    }
    default void openPreview(Activity activity, @NonNull String imagePath){
    }
    default void openReplace(Activity activity){
    }
    default void hasMaterialCache(@NonNull Map<Integer, Long> materialMap, AsyncListener<Map<Integer, Boolean>> listener){
    }
    default void openFontPanel(Activity activity, String select) {
    }
    default void closeTemplatePhotoFragment(Activity activity){
    }
}
