// Stand-in for the mobile ads SDK (stubs/, see README). No ad network can be reached here: an ad
// "loads" whenever the device is online and shows nothing. The callbacks come on the main thread,
// as the SDK's do; a failed load is reported after a network time-out.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrotra.vokabel.lateinvokabeltrainer.AppStatus;

public class InterstitialAd {
    static final long NETWORK_TIMEOUT_MS = 3000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mListener = new AdListener() { };
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (AppStatus.getInstance(mContext).isOnline()) {
            mHandler.post(new Runnable() {
                public void run() {
                    mLoaded = true;
                    mListener.onAdLoaded();
                }
            });
        } else {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }, NETWORK_TIMEOUT_MS);
        }
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        mListener.onAdClosed();
    }
}
