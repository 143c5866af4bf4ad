package com.huaban.android.kit;

import android.content.Context;

import com.huaban.android.widget.HuaBanToast;

public class VerifyHelper {
/**
 * Returns true only when all three are non-empty; otherwise it shows a toast and returns false.
 * Null arguments throw.
 */
public static boolean verifydata(Context ctx,String nickname, String email,
		String password) {
	boolean flag=false;
	if(nickname.equals("")||email.equals("")||password.equals("")){
		HuaBanToast.showQuickToast(ctx, "用户名密码不能为空");
		
	}else{
		flag=true;
	}
	return flag;
}
/**
 * Same rule as verifydata, applied to username and password only.
 */
public static boolean verifyString(Context ctx,String username, String password) {
	boolean flag=false;
	if(username.equals("")||password.equals("")){
		HuaBanToast.showQuickToast(ctx, "用户名密码不能为空");
		
	}else{
		flag=true;
	}
	return flag;
}
}
