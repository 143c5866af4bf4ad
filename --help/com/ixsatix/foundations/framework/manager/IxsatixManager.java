package com.ixsatix.foundations.framework.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.activity.TopActivityManager;
import app.common.toast.ToastUtils;
import app.network.HttpResponseTransformers;
import app.thread.MainThread;

import com.ixsatix.foundations.framework.config.EnvironmentManager;
import com.ixsatix.foundations.framework.http.HttpResult;
import com.ixsatix.foundations.framework.http.adapter.rxjava2.DisposeResponseSubscriber;
import com.ixsatix.foundations.sdk.core.BrandUtils;
import com.ixsatix.foundations.sdk.http.IxsatixManualHttp;
import com.ixsatix.foundations.sdk.http.HttpHelper;
import com.ixsatix.foundations.sdk.http.ProgressCallback;
import com.ixsatix.foundations.sdk.http.ProgressResponseBody;
import retrofit2.Response;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import io.reactivex.ObservableTransformer;

/**
 * 网络请求接口
 */
public class IxsatixManager {

    /**
     * 注册进度 callback
     *
     * @param callback callback
     */
    protected void register(ProgressCallback callback) {
        // The list is static and shared by every manager, so each register needs a matching
        // unregister. Otherwise the callback stays referenced.
        ProgressResponseBody.PROGRESS_CALLBACK_LIST.add(callback);
    }

    /**
     * 解注册进度 callback
     *
     * @param callback callback
     */
    protected void unregister(ProgressCallback callback) {
        ProgressResponseBody.PROGRESS_CALLBACK_LIST.remove(callback);
    }

    /**
     * Delegates to the user bridge.
     */
    public boolean isOrg() {
        return ShadowManager.getUserBridge().isOrg();
    }

    /**
     * 获取自定义的OkHttpClient对象
     *
     * @return {@link OkHttpClient}
     */
    public OkHttpClient getOkHttpClient() {
        return HttpHelper.getInstance().getOkHttpClient();
    }

    /**
     * 获取可以手动请求的{@link IxsatixManualHttp}对象
     *
     * @return {@link IxsatixManualHttp}
     */
    public IxsatixManualHttp manual() {
        return HttpHelper.getInstance().manual();
    }

    /**
     * 根据请求地址创建请求接口
     *
     * @param baseUrl      请求地址
     * @param requestClass 请求接口
     * @param <T>          响应内容类型
     * @return {@link T}
     */
    public <T> T request(String baseUrl, Class<T> requestClass) {
        // 用户未同意隐私政策前禁止访问网络
        if(!BrandUtils.hasAgreedPrivacy() && !EnvironmentManager.getInstance().isPrivacyCheckDisabled()){
            // The check can only be bypassed through the environment switch. Otherwise, any
            // request made before privacy consent fails loudly in three ways: a log, a toast, and
            // a dialog.
            Log.e("IxsatixManager", "请不要在用户未同意隐私政策前访问网络，会导致违规无法上架应用市场的，具体改进参考：注解案例：@InitComponent(initTiming = InitTiming.onAgreeProtocolState)，当initTiming是onAgreeProtocolState的时候，初始化会在用户同意隐私政策后");
            // The dialog is posted 2 seconds later on the main thread, so it still shows after the
            // throw below unwinds the caller.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = TopActivityManager.instance.getTopActivity();
                    // A finishing or destroyed activity cannot host a dialog, so none is shown
                    // then.
                    if(activity!=null&&!activity.isFinishing()&&!activity.isDestroyed()){
                        // The dialog is not cancelable, so the message stays on screen.
                        AlertDialog builder = new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setMessage("请不要在用户未同意隐私政策前访问网络，会导致违规无法上架应用市场的，具体改进参考：注解案例：@InitComponent(initTiming = InitTiming.onAgreeProtocolState)，当initTiming是onAgreeProtocolState的时候，初始化会在用户同意隐私政策后")
                                .create();
                        builder.show();
                    }
                }
            },2000L);
            ToastUtils.showText("请不要在用户未同意隐私政策前访问网络，会导致违规无法上架应用市场！！！！");
            // The throw ensures no service is created, so no request can be issued before consent.
            throw  new RuntimeException("请不要在用户未同意隐私政策前访问网络，会导致违规无法上架应用市场的，具体改进参考：注解案例：@InitComponent(initTiming = InitTiming.onAgreeProtocolState)，当initTiming是onAgreeProtocolState的时候，初始化会在用户同意隐私政策后");
        }
        // The Retrofit instance comes from HttpHelper per baseUrl, and a service is created from
        // it for requestClass.
        return HttpHelper.getInstance()
                .getRetrofit(baseUrl)
                .create(requestClass);
    }

    /**
     * 转换为响应体数据
     *
     * @param upstream upstream
     * @param <T>      upstream泛型
     * @return {@link Observable}
     */
    public <T> Observable<T> compose(Observable<Response<T>> upstream) {
        return HttpResponseTransformers.applyBodyTransform(upstream);
    }

    /**
     * 转换为 {@link HttpResult}
     *
     * @param upstream upstream
     * @param <T>      upstream泛型
     * @return {@link Observable}
     */
    public <T> Observable<HttpResult<T>> composeHttpResult(Observable<Response<T>> upstream) {
        return HttpResponseTransformers.applyDataTransform(upstream);
    }

    /**
     * 转换为响应体数据并订阅，订阅随 owner 的生命周期自动解除
     *
     * @param upstream   upstream
     * @param owner      订阅所绑定的页面
     * @param subscriber observer
     * @param <T>        upstream泛型
     */
    public <T> void composeLifecycle(Observable<Response<T>> upstream,
                                     FragmentActivity owner, DisposeResponseSubscriber<T> subscriber) {
        // The subscription is disposed automatically when owner is destroyed.
        HttpResponseTransformers.applyBodyTransform(upstream)
                .as(HttpResponseTransformers.autoDisposeOnDestroy(owner))
                .subscribe(subscriber);
    }

    /**
     * 转换后仍返回 Response
     *
     * @param upstream upstream
     * @param <T>      upstream泛型
     * @return {@link Observable}
     */
    public <T> Observable<Response<T>> composeResponse(Observable<Response<T>> upstream) {
        return HttpResponseTransformers.applyResponseTransform(upstream);
    }

    /**
     * 转换为响应体数据并订阅
     *
     * @param upstream   upstream
     * @param subscriber subscriber
     * @param <T>        upstream泛型
     */
    public <T> void composeSubscriber(Observable<Response<T>> upstream, DisposeResponseSubscriber<T> subscriber) {
        // Unlike composeLifecycle, nothing here disposes the subscription.
        HttpResponseTransformers.applyBodyTransform(upstream)
                .subscribe(subscriber);
    }

    /**
     * 线程调度转换器
     *
     * @param <T> 返回的泛型
     * @return {@link ObservableTransformer}
     */
    public <T> ObservableTransformer gdioScheduler() {
        return HttpResponseTransformers.ioToMainScheduler();
    }

    /**
     * 统一处理响应的转换器
     *
     * @param <T> 返回的泛型
     * @return {@link ObservableTransformer}
     */
    public <T> ObservableTransformer handleResponseNormal() {
        return HttpResponseTransformers.extractBodyTransformer();
    }
}
