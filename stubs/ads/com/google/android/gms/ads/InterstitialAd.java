// Stand-in for the ad service's interstitial ad, not the real SDK: it loads and shows nothing.
package com.google.android.gms.ads;

import android.app.Activity;

public final class InterstitialAd
{
    private boolean loaded;
    /** How often show() was called on a loaded ad. */
    public int timesShown;

    public InterstitialAd(Activity activity)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        timesShown++;
    }
}
