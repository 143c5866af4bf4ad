/*
 * Loads a native ad through a priority waterfall. After fetchADParams returns ad info, groups are
 * taken one at a time. Each entry becomes an ADFactory delegate that reports back through
 * onSuccess and onFailed with its own index. A lower index has higher priority, so an ad is used
 * only once every ad before it has failed; statuses tracks each delegate and currentAD holds the
 * pick. When a whole group fails the next group is built, and failure reaches the listener only
 * when none is left, unless the 5 second timer started by loadAD fires first. In preload mode the
 * pick is held until showAD is called.
 */
package com.qq.e.o.ads.v2.ads.nativ;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.ADFactory;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.data.api.Aics;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;

import java.util.Locale;

public class NativeAD extends BaseAD implements NativeADListener, INativeAD {
    private Activity                 activity;
    /**
     * The parent view and size are used only in buildAds, where they are handed to every delegate.
     */
    private ViewGroup container;
    private int adWidth;
    private int adHeight;
    private NativeADListener         listener;
    // Reports a timeout if no ad has been presented within 5 seconds
    private CountDownTimer timeoutTimer = new CountDownTimer( 5000, 1000 ) {
        @Override
        public void onTick( long l ) {
        }
        @Override
        public void onFinish() {
            // A timeout is final. Setting listener to null makes handleAdInfo ignore late ad info
            // and silences every later callback. Delegates still loading are marked 3 and
            // destroyed, so their late results return early; loaded or failed delegates are left
            // as they are.
            if( listener != null && !exposed ) {
                ILog.e( String.format( Locale.getDefault(), "onFailed code=%s, msg=%s", 200004, "time out." ) );
                listener.onFailed( 7, new AdError( 200004, "time out." ) );
                listener = null;
                if( ads != null ) {
                    for( int i = 0; i < ads.length; i++ ) {
                        if( statuses[i] == 0 ) {
                            statuses[i] = 3;
                            if( ads[i] != null ) {
                                ads[i].destroy();
                            }
                        }
                    }
                }
            }
        }
    };
/**
 * Set by onADPresent, and also after the final failure in onFailed, so the timer cannot report a
 * second failure.
 */
private boolean        exposed      = false;
    private INativeAD[] ads;
    // Per-ad state: 0 loading, 1 loaded, 2 failed, 3 discarded
    private int[] statuses;
    private INativeAD currentAD;
    /**
     * Only preloadAD sets this and nothing here clears it, so every later pick on this instance
     * waits for an explicit showAD.
     */
    private boolean    preloadOnly  = false;
    private int adType;
    private String originJson;

    /**
     * Static, so it is shared by all instances; this class only ever sets it to true, when a
     * preload-mode instance picks an ad.
     */
    private static       boolean preloaded = false;

    public NativeAD(Activity activity, ViewGroup container, int w, int h, NativeADListener listener) {
        if( activity == null || container == null ) {
            Log.e( "NativeAD", String.format( Locale.getDefault(), "params error,activity=%s adContainer=%s", activity, container ) );
        } else {
            ILog.i( "NativeAD  construction" );
            this.activity = activity;
            this.container = container;
            this.listener = listener;

            this.adWidth = w;
            this.adHeight = h;
        }
    }

    public static boolean isPreloaded() {
        return preloaded;
    }

    @Override
    public void destroy() {
        if( currentAD != null ) {
            currentAD.destroy();
        }
    }

    @Override
    public void handleAdInfo( Aics aics, String originJson ) {
        // The timeout has already reported failure
        if( listener == null ) {
            return;
        }
        // The groups are queued here; buildAds then takes them one at a time through poll.
        addAll2( aics );
        this.adType = aics.getApt();
        this.originJson = originJson;

        if( !buildAds() ) {
            handleAdReqError( 200003, "get ad info error." );
        }
    }

    @Override
    public void handleAdReqError( int errCode, String errMsg ) {
        if( listener != null ) {
            listener.onFailed( 7, new AdError( errCode, errMsg ) );
        }
    }

    @Override
    public void loadAD() {
        timeoutTimer.start();
        exposed = false;

        fetchADParams( activity.getApplicationContext(), 4 );
    }

    @Override
    public void onADClicked() {
        if( listener != null ) {
            listener.onADClicked();
        }
    }

    /**
     * Tears down the whole group, not just currentAD, and sets every status back to 0 before
     * telling the listener.
     */
    @Override
    public void onADClose() {
        clear();
        for( INativeAD tempAD : ads ) {
            if( tempAD != null ) {
                tempAD.destroy();
            }
        }
        for( int i = 0; i < statuses.length; i++ ) {
            statuses[i] = 0;
        }
        if( listener != null ) {
            listener.onADClose();
        }
    }

    @Override
    public void onADPresent() {
        cancelTimer();
        exposed = true;
        if( listener != null ) {
            listener.onADPresent();
        }
    }

    /**
     * Example with three delegates: index 1 succeeds first, giving [0,1,3] and destroying index 2,
     * but nothing is used because index 0 is still loading. When index 0 then fails, statuses
     * become [2,1,3], there is no earlier index to check, and the scan below finds index 1 loaded
     * and uses it.
     */
    @Override
    public void onFailed( int adIndex, AdError adError ) {
        if( statuses[adIndex] == 3 ) {
            return;
        }

        statuses[adIndex] = 2;
        ILog.e( String.format( Locale.getDefault(), "onFailed index=%d code=%s, msg=%s", adIndex, adError.getErrorCode(), adError.getErrorMsg() ) );

        boolean nextOk = true;
        // Only act once every higher-priority ad has failed
        if( adIndex > 0 ) {
            for( int i = adIndex - 1; i >= 0; i-- ) {
                if( statuses[i] != 2 ) {
                    nextOk = false;
                    break;
                }
            }
        }
        // Use the next loaded ad, or wait while one is still loading
        if( nextOk ) {
            ILog.e( "failed adIndex " + adIndex );
            for( int i = adIndex + 1; i < statuses.length; i++ ) {
                if( statuses[i] == 0 ) {
                    nextOk = false;
                    break;
                } else if( statuses[i] == 1 ) {
                    currentAD = ads[i];

                    // The listener hears onPreload first on both paths, whether the ad is then
                    // shown or only held.
                    onPreload();
                    if( !preloadOnly ) {
                        showAD();
                    } else {
                        preloaded = true;
                    }
                    break;
                }
            }
        }
        if( nextOk ) {
            // nextReq stays true only if every delegate is 2, so a delegate marked 3 by the
            // timeout keeps it false and no new group is built after a timeout.
            boolean nextReq = true;
            for( int adStatus : statuses ) {
                if( adStatus != 2 ) {
                    nextReq = false;
                }
            }
            // All ads failed: try the next group, report failure if none is left
            if( nextReq && !buildAds() ) {
                clear();
                exposed = true;
                cancelTimer();

                if( listener != null ) {
                    listener.onFailed( adIndex, adError );
                }
            }
        }
    }

    @Override
    public void onPreload() {
        if( listener != null ) {
            listener.onPreload();
        }
    }

    /**
     * Every lower-priority delegate is discarded at once, whatever its state, because this one
     * outranks them. This one is used now only if every earlier delegate has already failed;
     * otherwise onFailed picks it up when the last of those fails.
     */
    @Override
    public void onSuccess( int adIndex ) {
        if( statuses[adIndex] == 3 ) {
            return;
        }
        statuses[adIndex] = 1;
        boolean nextOk = true;
        for( int i = adIndex + 1; i < ads.length; i++ ) {
            statuses[i] = 3;
            if( ads[i] != null ) {
                ads[i].destroy();
            }
        }

        ILog.e( "success adIndex " + adIndex );

        if( adIndex > 0 ) {
            for( int i = adIndex - 1; i >= 0; i-- ) {
                if( statuses[i] != 2 ) {
                    nextOk = false;
                    break;
                }
            }
        }
        if( nextOk ) {
            currentAD = ads[adIndex];

            onPreload();
            if( !preloadOnly ) {
                showAD();
            } else {
                preloaded = true;
            }
        }
    }

    @Override
    public void preloadAD() {
        // The load itself is unchanged; the flag matters only when an ad is picked.
        preloadOnly = true;
        loadAD();
    }

    @Override
    public void showAD() {
        ILog.e( "showAD1" );
        // The timer is cancelled even when currentAD is null, so calling this before a pick also
        // ends the 5 second limit.
        cancelTimer();
        if( currentAD != null ) {
            ILog.e( "showAD2" );
            currentAD.showAD();
        }
    }

    // Builds the delegates for the next ad group; false if none is left or it cannot be used
    private boolean buildAds() {
        String next = poll();
        ILog.i( "make next adResp \uff1a " + next );
        if( next == null ) {
            cancelTimer();
            return false;
        }

        AdInfo[] adInfos = JsonUtil.parseArray( next, AdInfo.class );
        if( adInfos == null ) {
            cancelTimer();
            return false;
        }
        this.ads = new INativeAD[adInfos.length];
        statuses = new int[adInfos.length];

        try {
            // The previous group's pick is released before the new group's delegates are created.
            if( currentAD != null ) {
                currentAD.destroy();
            }
            for( int i = 0; i < adInfos.length; i++ ) {
                // The index i is what each delegate passes back to onSuccess and onFailed, so it
                // must match its slot in ads and statuses.
                this.ads[i] = ADFactory.getNativeADDelegate( adInfos[i], adType, i, adWidth, adHeight, originJson, activity, container, this );
            }
        } catch( Exception e ) {
            ILog.p( e );
            cancelTimer();
            return false;
        }
        return true;
    }

    private void cancelTimer() {
        timeoutTimer.cancel();
    }
}
