/*
 * Obtains ad configuration for one ad type and stages its entries for subclasses to consume.
 * fetchADParams calls requestAd at once when the SDK is initialised; otherwise it chains a
 * callback onto the static Init.initCallback and, if needed, starts init. requestAd takes the
 * first matching Aics from the cached config, passes it to handleAdInfo with a fresh order id,
 * then sends an ad request carrying that same id. Subclasses use addAll or addAll2 to turn that
 * Aics into a per-instance queue of JSON strings, which poll drains one at a time.
 */
package com.qq.e.o.ads.v2.base;

import android.content.Context;

import com.qq.e.o.Config;
import com.qq.e.o.ads.v2.Init;
import com.qq.e.o.ads.v2.InitCallback;
import com.qq.e.o.net.AdRequestSender;
import com.qq.e.o.net.message.AdRequest;
import com.qq.e.o.net.message.AdRequestResponse;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.net.model.DeviceInfo;
import com.qq.e.o.data.api.Aics;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAD {
    /**
     * Stays null until an addAll call gets past its empty check; poll treats null as an empty
     * queue.
     */
    private ArrayDeque<String> adQueue;

    public abstract void handleAdInfo(Aics aics, String orderId);

    public abstract void handleAdReqError(int code, String msg);

    /**
     * Queues one JSON string per AdInfo across all inner lists, in order: acls [[a,b],[c]] yields
     * three entries a, b, c. If serialisation throws, the entries queued before the failure
     * remain.
     */
    protected void addAll(Aics aics) {
        if (aics.getAcls() == null || aics.getAcls().isEmpty()) {
            ILog.i("ad resp error");
            return;
        }
        ILog.i("make ad add all aics.getAcls().size() =  " + aics.getAcls().size());
        // Each successful call replaces the previous queue, while the early return above keeps the
        // old one. The outer list size is only a starting capacity, because the deque grows as
        // needed.
        adQueue = new ArrayDeque<String>(aics.getAcls().size());
        try {
            for (List<AdInfo> acls : aics.getAcls()) {
                for (AdInfo adInfo : acls) {
                    String aiString = JsonUtil.toJSON(adInfo);
                    ILog.i("aiString : " + aiString);
                    adQueue.offer(aiString);
                }
            }
        } catch (Exception e) {
            ILog.p(e);
        }

    }

    /**
     * Queues one JSON array per inner list instead of per AdInfo: acls [[a,b],[c]] yields two
     * entries, [a,b] and [c].
     */
    protected void addAll2(Aics aics) {
        if (aics.getAcls() == null || aics.getAcls().isEmpty()) {
            ILog.i("ad resp error");
            return;
        }
        ILog.i("make ad add all aics.getAcls().size() =  " + aics.getAcls().size());
        adQueue = new ArrayDeque<String>(aics.getAcls().size());
        try {
            for (List<AdInfo> acls : aics.getAcls()) {
                String aiString = JsonUtil.toJSON(acls);
                ILog.i("aiString : " + aiString);
                adQueue.offer(aiString);
            }
        } catch (Exception e) {
            ILog.p(e);
        }

    }

    public void clear() {
        adQueue.clear();
    }

    protected void fetchADParams(final Context context, final int adType) {
        DeviceInfo deviceInfo = TInfoUtil.getTInfo(context);
        // State 1 requests at once. State -1 first starts init. Any other state only waits for the
        // callback. The callback is a single static field, so a later call chains onto a pending one.
        if (Config.INIT_STATE == 1) {
            ILog.i("已经初始化SDK");
            requestAd(context, adType);
        } else {
            ILog.i("初始化SDK");
            // Limits this call to one requestAd, even if both the init callback and the state
            // check after initSDK see initialisation complete.
            final AtomicBoolean requested = new AtomicBoolean(false);
            synchronized (BaseAD.class) {
                // The read and replace of the static callback happen under the class lock, so two
                // concurrent fetches cannot drop each other's callback. The earlier callback runs
                // first, so earlier callers request first.
                final InitCallback previous = Init.initCallback;
                Init.initCallback = new InitCallback() {
                    @Override
                    public void initComplete() {
                        if (previous != null) {
                            previous.initComplete();
                        }
                        if (requested.compareAndSet(false, true)) {
                            requestAd(context, adType);
                        }
                    }
                };
            }
            if (Config.INIT_STATE == -1) {
                Init.initSDK(context, deviceInfo.getCh(), deviceInfo.getCid());
            }
            // Covers init reaching state 1 before the callback could fire, for example inside
            // initSDK itself.
            if (Config.INIT_STATE == 1 && requested.compareAndSet(false, true)) {
                requestAd(context, adType);
            }
        }
    }

    protected String poll() {
        return adQueue == null ? null : adQueue.poll();
    }

    /**
     * Does nothing if the config has not loaded, the selected list is empty, or no entry has the
     * type. The same uuid goes to handleAdInfo and the request's oid, so both refer to one order.
     */
    private void requestAd(final Context context, int adType) {
        DeviceInfo deviceInfo = TInfoUtil.getTInfo(context);
        String uuid = Utils.getUuid();
        if (Config.adConfigResp != null) {
            List<Aics> aicsList;
            if (Config.IS_NOVEL) {
                aicsList = Config.adConfigResp.nads;
            } else {
                aicsList = Config.adConfigResp.aics;
            }
            if (aicsList == null || aicsList.size() == 0)
                return;

            // only the first entry matching the requested type is used
            for (Aics aics : aicsList) {
                if (aics.getApt() == adType) {
                    handleAdInfo(aics, uuid);
                    AdRequest adRequest = new AdRequest();
                    deviceInfo.setAps(Config.IS_NOVEL ? 8 : adType);
                    adRequest.setTerminalInfo(deviceInfo);
                    adRequest.setOid(uuid);
                    AdRequestSender.sendAdReq(adRequest, AdRequestResponse.class, null);
                    break;
                }
            }
        }
    }
}
