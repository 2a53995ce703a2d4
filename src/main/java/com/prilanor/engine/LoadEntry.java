/*
 * Record that pairs a font with its lookup key, its owning pool and its reference count.
 */
package com.prilanor.engine;

final class LoadEntry
{
    Font font;
    String key;
    final SlotPool owner;
    int refs;

    LoadEntry(SlotPool owner)
    {
        this.owner = owner;
        this.refs = 0;
    }
}
