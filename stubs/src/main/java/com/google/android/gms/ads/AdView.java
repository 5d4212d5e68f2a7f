// Stand-in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK (play-services-ads),
// which has no usable served version here. A real, empty view: no ad server is reachable, so a
// load never fills and nothing is added to it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Like the SDK, needs the ad size and unit id first and ignores a destroyed view. The request
     * gets no ad.
     */
    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (destroyed) return;
        Log.i("Ads", "AdView " + adUnitId + " (" + adSize.getWidth() + "x" + adSize.getHeight() + ", paused " + paused + "): no fill");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
