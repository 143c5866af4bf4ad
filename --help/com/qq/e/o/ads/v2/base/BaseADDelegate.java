package com.qq.e.o.ads.v2.base;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.o.Config;
import com.qq.e.o.net.AdRequestSender;
import com.qq.e.o.net.message.AdLogRequest;
import com.qq.e.o.net.message.AdLogResponse;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

/**
 * Reports ad lifecycle events. Each public method sends one log request with act 1 for request, 2
 * for show, 3 for click and 4 for error.
 */
public abstract class BaseADDelegate {
    private AdLogRequest buildReport(Context context, int adType, int posType, String orderId, String error) {

        AdLogRequest report = new AdLogRequest();
        // If reading the Build fields throws, empty values and a bare "android" version are sent
        // instead.
        try {
            report.setHm(android.os.Build.PRODUCT);
            report.setHt(android.os.Build.MODEL);
            report.setOv("android_" + android.os.Build.VERSION.RELEASE);
        } catch (Exception e) {
            report.setHm("");
            report.setHt("");
            report.setOv("android");
        }

        report.setCh(Utils.getString(context, "YV92X2No"));
        report.setEi(TInfoUtil.getPhoneImei(context));
        report.setSi(TInfoUtil.getIMSI(context));
        report.setNt(TInfoUtil.getNetworkType(context));
        String pkgName = Utils.getString(context, "YV92X2FwcF9wa2c=");
        // An empty package value falls back to the app's own package name.
        report.setPkg(TextUtils.isEmpty(pkgName) ? context.getPackageName() : pkgName);
        report.setApv(TInfoUtil.getPackageVersionCode(context) + "");
        // The SDK version is a fixed string, not read from the build.
        report.setSvm("10.3.1");
        report.setAds(posType);
        report.setSdt(adType);
        report.setCid(Utils.getString(context, "YV92X2Nw"));
        report.setOid(orderId);
        // errc is set only for error reports. Other events leave it unset.
        if (error != null) {
            report.setErrc(error);
        }
        return report;
    }

    public void adReq(Context context, int adType, int posType, String orderId) {
        // In novel mode the position type is always reported as 8, matching the aps value that
        // BaseAD.requestAd sends.
        if (Config.IS_NOVEL) {
            posType = 8;
        }
        ILog.i("ad request adType : " + adType + " | posType : " + posType + " | orderId : " + orderId);
        AdLogRequest request = buildReport(context, adType, posType, orderId, null);
        request.setAct(1);
        AdRequestSender.sendAdLogReq(request, AdLogResponse.class, null);
    }

    public void adShow(Context context, int adType, int posType, String orderId) {
        if (Config.IS_NOVEL) {
            posType = 8;
        }
        ILog.i("ad show adType : " + adType + " | posType : " + posType + " | orderId : " + orderId);
        AdLogRequest request = buildReport(context, adType, posType, orderId, null);
        request.setAct(2);
        AdRequestSender.sendAdLogReq(request, AdLogResponse.class, null);
    }

    public void adClick(Context context, int adType, int posType, String orderId) {
        if (Config.IS_NOVEL) {
            posType = 8;
        }
        ILog.i("ad click adType : " + adType + " | posType : " + posType + " | orderId : " + orderId);
        AdLogRequest request = buildReport(context, adType, posType, orderId, null);
        request.setAct(3);
        AdRequestSender.sendAdLogReq(request, AdLogResponse.class, null);
    }

    public void adError(Context context, int adType, int posType, String orderId, String error) {
        if (Config.IS_NOVEL) {
            posType = 8;
        }
        ILog.i("ad error adType : " + adType + " | posType : " + posType + " | orderId : " + orderId + " | error : " + error);
        AdLogRequest request = buildReport(context, adType, posType, orderId, error);
        request.setAct(4);
        AdRequestSender.sendAdLogReq(request, AdLogResponse.class, null);
    }
}
