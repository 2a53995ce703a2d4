/*
 * Holds a mutable float x and y pair. ZERO is one shared instance.
 */
package com.prilanor.engine;

public final class Vec2 {
    public static Vec2 ZERO = new Vec2();
    public float x, y;

    public Vec2()
    {
        this.x = 0;
        this.y = 0;
    }

    public Vec2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
