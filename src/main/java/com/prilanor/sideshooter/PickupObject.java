package com.prilanor.sideshooter;

import com.prilanor.engine.DrawDefaults;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.Texture;
import com.prilanor.engine.Vec2;

public final class PickupObject
{
    /**
     * Both sprites must be set before construction, or the layer gets a null texture.
     */
    static Texture mediSprite;
    static Texture ammoSprite;
    SceneNode layer;
    SideShooter game;
    PickupType type;

    public PickupObject(Level level, PickupType type, SideShooter game)
    {
        this.game = game;
        this.layer = new SceneNode(game);
        this.type = type;
        switch (type)
        {
            // Types other than MEDI and AMMO leave the layer without a texture.
            case MEDI:
                this.layer.setTexture(mediSprite);
                break;
            case AMMO:
                this.layer.setTexture(ammoSprite);
                break;
            default:
                break;
        }

        Vec2 levelPosition = level.getPosition();
        Vec2 position = this.layer.position;
        float baseX = levelPosition.x;
        // Offset 200 in DEFAULT render mode, else 100: level x 500 gives 700.
        position.x = (level.body.renderMode == DrawDefaults.DEFAULT ? 200 : 100) + baseX;
        this.layer.position.y = this.game.gameScreen.playerNode.position.y + 300.0F;
        // Inserted next to the node before the level body; the offsets are reset afterwards.
        level.body.prevSibling.addSibling(this.layer);
        this.layer.posX = 0.0F;
        this.layer.posY = 0.0F;
        this.game.gameScreen.pickups.add(this);
    }

    /**
     * Removes the texture before unlinking and unregistering from pickups.
     */
    final void dispose()
    {
        this.layer.setTexture((Texture) null);
        this.layer.unlink();
        this.game.gameScreen.pickups.remove(this);
    }
}
