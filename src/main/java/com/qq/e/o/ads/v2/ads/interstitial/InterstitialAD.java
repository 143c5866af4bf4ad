package com.qq.e.o.ads.v2.ads.interstitial;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.ADFactory;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.data.api.Aics;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;

import java.util.Locale;

/**
 * Runs a waterfall over ad groups. Within a group, a lower index means higher priority. This
 * object is passed to every delegate as its listener, and each delegate reports back with its own
 * index.
 */
public class InterstitialAD extends BaseAD implements InterstitialADListener {

    private Activity                 activity;
    private InterstitialADListener             listener;
    // Reports a timeout if no ad has been received within 5 seconds
    private CountDownTimer timeoutTimer = new CountDownTimer( 5000, 1000 ) {
        @Override
        public void onTick( long l ) {
        }
        @Override
        public void onFinish() {
            // Fires at most once. Clearing the listener afterwards means every later callback
            // reaches no one, the ads still loading are discarded, and ad info that arrives later
            // is not loaded, so none is shown late. The 7 passed here is the index argument, not an
            // ad slot.
            if( listener != null && !received ) {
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
    private boolean received = false;
    private IInterstitialAD[] ads;
    // Per-ad state: 0 loading, 1 loaded, 2 failed, 3 discarded
    private int[] statuses;
    private IInterstitialAD currentAD;
    private int adType;
    private String adResp;

    /**
     * With a null activity nothing is stored, not even the listener, and loadAD needs the
     * activity.
     */
    public InterstitialAD(Activity activity, InterstitialADListener listener ) {
        if( activity == null ) {
            Log.e( "InterstitialAD", "params error,activity=null" );
        } else {
            ILog.i( "InterstitialAD  construction" );
            this.activity = activity;
            this.listener = listener;
        }
    }

    public void closeAD() {
        if( currentAD != null ) {
            currentAD.closeAD();
        }
    }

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
        addAll2( aics );
        this.adType = aics.getApt();
        this.adResp = originJson;

        if( !buildAds() ) {
            handleAdReqError( 200003, "get ad info error." );
        }
    }

    @Override
    public void handleAdReqError( int errCode, String errMsg ) {
        cancelTimer();
        if( listener != null ) {
            listener.onFailed( 7, new AdError( errCode, errMsg ) );
        }
    }

    public void loadAD() {
        // The 5-second window covers both the parameter request and the delegate loads.
        timeoutTimer.start();
        received = false;

        fetchADParams( activity.getApplicationContext(), 2 );
    }

    @Override
    public void onADClicked() {
        if( listener != null ) {
            listener.onADClicked();
        }
    }

    @Override
    public void onADClosed() {
        clear();
        if( listener != null ) {
            listener.onADClosed();
        }
    }

    @Override
    public void onADExposure() {
        cancelTimer();
        if( listener != null ) {
            listener.onADExposure();
        }
    }

    @Override
    public void onADReceive() {
        cancelTimer();
        received = true;
        if( listener != null ) {
            listener.onADReceive();
        }
    }

    @Override
    public void onFailed( int adIndex, AdError adError ) {
        // Status 3 is set by onSuccess for ads ranked below one that loaded, and by the timeout for
        // ads still loading; both were destroyed. Their late failures must not start a fallback.
        if( statuses[adIndex] == 3 ) {
            return;
        }

        statuses[adIndex] = 2;
        ILog.e( String.format( Locale.getDefault(), "onFailed index=%d code=%s, msg=%s", adIndex, adError.getErrorCode(), adError.getErrorMsg() ) );

        // Example: statuses [2,1,0,1] with index 2 failing. Indexes 0 and 1 are not all failed, so
        // nothing happens. With [2,2,0,1], a failure at index 2 finds index 3 loaded and shows it.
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
        // Show the next loaded ad, or wait while one is still loading
        if( nextOk ) {
            for( int i = adIndex + 1; i < statuses.length; i++ ) {
                if( statuses[i] == 0 ) {
                    nextOk = false;
                    break;
                } else if( statuses[i] == 1 ) {
                    currentAD = ads[i];
                    showAD();
                    break;
                }
            }
        }
        if( nextOk ) {
            boolean nextReq = true;
            // No break, so nextReq stays true only if every entry is 2. After a fallback show at
            // index i, status 1 keeps it false.
            for( int adStatus : statuses ) {
                if( adStatus != 2 ) {
                    nextReq = false;
                }
            }
            // All ads failed: try the next group, report failure if none is left
            if( nextReq && !buildAds() ) {
                clear();
                // Setting received, as well as cancelling the timer, keeps the timeout from
                // sending a second failure. This report carries the delegate index, not 7.
                received = true;
                cancelTimer();

                if( listener != null ) {
                    listener.onFailed( adIndex, adError );
                }
            }
        }
    }

    @Override
    public void onSuccess( int adIndex ) {
        // Everything ranked lower is discarded at once. This ad is shown only if every higher one
        // has already failed. Otherwise it waits, and onFailed of the last higher ad shows it.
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
            showAD();
        }
    }

    public void showAD() {
        cancelTimer();
        if( currentAD != null ) {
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
        // Statuses start at 0 (loading) for the whole new group before any delegate exists.
        this.ads = new IInterstitialAD[adInfos.length];
        statuses = new int[adInfos.length];

        try {
            // The ad shown from the previous group is destroyed before the new group's delegates
            // are created.
            if( currentAD != null ) {
                currentAD.destroy();
            }
            for( int i = 0; i < adInfos.length; i++ ) {
                this.ads[i] = ADFactory.getInterstitialADDelegate( adInfos[i], adType, i, adResp, activity, this );
            }
        } catch( Exception e ) {
            ILog.p( e );
            return false;
        }
        return true;
    }

    private void cancelTimer() {
        timeoutTimer.cancel();
    }
}
