/*
 * Record that pairs a shared texture with its lookup key, its owning pool and its reference count.
 */
package com.prilanor.engine;

final class CacheEntry
{
    Texture texture;
    String key;
    final SlotPool owner;
    int refs;

    CacheEntry(SlotPool owner)
    {
        this.owner = owner;
        this.refs = 0;
    }
}
