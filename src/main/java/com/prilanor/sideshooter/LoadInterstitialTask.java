/*
 * Runnable that requests an interstitial ad with setGender(1) when the ad object exists; if
 * CreateInterstitialTask has not run yet, it does nothing.
 */
package com.prilanor.sideshooter;

import com.google.android.gms.ads.AdRequest;

final class LoadInterstitialTask implements Runnable
{
    final SideShooter activity;

    LoadInterstitialTask(SideShooter activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (this.activity.adView != null)
        {
            AdRequest request = (new AdRequest.Builder()).setGender(1).build();
            this.activity.adView.loadAd(request);
        }
    }
}
