/*
 * Plays a one-shot animation at an enemy's position: it copies the source animation into a new
 * scene node linked next to the enemy's body and lists itself in the screen's splashes.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Animation2;
import com.prilanor.engine.SceneNode;

public final class ObjectSpawner
{
    Animation2 sprite;
    SceneNode node;
    SideShooter game;

    public ObjectSpawner(Level level, Animation2 source)
    {
        this.game = level.game;
        this.sprite = new Animation2(source, level.game);
        this.node = new SceneNode(this.game);
        this.node.setAnimation(this.sprite);
        level.body.addSibling(this.node);
        // Centers the node horizontally by adding half the walk frame's width to the body's x.
        this.node.position.x = level.body.position.x + level.definition.walkAnim.currentFrame().widthUnits / 2;
        // y is converted with toScreenHeight, unlike x, which adds raw frame units.
        this.node.position.y = level.body.position.y + this.game.toScreenHeight(level.definition.walkAnim.currentFrame().heightUnits);
        // Registered in splashes, so dispose must run to unlink and unregister it.
        this.game.gameScreen.splashes.add(this);
        this.node.animation.playOnce();
    }

    public final void dispose()
    {
        this.node.unlink();
        this.game.gameScreen.splashes.remove(this);
    }
}
