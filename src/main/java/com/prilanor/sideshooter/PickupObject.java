/*
 * Places a medi or ammo pickup near an enemy: it builds a scene node with the matching static
 * texture, places it relative to the enemy and the player, links it into the scene and adds it to
 * the screen's pickups list. dispose undoes all three steps.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.DrawDefaults;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.Texture;
import com.prilanor.engine.Vec2;

public final class PickupObject
{
    /**
     * Both sprites must be set before construction, or the node gets a null texture.
     */
    static Texture mediSprite;
    static Texture ammoSprite;
    SceneNode node;
    SideShooter game;
    PickupType type;

    public PickupObject(Level level, PickupType type, SideShooter game)
    {
        this.game = game;
        this.node = new SceneNode(game);
        this.type = type;
        switch (type)
        {
            // Types other than MEDI and AMMO leave the node without a texture.
            case MEDI:
                this.node.setTexture(mediSprite);
                break;
            case AMMO:
                this.node.setTexture(ammoSprite);
                break;
            default:
                break;
        }

        Vec2 levelPosition = level.getPosition();
        // The x offset is 200 in DEFAULT render mode and 100 otherwise: an enemy at x=500 in
        // DEFAULT mode puts the pickup at 700.
        this.node.position.x = (level.body.renderMode == DrawDefaults.DEFAULT ? 200 : 100) + levelPosition.x;
        // The pickup sits 300 units below the player node's y, whatever the enemy's height.
        this.node.position.y = this.game.gameScreen.playerNode.position.y + 300.0F;
        // level.body.prevSibling must not be null here.
        level.body.prevSibling.addSibling(this.node);
        // Zeroed offsets make the node's position alone decide where it is drawn.
        this.node.posX = 0.0F;
        this.node.posY = 0.0F;
        this.game.gameScreen.pickups.add(this);
    }

    final void dispose()
    {
        // Clears the node's texture reference before unlinking; the static sprites themselves are
        // not released.
        this.node.setTexture(null);
        this.node.unlink();
        this.game.gameScreen.pickups.remove(this);
    }
}
