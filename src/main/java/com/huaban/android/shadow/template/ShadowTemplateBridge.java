package com.huaban.android.shadow.template;

import android.content.Context;

import androidx.annotation.Keep;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import java.util.Map;

/**
 * 中文总结：模板/专题相关 Bridge 接口（预览、专题页等）。
 */
@Keep
@ShadowInterface(value = "TemplateBridge")
public interface ShadowTemplateBridge {

    public static String value = "TemplateBridge";

    /**
     * open preview page of specific template
     * @param context current context
     * @param params preview parameters
     */
    void openPreviewPage(Context context, java.util.Map<String, Object> params);

    /**
     * open page which contains all special subjects
     * @param context current context
     */
    void openAllSpecialSubjectPage(Context context);
}
