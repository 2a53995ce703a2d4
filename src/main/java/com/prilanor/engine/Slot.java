/*
 * One pool cell: the texture it holds, and whether that texture is tracked by a reference-counted
 * cache entry.
 */
package com.prilanor.engine;

final class Slot
{
    final SlotPool owner;
    boolean loaded;
    Texture texture;

    Slot(SlotPool owner)
    {
        this.owner = owner;
        this.loaded = false;
        this.texture = null;
    }
}
