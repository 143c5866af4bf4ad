/*
 * Wraps the account endpoints of UmsApiManager: each public method builds one request, subscribes
 * to it at once with a DisposeResponseSubscriber, and relays the outcome to a ResultCallback.
 * Every failure passes the ApiException's code and message through notifyFailure. Success passes
 * the response message, its result value or the whole binding bean. A null callback is allowed
 * everywhere and simply drops the outcome. Nothing is returned to the caller, so results arrive
 * only through the callback.
 */
package com.ixsatix.ums.manager;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.http.adapter.rxjava2.DisposeResponseSubscriber;
import com.ixsatix.ums.callback.ResultCallback;
import com.ixsatix.ums.bean.UmsBindingInfoBean;
import com.ixsatix.ums.bean.UmsSuccessBean;
import com.ixsatix.ums.http.UmsApiManager;

public class UmsAccountActionManager {

    /**
     * Shared failure path for every request below; it skips the call when callback is null, so
     * callers may pass no callback.
     */
    private static void notifyFailure(int code, String msg, ResultCallback callback) {
        if (callback != null) {
            callback.onCallbackFailure(code, msg);
        }
    }

    /**
     * 邮箱绑定已有的账号
     *
     * @param email      邮箱
     * @param verifyCode 邮箱验证码
     * @param code       临时凭证
     * @param extra      自定义参数
     * @param type       邮箱登录类型
     */
    public static void bindEmail2Account(String email, String verifyCode, @Nullable String code, @Nullable String extra, int type, final ResultCallback<String> callback) {
        // Success hands the callback UmsSuccessBean's message string; code and extra may be null
        // and are passed to the API as they are.
        UmsApiManager.getApiInstance().bindEmail2Account(email, verifyCode, code, extra, type).subscribe(new DisposeResponseSubscriber<UmsSuccessBean>() {
            @Override
            public void onFailure(ApiException e) {
                notifyFailure(e.getCode(), e.getMsg(), callback);
            }

            @Override
            public void onSuccess(UmsSuccessBean umsSuccessBean) {
                // Without this guard a null callback would throw a NullPointerException inside the
                // subscriber.
                if (callback != null) {
                    callback.onCallbackSuccess(umsSuccessBean.getMessage());
                }
            }
        });
    }

    /**
     * 绑定手机号到当前登录的账户
     *
     * @param userId     用户id
     * @param mobile     绑定的手机号
     * @param areaCode   手机号区号
     * @param verifyCode 验证码
     * @param type       绑定方式
     * @param code       临时凭证
     */
    public static void bindMobile2Account(String userId, String mobile, String areaCode, String verifyCode, int type, String code, final ResultCallback<String> callback) {
        // Uses the same routing as bindEmail2Account: the message string on success, and the code
        // and message from the ApiException on failure.
        UmsApiManager.getApiInstance().bindMobile2Account(userId, mobile, areaCode, verifyCode, type, code).subscribe(new DisposeResponseSubscriber<UmsSuccessBean>() {
            @Override
            public void onFailure(ApiException e) {
                notifyFailure(e.getCode(), e.getMsg(), callback);
            }

            @Override
            public void onSuccess(UmsSuccessBean umsSuccessBean) {
                if (callback != null) {
                    callback.onCallbackSuccess(umsSuccessBean.getMessage());
                }
            }
        });
    }

    /**
     * 修改账号密码
     *
     * @param userId     用户id
     * @param oldPwd     旧密码
     * @param newPwd     新密码
     * @param verifyCode 验证码
     */
    public static void changeAccountPwd(String userId, String oldPwd, String newPwd, String verifyCode, final ResultCallback<String> callback) {
        // The old and new passwords and the verify code go to the API unchanged, with no local
        // checks made before sending.
        UmsApiManager.getApiInstance().changeAccountPwd(userId, oldPwd, newPwd, verifyCode).subscribe(new DisposeResponseSubscriber<UmsSuccessBean>() {
            @Override
            public void onFailure(ApiException e) {
                notifyFailure(e.getCode(), e.getMsg(), callback);
            }

            @Override
            public void onSuccess(UmsSuccessBean umsSuccessBean) {
                if (callback != null) {
                    callback.onCallbackSuccess(umsSuccessBean.getMessage());
                }
            }
        });
    }


    /**
     * 获取绑定信息
     *
     * @param userId 用户id
     */
    public static void getBindingInfo(String userId, final ResultCallback<UmsBindingInfoBean> callback) {
        // Unlike the other requests, success delivers the whole UmsBindingInfoBean rather than a
        // message string.
        UmsApiManager.getApiInstance().getBindingInfo(userId).subscribe(new DisposeResponseSubscriber<UmsBindingInfoBean>() {

            @Override
            public void onFailure(ApiException e) {
                notifyFailure(e.getCode(), e.getMsg(), callback);
            }

            @Override
            public void onSuccess(UmsBindingInfoBean umsBindingInfoBean) {
                if (callback != null) {
                    callback.onCallbackSuccess(umsBindingInfoBean);
                }
            }
        });
    }

    /**
     * 查询邮箱状态
     *
     * @param email             邮箱
     * @param operatingScenario 操作场景
     */
    public static void getEmailStatus(String email, String operatingScenario, final ResultCallback<Integer> callback) {
        // The status comes from UmsSuccessBean's result, not its message, and is delivered to an
        // Integer callback.
        UmsApiManager.getApiInstance().getEmailStatus(email, operatingScenario).subscribe(new DisposeResponseSubscriber<UmsSuccessBean>() {
            @Override
            public void onFailure(ApiException e) {
                notifyFailure(e.getCode(), e.getMsg(), callback);
            }

            @Override
            public void onSuccess(UmsSuccessBean umsSuccessBean) {
                if (callback != null) {
                    callback.onCallbackSuccess(umsSuccessBean.getResult());
                }
            }
        });
    }


    /**
     * 查询手机状态
     *
     * @param mobile            手机号
     * @param areaCode          手机号区号
     * @param operatingScenario 操作场景
     */
    public static void getMobileStatus(String mobile, String areaCode, String operatingScenario, final ResultCallback<Integer> callback) {
        // Same response handling as getEmailStatus, with the area code sent alongside the mobile
        // number.
        UmsApiManager.getApiInstance().getMobileStatus(mobile, areaCode, operatingScenario).subscribe(new DisposeResponseSubscriber<UmsSuccessBean>() {
            @Override
            public void onFailure(ApiException e) {
                notifyFailure(e.getCode(), e.getMsg(), callback);
            }

            @Override
            public void onSuccess(UmsSuccessBean umsSuccessBean) {
                if (callback != null) {
                    callback.onCallbackSuccess(umsSuccessBean.getResult());
                }
            }
        });
    }


}
