/*
 * Holds twelve input values and reports a button as pressed when its value is positive.
 */
package com.prilanor.engine;

import android.os.Vibrator;

public final class PlayerInput
{
    int index;
    final int size = 12;
    Vibrator vibrator = null;
    public boolean enabled = false;
    public float[] values = new float[size];

    public PlayerInput()
    {
    }

    public final boolean isPressed(int button)
    {
        // An index below 0, above 21 or past the array's end returns false instead of throwing.
        return button < 0 || button > 21 || button >= this.values.length ? false : this.values[button] > 0.0F;
    }
}
