/*
 * Dialog click handler that writes the buyDialog marker and then opens fullVersionUrl in a viewing
 * activity.
 */
package com.prilanor.sideshooter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.FileOutputStream;

final class OpenSecondStoreListener implements DialogInterface.OnClickListener
{
    final SideShooter activity;

    OpenSecondStoreListener(SideShooter activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // The private file is overwritten; the same one-byte buyDialog marker is written, and
            // failures are ignored.
            FileOutputStream stream = this.activity.openFileOutput("buyDialog", Context.MODE_PRIVATE);
            stream.write(1);
            stream.close();
        }
        catch (Exception e)
        {
        }

        // The store opens even when the file write failed, because that exception is caught above;
        // an ACTION_VIEW intent lets the system choose an app, and startActivity throws if no app
        // can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.fullVersionUrl));
        this.activity.startActivity(intent);
    }
}
