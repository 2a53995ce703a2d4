/*
 * Holds a sprite, its draw position and three fixed screen rectangles, and draws the sprite
 * through the shared renderer.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Rect;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.Texture;
import com.prilanor.engine.Vec2;

public final class GameLayer
{
    Renderer renderer;
    Texture sprite;
    SideShooter game;
    Rect leftRect = new Rect(717, 1194, 185, 185);
    Rect rightRect = new Rect(1154, 1194, 185, 185);
    Rect fieldRect = new Rect(0, 0, 2048, 1190);
    Vec2 position = new Vec2(0.0F, 0.0F);

    GameLayer(SideShooter game)
    {
        this.game = game;
        // Reads the static renderer during construction, so SideShooter.renderer must already be
        // set.
        this.renderer = SideShooter.renderer;
    }

    public final void draw(Color color)
    {
        // sprite must be assigned before draw is called.
        this.renderer.drawSprite(this.sprite, this.position, color);
    }
}
