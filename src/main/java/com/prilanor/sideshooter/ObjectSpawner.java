package com.prilanor.sideshooter;

import com.prilanor.engine.Animation2;
import com.prilanor.engine.SceneNode;

public final class ObjectSpawner
{
    Animation2 sprite;
    SceneNode layer;
    SideShooter game;

    /**
     * Places a one-shot animation at half the frame width right of the level body and one frame
     * height, converted by toScreenHeight, below it.
     */
    public ObjectSpawner(Level level, Animation2 source)
    {
        this.game = level.game;
        this.sprite = new Animation2(source, level.game);
        this.layer = new SceneNode(this.game);
        this.layer.setAnimation(this.sprite);
        level.body.addSibling(this.layer);
        this.layer.position.x = level.body.position.x + level.definition.walkAnim.currentFrame().widthUnits / 2;
        this.layer.position.y = level.body.position.y + this.game.toScreenHeight(level.definition.walkAnim.currentFrame().heightUnits);
        // Registered in bullets, so dispose must run to unlink and unregister it.
        this.game.gameScreen.bullets.add(this);
        this.layer.animation.playOnce();
    }

    public final void dispose()
    {
        this.layer.unlink();
        this.game.gameScreen.bullets.remove(this);
    }
}
