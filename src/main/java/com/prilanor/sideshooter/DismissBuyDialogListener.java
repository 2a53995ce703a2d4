/*
 * Dialog click handler that writes a single byte to the private file buyDialog, replacing its
 * contents, and ignores any write error.
 */
package com.prilanor.sideshooter;

import android.content.Context;
import android.content.DialogInterface;

import java.io.FileOutputStream;

final class DismissBuyDialogListener implements DialogInterface.OnClickListener
{
    final SideShooter activity;

    DismissBuyDialogListener(SideShooter activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            FileOutputStream stream = this.activity.openFileOutput("buyDialog", Context.MODE_PRIVATE);
            // write(int) stores only the low byte, so the file holds exactly one byte with value
            // 1.
            stream.write(1);
            stream.close();
        }
        catch (Exception e)
        {
        }
    }
}
