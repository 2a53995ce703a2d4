/*
 * Scene node holding one weapon's stats and textures, loaded from a scene file through
 * WeaponFactory, which every Weapon gets as its listener. findById searches the loaded tree
 * depth-first for the node whose itemId matches. loadScene zeroes objectCount first, so afterwards
 * it counts the object elements of the latest load.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.GameActivity;
import com.prilanor.engine.NodeLoader;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.Texture;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
public final class Weapon extends SceneNode
{
    static NodeLoader loader = new WeaponFactory();
    /**
     * Walks the sibling chain from this node, searching each sibling's children first, and returns
     * null at the chain's end. The casts hold because WeaponFactory.load creates every node as a
     * Weapon.
     */
    private Weapon findInTree(int weaponId)
    {
        Weapon child;
        for (child = this; child.itemId != weaponId; child = (Weapon) child.nextSibling)
        {
            if (child.firstChild != null)
            {
                Weapon find = ((Weapon)child.firstChild).findInTree(weaponId);
                if (find != null)
                    return find;
            }
            if (child.nextSibling == null)
                return null;
        }
        return child;
    }
    public final Weapon findById(int modelId)
    {
        if (this.itemId == modelId)
            return this;
        else
        {
            if (this.firstChild != null)
                return ((Weapon)this.firstChild).findInTree(modelId);
            else
                return null;
        }
    }
    int damage;
    int clipSize;
    int initialAmmo;
    int price;
    ReloadTimer reloadTimer;
    float automaticRate;

    /**
     * -1 until an id attribute is parsed.
     */
    int itemId = -1;

    Texture gfx = null;
    Texture fireGfx = null;
    Texture switchGfx = null;
    static int objectCount;

    @Override
    public final void loadScene(String fileName, int px, int py, float parentRatioX, float parentRatioY)
    {
        objectCount = 0;
        super.loadScene(fileName, px, py, parentRatioX, parentRatioY);
    }
    public Weapon(GameActivity ga)
    {
        super(ga);
        this.setListener(Weapon.loader);
    }
}
