/*
 * Holds a fixed array of 22 float input values and an optional Vibrator, and combines two states
 * either by a full copy or by a per-slot merge that keeps the stronger value. The public SLOT
 * constants index that array, and the two ALT constants reuse indices 6 and 7.
 */
package com.prilanor.engine;

import android.os.Vibrator;

public final class ControlState
{
    public static int SLOT_0 = 0;
    public static int SLOT_1 = 1;
    public static int SLOT_2 = 2;
    public static int SLOT_3 = 3;
    public static int SLOT_4 = 4;
    public static int SLOT_5 = 5;
    public static int SLOT_6 = 6;
    public static int SLOT_6_ALT = 6;
    public static int SLOT_7 = 7;
    public static int SLOT_7_ALT = 7;
    public static int SLOT_8 = 8;
    public static int SLOT_9 = 9;
    public static int SLOT_10 = 10;
    public static int SLOT_11 = 11;
    public static int SLOT_12 = 12;
    public static int SLOT_13 = 13;
    public static int SLOT_14 = 14;
    public static int SLOT_15 = 15;
    public static int SLOT_16 = 16;
    public static int SLOT_17 = 17;
    public static int SLOT_18 = 18;
    public static int SLOT_19 = 19;
    public static int SLOT_20 = 20;
    public static int SLOT_21 = 21;
    int index;
    boolean enabled = true;
    Vibrator vibrator = null;
    /**
     * Length of values; copyTo and mergeInto both loop to this count, so a target's array must be
     * at least this long.
     */
    final int size = 22;
    public boolean dirty = false;
    public float[] values = new float[size];

    public ControlState()
    {
    }

    /**
     * Overwrites all 22 target values and replaces the target's vibrator, even when this state's
     * vibrator is null.
     */
    public final void copyTo(ControlState target)
    {
        for (int index = 0; index < this.size; ++index)
        {
            target.values[index] = this.values[index];
        }

        target.vibrator = this.vibrator;
    }

    // Copies every value whose magnitude exceeds both the dead zone and the target's value.
    public final void mergeInto(ControlState target)
    {
        for (int index = 0; index < this.size; ++index)
        {
            // Zero slots are skipped, so they never lower or clear the target's value.
            if (this.values[index] != 0.0F)
            {
                float magnitude;

                if (this.values[index] > 0.0F)
                {
                    magnitude = this.values[index];
                }
                else
                {
                    magnitude = -this.values[index];
                }

                // The sign is ignored when comparing: a source of -0.5 beats a target of 0.3, so
                // the target becomes -0.5, while a source of 0.05 is dropped by the 0.1 threshold.
                float targetMagnitude = target.values[index] > 0.0F ? target.values[index] : -target.values[index];

                if (magnitude > 0.1F && magnitude > targetMagnitude)
                {
                    target.values[index] = this.values[index];

                    // Only fills an empty vibrator; a vibrator the target already has is kept.
                    if (target.vibrator == null)
                    {
                        target.vibrator = this.vibrator;
                    }
                }
            }
        }
    }
}
