/*
 * Runnable that creates the activity's interstitial ad object, with GameActivity.instance as its
 * context, and gives it the stored ad unit id; LoadInterstitialTask and ShowInterstitialTask then
 * use this object.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.GameActivity;
import com.google.android.gms.ads.InterstitialAd;

final class CreateInterstitialTask implements Runnable
{
    final SideShooter activity;

    CreateInterstitialTask(SideShooter activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The ad unit must be set before any load.
        this.activity.adView = new InterstitialAd(GameActivity.instance);
        this.activity.adView.setAdUnitId(this.activity.adUnitId);
    }
}
