/*
 * Runnable that shows the interstitial ad only when it has been created and has finished loading;
 * otherwise it skips the call.
 */
package com.prilanor.sideshooter;

final class ShowInterstitialTask implements Runnable
{
    final SideShooter activity;

    ShowInterstitialTask(SideShooter activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (this.activity.adView != null && this.activity.adView.isLoaded())
        {
            this.activity.adView.show();
        }
    }
}
