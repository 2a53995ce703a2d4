/*
 * Holds two flags, two positions, two velocities and an int current, all allocated on construction
 * so no entry is null. get returns the position for index 0 or 1 and null for any other index.
 */
package com.prilanor.engine;

public final class Snapshot {
    public boolean[] flags = new boolean[2];
    public int current = 0;
    Vec2[] positions = new Vec2[2];
    Vec2[] velocities;

    public Snapshot()
    {
        positions[0] = new Vec2();
        positions[1] = new Vec2();
        velocities = new Vec2[2];
        velocities[0] = new Vec2();
        velocities[1] = new Vec2();
    }

    public final Vec2 get(int i)
    {
        if (i >= 0 && i < 2)
            return positions[i];
        return null;
    }

    public final boolean anyFlagSet()
    {
        return flags[0] || flags[1];
    }
}
