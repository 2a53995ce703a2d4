/*
 * Loads Weapon nodes for the engine's scene loader: load makes a new Weapon, parseElement fills it
 * from an object element's attributes, and apply releases the textures it took from slotPool.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.GameActivity;
import com.prilanor.engine.NodeLoader;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.SoundEffect;
import com.prilanor.engine.XmlUtils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
final class WeaponFactory implements NodeLoader
{

    @Override
    public final SceneNode load(GameActivity activity)
    {
        return new Weapon(activity);
    }

    @Override
    public final void apply(SceneNode node)
    {
        // Releases the textures loaded for gfx, fireGfx and switchGfx.
        Weapon wp = (Weapon) node;
        if (wp.gfx != null)
            wp.game.slotPool.release(wp.gfx);
        if (wp.fireGfx != null)
            wp.game.slotPool.release(wp.fireGfx);
        if (wp.switchGfx != null)
            wp.game.slotPool.release(wp.switchGfx);
    }

    @Override
    public final void parseElement(String name, SceneNode node, Node xmlNode)
    {
        Weapon wp = (Weapon) node;
        // Only elements named object, in any letter case, are read; each one raises
        // Weapon.objectCount, which loadScene reset.
        if (name.equalsIgnoreCase("object"))
        {
            Weapon.objectCount++;
            NamedNodeMap attrs = xmlNode.getAttributes();
            wp.damage = XmlUtils.getIntAttribute(attrs, "damage");
            wp.clipSize = XmlUtils.getIntAttribute(attrs, "ammoclipsize");
            wp.initialAmmo = XmlUtils.getIntAttribute(attrs, "initammo");
            wp.price = XmlUtils.getIntAttribute(attrs, "price");
            wp.automaticRate = XmlUtils.getFloatAttribute(attrs, "automatic");
            // Optional attributes are skipped when empty, leaving itemId at -1 and the others
            // null; an id that is not a number makes parseInt throw NumberFormatException.
            String value = XmlUtils.getStringAttribute(attrs, "id");
            if (value.length() > 0)
                wp.itemId = Integer.parseInt(value);
            value = XmlUtils.getStringAttribute(attrs, "snd");
            // A sound attribute gives the weapon a ReloadTimer, which fire and update use to space
            // out the sound; without one the weapon fires silently.
            if (value.length() > 0)
                wp.reloadTimer = new ReloadTimer(new SoundEffect(wp.game, value));
            value = XmlUtils.getStringAttribute(attrs, "gfx");
            // Each texture comes from slotPool and is handed back in apply.
            if (value.length() > 0)
                wp.gfx = wp.game.slotPool.load(value);
            value = XmlUtils.getStringAttribute(attrs, "firegfx");
            if (value.length() > 0)
                wp.fireGfx = wp.game.slotPool.load(value);
            value = XmlUtils.getStringAttribute(attrs, "switchgfx");
            if (value.length() > 0)
                wp.switchGfx = wp.game.slotPool.load(value);
        }
    }
}
