package com.huaban.android.shadow.template;

import android.content.Context;

import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;

import java.util.Map;

/**
 * 中文总结：ShadowTemplateBridge 的默认实现（空实现/占位）。
 */
@ShadowImplementation("TemplateBridge")
public class TemplateBridgeImpl implements ShadowTemplateBridge {

    /**
     * Both methods do nothing, so calls routed to this implementation open no page.
     */
    @Override
    public void openAllSpecialSubjectPage(Context context) {
        // 空实现占位
    }

    @Override
    public void openPreviewPage(Context context, Map<String, Object> params) {
        // 空实现占位
    }
}
