/*
 * Draws one scene tree: render opens a batch on the shared renderer, then draws root with the
 * given color.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SceneNode;

/**
 * Draws the root scene tree. The button fields are not read by render.
 */
public final class OverlayRenderer
  {
    /**
     * The constructor does not set this, so it must be assigned before render, which dereferences
     * it.
     */
    SceneNode root;
    SideShooter shooter;
    Renderer graphics;

    SceneNode playButton=null;
    SceneNode shopButton=null;
    SceneNode howToPlayButton=null;
    SceneNode soundOnButton=null;
    SceneNode soundFxButton=null;
    SceneNode soundOffButton=null;
    SceneNode facebookButton=null;
    SceneNode moreGamesButton=null;
    SceneNode adFreeButton=null;

    OverlayRenderer(final SideShooter shooter)
    {
      this.shooter = shooter;
      graphics = SideShooter.renderer;
    }

  	public final void render(final Color parentColor)
    {
  		this.graphics.begin();

  		this.root.draw(parentColor);
    }
  }
