/*
 * Keeps a fixed table of 1000 slots of textures and hands them out in two ways. load puts a new
 * texture in the first empty slot, while acquire shares one texture per file name through
 * reference-counted cache entries. A slot's loaded flag marks textures owned by a cache entry, and
 * release uses it to choose between freeing at once and lowering the count. retain and unload
 * reload or drop a texture's data while it keeps its slot.
 */
package com.prilanor.engine;

import java.util.Iterator;
import java.util.Vector;

public final class SlotPool
{
    final int capacity = 1000;
    Vector activeEntries = new Vector();
    Vector fontEntries = new Vector();
    Slot[] slots = new Slot[capacity];
    GameActivity owner;

    SlotPool(GameActivity owner)
    {
        for (int index = 0; index < capacity; ++index)
        {
            this.slots[index] = new Slot(this);
        }

        this.owner = owner;
    }

    public final Texture load(String fileName)
    {
        Texture result = null;
        int index = 0;

        // Linear search for the first slot with no texture; when all 1000 are filled, the loop
        // ends and null is returned.
        while (index < capacity)
        {
            if (this.slots[index].texture != null)
            {
                ++index;
                continue;
            }

            Slot slot = this.slots[index];
            Texture texture = new Texture(this.owner);

            // A failed load leaves this slot empty and returns null; the search stops here and
            // does not try another slot.
            if (!texture.load(fileName))
            {
                texture = null;
            }
            else
            {
                // ready takes the value of GameActivity.preload at the moment of loading.
                texture.ready = GameActivity.preload;
            }

            slot.texture = texture;

            if (this.slots[index].texture != null)
            {
                this.slots[index].texture.fileName = fileName;
                this.slots[index].texture.loaded = true;
                // The texture records its slot index, and release, retain and unload use it to
                // find the slot again.
                this.slots[index].texture.index = index;
                result = this.slots[index].texture;
            }

            break;
        }

        return result;
    }

    public final void release(Texture texture)
    {
        // Resets the render cache's last texture and region, and the owner's selection to -1,
        // before anything is freed.
        RenderCache.lastTexture = null;
        RenderCache.lastRegion = null;
        this.owner.selectedIndex = -1;

        if (!this.slots[texture.index].loaded)
        {
            this.slots[texture.index].texture.release();
            this.slots[texture.index].texture = null;
        }
        else
        {
            // Shared textures are only freed once their last reference is released.
            for (Iterator iterator = this.activeEntries.iterator(); iterator.hasNext(); )
            {
                CacheEntry entry = (CacheEntry) iterator.next();

                // With refs at 2, the first release leaves 1 and keeps the texture; the second
                // reaches 0, frees the texture and drops the entry.
                if (entry.key.equalsIgnoreCase(texture.fileName) && --entry.refs <= 0)
                {
                    this.slots[texture.index].texture.release();
                    this.slots[texture.index].texture = null;
                    this.slots[texture.index].loaded = false;
                    this.activeEntries.remove(entry);
                    // The break right after remove is required, because going on with the iterator
                    // after Vector.remove would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    public final Texture acquire(String fileName)
    {
        Texture texture;

        for (Iterator iterator = this.activeEntries.iterator(); iterator.hasNext(); )
        {
            CacheEntry entry = (CacheEntry) iterator.next();

            // Names match case-insensitively, so names differing only in case share one texture
            // and one count.
            if (entry.key.equalsIgnoreCase(fileName))
            {
                entry.refs++;
                return entry.texture;
            }
        }

        texture = this.load(fileName);

        if (texture != null)
        {
            CacheEntry entry = new CacheEntry(this);
            entry.texture = texture;
            entry.key = fileName;
            // A new entry starts with one reference, and marking the slot loaded sends its later
            // release through the counted path.
            entry.refs = 1;
            this.activeEntries.add(entry);
            this.slots[texture.index].loaded = true;
        }

        return texture;
    }

    public final void retain(Texture texture)
    {
        // Reloads only a texture whose data was unloaded; on a loaded texture it does nothing.
        if (!this.slots[texture.index].texture.loaded)
        {
            this.slots[texture.index].texture.reload();
            this.slots[texture.index].texture.loaded = true;
        }
    }

    public final void unload(Texture texture)
    {
        // Frees the texture's data but leaves the texture in its slot, so retain can reload it
        // later.
        if (this.slots[texture.index].texture.loaded)
        {
            this.slots[texture.index].texture.unloadTexture();
            this.slots[texture.index].texture.loaded = false;
        }
    }
}
