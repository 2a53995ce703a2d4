/*
 * Runnable that sets a fixed loading message on the activity's loading dialog, which must already
 * exist.
 */
package com.prilanor.sideshooter;

final class ShowLoadingMessageTask implements Runnable
{
    final SideShooter activity;

    ShowLoadingMessageTask(SideShooter activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        this.activity.loadingDialog.setMessage("Loading please wait..");
    }
}
