package com.huaban.android;

import android.content.Context;

import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;

public class AppException extends Exception {

    private static final long serialVersionUID = 1L;

    public static void showAPIException(Context ctx, String msg){
    	HuaBanToast.showQuickToast(ctx, msg);
    }
    
    /**
     * A null exception is ignored. Only code 1 shows a toast (a network error, asking the user to
     * check and retry), and every other code shows nothing.
     */
    public static void showAPIException(Context ctx, APIException e) {
    	if(e == null) return ;
    	switch (e.getCode()) {
    	case 1:
    		HuaBanToast.showQuickToast(ctx, "网络异常,请检查后重试 ");
    		break;
    	default:
    		break;
    	}
    }
}
