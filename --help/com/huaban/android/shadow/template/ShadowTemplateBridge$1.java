package com.huaban.android.shadow.template;

public class ShadowTemplateBridge$1 {
	public static String value = "TemplateBridge";
}
