package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Rect;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.Texture;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
public final class LevelLauncher
{
    /** Shortcut reference to game object */
    SideShooter game;

    /** Shortcut reference to the viewport */
    Renderer screen;

    /**
     * Texture drawn on the splash screen.
     */
    Texture image;
    /**
     * Frames shown so far.
     */
    int frameCount;

    boolean started;

    /**
     * Area the texture is drawn into.
     */
    Rect area;

    public LevelLauncher(SideShooter game)
    {
        this.frameCount = 0;
        this.started = false;
        this.game = game;
        this.screen = SideShooter.renderer;
    }

    /** Clears the screen and draws the texture with the given color */
    public final void render(Color background)
    {
        // image and area must be set before this runs. The screen is cleared first so the
        // texture lands on an empty frame.
        this.screen.clear();
        this.screen.drawLevel(this.image, this.area, background);
    }
}
