/*
 * Holds the current GameMode with a change flag; render only opens a batch on the shared renderer.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Renderer;

public final class ScreenManager
  {
  	GameMode mode;
    boolean modeChanged;
    SideShooter shooter;

    Renderer graphics;

    public ScreenManager(final SideShooter shooter)
    {
    	// Starts true and is set again by every setMode call; nothing here clears it.
    	this.modeChanged= true;
      this.shooter = shooter;
      this.graphics = SideShooter.renderer;
    }

  	public final void render()
    {

  		this.graphics.begin();
    }

  	public final void setMode(final GameMode mode)
  	{
  		this.mode = mode;
  		this.modeChanged = true;
  	}
  }
