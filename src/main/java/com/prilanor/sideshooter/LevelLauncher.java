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
     * Texture drawn when the level is started.
     */
    Texture levelScene;
    /**
     * Index of the level being loaded.
     */
    int levelIndex;

    boolean started;

    /**
     * Area the level texture is drawn into.
     */
    Rect gameMode;

    public LevelLauncher(SideShooter game)
    {
        this.levelIndex = 0;
        this.started = false;
        this.game = game;
        this.screen = SideShooter.renderer;
    }

    /** Clears the screen and draws the level texture with the given color */
    public final void startLevel(Color background)
    {
        // levelScene and gameMode must be set before this runs. The screen is cleared first so the
        // texture lands on an empty frame.
        this.screen.clear();
        this.screen.drawLevel(this.levelScene, this.gameMode, background);
    }
}
