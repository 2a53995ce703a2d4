/*
 * Integer rectangle with an origin and a size, plus two nullable render references that clear()
 * drops.
 */
package com.prilanor.engine;

import java.nio.FloatBuffer;

public final class Rect
{
    MeshBuffers texture = null;
    FloatBuffer buffer = null;
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public Rect()
    {
    }

    /**
     * The casts truncate toward zero, so 1.9 becomes 1 and -1.9 becomes -1.
     */
    public Rect(float x, float y, float width, float height)
    {
        this.x = (int) x;
        this.y = (int) y;
        this.width = (int) width;
        this.height = (int) height;
    }

    public Rect(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void clear()
    {
        this.texture = null;
        this.buffer = null;
    }

    /**
     * All four edges count as inside: with x=0 and width=10, a point.x of 10 is contained and 10.1
     * is not.
     */
    public final boolean contains(Vec2 point)
    {
        return !(point.x < this.x)
                && !(point.x > this.x + this.width)
                && !(point.y < this.y)
                && !(point.y > this.y + this.height);
    }
}
