package com.prilanor.sideshooter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.FileOutputStream;

final class OpenStoreListener implements DialogInterface.OnClickListener
{
    final SideShooter activity;

    OpenStoreListener(SideShooter activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // The private file is overwritten; one byte is written, and a failure is ignored so
            // the store still opens.
            FileOutputStream stream = this.activity.openFileOutput("buyDialog", Context.MODE_PRIVATE);
            stream.write(1);
            stream.close();
        }
        catch (Exception e)
        {
        }

        // Opens adFreeUrl through the system VIEW intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.adFreeUrl));
        this.activity.startActivity(intent);
    }
}
