package com.ixsatix.module.common.debug;

import android.content.Context;

import prefs.Preferences2;

/**
 * Debug switches stored through Preferences2. The key strings are the stored names, so renaming
 * one loses the saved value.
 */
public class DebugSharePreference {
    /**
     * The stored key differs from the constant's name. Only the string value matters for reading
     * saved data.
     */
    public static final String PROJECT_ENV_KEY = "X_PROJECT_ENV_KEY";//当前module使用的接口环境


    public static final String USED_WEB_CONTAINER_OPEN_EDITOR = "used_web_container_open_editor";// 是否使用web容器打开编辑器
    public static final String ITEM_RESOURCE_ID_SHOW_ENABLE = "item_resource_id_show";//列表项目是否显示id
    public static final String LEAK_CANARY_ENABLE = "leak_analytics";//是否启动内存泄漏检测
    public static final String LAUNCH_ANALYTICS = "launch_analytics";//是否启动APP启动统计
    /**
     * The stored key is spelled "STATISTICE". Keep it as it stands or existing values will not be
     * read.
     */
    public static final String IS_OPEN_UMENG_STATS_TOAST = "IS_OPEN_UMENG_STATISTICE_TOAST";//统计的toast


    //API跟服务入口
    public static final String IS_OPEN_API_DEBUG = "IS_OPEN_API_DEBUG";
    //AI调试入口
    public static final String IS_OPEN_AI_METRIC_DEBUG = "IS_OPEN_AI_METRIC_DEBUG";
    //js
    public static final String IS_OPEN_ONLINE_DEBUG_JS_BUNDLE = "IS_OPEN_ONLINE_DEBUG_JS_BUNDLE";
    //React & RN
    public static final String IS_OPEN_REACT_DEBUG = "IS_OPEN_REACT_DEBUG";
    //Log post
    public static final String IS_OPEN_LOG_POST_DEBUG = "IS_OPEN_LOG_POST_DEBUG";
    public static final String IS_OPEN_NEW_HOME = "open_new_home";
    public static final String FLUTTER_PROXY_ENABLE = "flutter_proxy_enable";//flutter 代理参数
    public static final String FLUTTER_PROXY_IP = "flutter_proxy_ip";//flutter 代理 ip
    public static final String USE_DEBUG_OPEN_WEB_EDITOR =
            "use_debug_open_web_editor";//是否使用webview打开编辑器
    public static final String INPUT_MODE_ADJUST_NOTHING =
            "input_mode_adjust_nothing";//input输入模式是否采用adjust nothing模式

    /**
     * Holder idiom: the instance is created on first call, and class initialization makes that
     * thread-safe. The object keeps no state of its own.
     */
    public static DebugSharePreference getInstance() {
        return DebugSharePreference.SingletonHolder.instance;
    }

    public boolean isLeakCanaryEnable(Context context) {
        // Defaults to true, so leak detection stays on until it is switched off.
        return Preferences2.getBoolean(context, LEAK_CANARY_ENABLE, true);
    }

    public boolean isLaunchAnalyticsEnable(Context context) {
        // No default is passed here, so an unset key yields whatever PreferenceUtils returns by
        // default.
        return Preferences2.getBoolean(context, LAUNCH_ANALYTICS);
    }

    public void setLaunchAnalyticsEnable(Context context, boolean enable) {
        Preferences2.putBoolean(context, LAUNCH_ANALYTICS, enable);
    }

    public void setLeakCanaryEnable(Context context, boolean enable) {
        Preferences2.putBoolean(context, LEAK_CANARY_ENABLE, enable);
    }

    public boolean isItemResourceShowEnable(Context context) {
        return Preferences2.getBoolean(context, ITEM_RESOURCE_ID_SHOW_ENABLE, false);
    }

    public void setItemResourceShowEnable(Context context, boolean enable) {
        Preferences2.putBoolean(context, ITEM_RESOURCE_ID_SHOW_ENABLE, enable);
    }

    public void setIsOpenUmengStatsToast(Context context, boolean enable) {
        Preferences2.putBoolean(context, IS_OPEN_UMENG_STATS_TOAST, enable);
    }

    public boolean isOpenUmengStatsToast(Context context) {
        return Preferences2.getBoolean(context, IS_OPEN_UMENG_STATS_TOAST);
    }

    public void setUsedWebContainerOpenEditor(Context context, boolean enable) {
        Preferences2.putBoolean(context, USED_WEB_CONTAINER_OPEN_EDITOR, enable);
    }

    public boolean isUsedWebContainerOpenEditor(Context context) {
        return Preferences2.getBoolean(context, USED_WEB_CONTAINER_OPEN_EDITOR, false);
    }

    public boolean isFlutterProxyEnable(Context context) {
        return Preferences2.getBoolean(context, FLUTTER_PROXY_ENABLE);
    }

    public void setFlutterProxyEnable(Context context, boolean enable) {
        Preferences2.putBoolean(context, FLUTTER_PROXY_ENABLE, enable);
    }

    public String getIp(Context context) {
        // Returns an empty string when no proxy ip has been saved.
        return Preferences2.getString(context, FLUTTER_PROXY_IP, "");
    }

    public void setIp(Context context, String ip) {
        Preferences2.putString(context, FLUTTER_PROXY_IP, ip);
    }

    /**
     * 是否启用新首页
     */
    public boolean getIsOpenNewHome(Context context) {
        // No default is passed, so the value for an unset key comes from Preferences2.
        return Preferences2.getBoolean(context, IS_OPEN_NEW_HOME);
    }

    /**
     * 设置是否启用新首页
     */
    public void setIsOpenNewHome(Context context, boolean isOpenNewHome) {
        Preferences2.putBoolean(context, IS_OPEN_NEW_HOME, isOpenNewHome);
    }

    public boolean isUseDebugOpenWebEditor(Context context){
        // Defaults to false when never set.
        return  Preferences2.getBoolean(context, USE_DEBUG_OPEN_WEB_EDITOR, false);
    }

    public void setUseDebugOpenWebEditor(Context context, boolean useWebEditor){
        Preferences2.putBoolean(context,USE_DEBUG_OPEN_WEB_EDITOR,useWebEditor);
    }

    public boolean isUsedInputModeAdjustNothing(Context context){
        // Defaults to true, unlike the web editor switches, which default to false.
        return  Preferences2.getBoolean(context, INPUT_MODE_ADJUST_NOTHING, true);
    }

    public void setUsedInputModeAdjustNothing(Context context, boolean usedAdjustNothing){
        Preferences2.putBoolean(context,INPUT_MODE_ADJUST_NOTHING,usedAdjustNothing);
    }

    public String getXProjectEnv(Context context) {
        // No default is passed, so a missing key yields whatever PreferenceUtils returns for
        // strings.
        return Preferences2.getString(context, PROJECT_ENV_KEY);
    }

    public void setXProjectEnv(Context context, String env) {
        Preferences2.putString(context, PROJECT_ENV_KEY, env);
    }

    //API & SERVICE DEBUG
    public boolean isOpenApiDebug(Context context) {
        // The debug entry switches below pass no default, so unset values come from
        // Preferences2.
        return Preferences2.getBoolean(context, IS_OPEN_API_DEBUG);
    }
    public void setIsOpenApiDebug(Context context, boolean isOpenApiDebug) {
        Preferences2.putBoolean(context, IS_OPEN_API_DEBUG, isOpenApiDebug);
    }

    //AI DEBUG
    public boolean isOpenAIMetricDebug(Context context){
        return Preferences2.getBoolean(context, IS_OPEN_AI_METRIC_DEBUG);
    }
    public void setIsOpenAIMetricDebug(Context context, boolean temp) {
        Preferences2.putBoolean(context, IS_OPEN_AI_METRIC_DEBUG, temp);
    }

    //JS
    public void setIsOpenOnlineDebugJsBundle(Context context, boolean isOpenOnlineDebugJsBundle) {
        Preferences2.putBoolean(context, IS_OPEN_ONLINE_DEBUG_JS_BUNDLE, isOpenOnlineDebugJsBundle);
    }

    public boolean isOpenOnlineDebugJsBundle(Context context){
        return Preferences2.getBoolean(context, IS_OPEN_ONLINE_DEBUG_JS_BUNDLE);
    }

    //React & RN
    public void setIsOpenReactDebug(Context context, boolean isOpenReactDebug) {
        Preferences2.putBoolean(context, IS_OPEN_REACT_DEBUG, isOpenReactDebug);
    }

    public boolean isOpenReactDebug(Context context){
        return Preferences2.getBoolean(context, IS_OPEN_REACT_DEBUG);
    }

    //Log Post
    public void setIsOpenLogPost(Context context, boolean isOpenLogPost) {
        Preferences2.putBoolean(context, IS_OPEN_LOG_POST_DEBUG, isOpenLogPost);
    }

    public boolean isOpenLogPost(Context context){
        return Preferences2.getBoolean(context, IS_OPEN_LOG_POST_DEBUG);
    }

    static final class SingletonHolder {
        static final DebugSharePreference instance = new DebugSharePreference();
    }
}
