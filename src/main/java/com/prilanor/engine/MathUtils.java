/*
 * Static float helpers: clamping a value to the range 0 to 1, and a test of whether two
 * axis-aligned rectangles overlap.
 */
package com.prilanor.engine;

public final class MathUtils
{
    public static float clamp(float value)
    {
        if (value > 1.0F)
        {
            value = 1.0F;
        }
        else
        {
            if (value < 0.0F)
            {
                value = 0.0F;
            }
        }

        return value;
    }

    /**
     * Edges that only touch count as overlapping because each test is a strict greater-than: x1=0,
     * width1=10 and x2=10 overlap.
     */
    public static boolean overlaps(float x1, float y1, float width1, float height1, float x2, float y2, float width2, float height2)
    {
        return !(x1 > x2 + width2)
                && !(y1 > y2 + height2)
                && !(x2 > x1 + width1)
                && !(y2 > y1 + height1);
    }
}
